/*
 * Read-only detail of one order: delivery contact, order number, dates, total, state and phones at
 * the top, then its products grouped by shop in list. Every value is a string, so formatting and
 * arithmetic are left to the caller, and any key missing from the JSON leaves its field null.
 */
package com.bm.bmcustom.model;

import java.util.List;

/**
 * 订单详情，state 为状态码
 */
public class OrderDetailList {
    private String contactname;
    private String contacttel;
    private String address;
    private String number;
    private String inputdate;
    private String paydate;
    private String money;
    private String state;
    private String dealtime;
    private String shoptel;
    private String tel;
    private List<ListBean> list;

    public String getContactname() {
        return contactname;
    }

    public String getContacttel() {
        return contacttel;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getInputdate() {
        return inputdate;
    }

    public String getPaydate() {
        return paydate;
    }

    public String getMoney() {
        return money;
    }

    public String getState() {
        return state;
    }

    public String getDealtime() {
        return dealtime;
    }

    public String getShoptel() {
        return shoptel;
    }

    public String getTel() {
        return tel;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One shop's share of the order; unlike CarList.ListBean it carries no psmoney and is not
     * Serializable.
     */
    public static class ListBean {
        private String shopid;
        private String shopname;
        /**
         * Resolves to the sibling class OrderDetailList.DetailsBean, since ListBean declares no
         * DetailsBean of its own.
         */
        private List<DetailsBean> details;

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }
    }

    /**
     * Declared beside ListBean, not inside it; same fields as CarList's product line, sale
     * included.
     */
    public static class DetailsBean {
        private String name;
        private String count;
        private String sale;
        private String price;
        private String image;

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }

        public String getSale() {
            return sale;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }
    }
}
