/*
 * Read-only search hit shaped like MyCollect but keyed by shopid; count and isHot stay strings.
 */
package com.bm.bmcustom.model;

/**
 * 搜索到的商品，点击进入 shopid 的店铺
 */
public class Search {
    private String shopid;
    private String name;
    private String count;
    private String imgurl;
    private String isHot;

    public String getShopid() {
        return shopid;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getIsHot() {
        return isHot;
    }
}
