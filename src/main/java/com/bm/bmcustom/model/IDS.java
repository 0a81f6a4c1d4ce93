/*
 * Mutable holder pairing a cart product id with its quantity; num stays 0 until setNum is called.
 */
package com.bm.bmcustom.model;

/**
 * 购物车里的商品 id 与数量（只在客户端使用）
 */
public class IDS {
    private String id;
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
