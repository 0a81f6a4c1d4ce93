/*
 * Read-only, serializable tree for a direct-purchase confirmation: the top level holds the default
 * address and totals, each ListBean one shop, and each DetailsBean one product line. Money, points
 * and counts all arrive as strings, so callers parse them before any arithmetic.
 */
package com.bm.bmcustom.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直接购买的确认信息（默认地址、合计、积分、店铺与商品）
 */
public class CarList implements Serializable {
    private String addressid;
    private String contactname;
    private String contacttel;
    private String address;
    private String money;
    private String point;
    private List<ListBean> list;

    public String getAddressid() {
        return addressid;
    }

    public String getContactname() {
        return contactname;
    }

    public String getContacttel() {
        return contacttel;
    }

    public String getAddress() {
        return address;
    }

    public String getMoney() {
        return money;
    }

    public String getPoint() {
        return point;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Every nested level implements Serializable too, which Java serialization needs for the whole
     * object graph; one plain class inside would make writing a CarList throw
     * NotSerializableException.
     */
    public static class ListBean implements Serializable {
        private String shopid;
        private String shopname;
        private String psmoney;
        /**
         * Product lines of this shop; null when the JSON has no details key.
         */
        private List<DetailsBean> details;

        public String getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getPsmoney() {
            return psmoney;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        /**
         * One product line; its fields match OrderDetailList.DetailsBean, so the same JSON shape
         * parses into either.
         */
        public static class DetailsBean implements Serializable {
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
}
