/*
 * One product category of a shop: an id and a display name, read-only.
 */
package com.bm.bmcustom.model;

/**
 * 店铺的商品分类
 */
public class ShopLeft {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
