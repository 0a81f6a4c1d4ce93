/*
 * One row of the order list: order and shop identity, status, date and total, plus the ordered
 * products in details. Nothing here is Serializable, unlike CarList, and every field, money
 * included, stays a string for the caller to parse.
 */
package com.bm.bmcustom.model;

import java.util.List;

/**
 * 我的订单列表项，status 为状态文字
 */
public class MyOrderList {
    private String orderid;
    private String shopid;
    private String shopname;
    private String shopimage;
    private String status;
    private String date;
    private String money;
    private List<DetailsBean> details;

    public String getOrderid() {
        return orderid;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getShopimage() {
        return shopimage;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getMoney() {
        return money;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /**
     * Product line of a listed order; its picture key is imgurl, whereas CarList and
     * OrderDetailList use image, so Gson will not fill it from their JSON.
     */
    public static class DetailsBean {
        private String name;
        private String count;
        private String price;
        private String imgurl;

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
