/*
 * Products in one shop category, together with the shop's sendfee and state, parsed from server
 * JSON; the only field the client changes afterwards is each item's cart count.
 */
package com.bm.bmcustom.model;

import java.util.List;

/**
 * 分类下的商品，sendfee 为起送价，state 为营业状态
 */
public class ShopRight {
    private List<ListBean> list;
    private String sendfee;
    private String state;

    public List<ListBean> getList() {
        return list;
    }

    public String getSendfee() {
        return sendfee;
    }

    public String getState() {
        return state;
    }

    /**
     * One product; stock and sales are strings, while count is an int that Gson leaves at 0 unless
     * the JSON has a count key.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String price;
        private String imgurl;
        private String stock;
        private String sales;
        // 购物车里的数量，只在客户端使用
        private int count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getStock() {
            return stock;
        }

        public String getSales() {
            return sales;
        }

        public int getCount() {
            return count;
        }

        /**
         * Stores any value unchecked, negatives included.
         */
        public void setCount(int count) {
            this.count = count;
        }
    }
}
