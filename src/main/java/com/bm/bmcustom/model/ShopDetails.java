/*
 * Read-only profile of one shop as parsed from the server, every field a string, the state and the
 * favourite flag isSc included. Nothing here converts or validates them, so a missing key comes
 * back null and callers must guard before comparing.
 */
package com.bm.bmcustom.model;

/**
 * 店铺信息，isSc 为 "0" 表示未收藏
 */
public class ShopDetails {
    private String name;
    private String address;
    private String time;
    private String tel;
    private String state;
    private String imageurl;
    private String isSc;
    /**
     * Two separate licence fields; each is null on its own when its key is absent from the JSON.
     */
    private String businessLicenseOne;
    private String businessLicenseTwo;
    private String qrcodeurl;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getTel() {
        return tel;
    }

    public String getState() {
        return state;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getIsSc() {
        return isSc;
    }

    public String getBusinessLicenseOne() {
        return businessLicenseOne;
    }

    public String getBusinessLicenseTwo() {
        return businessLicenseTwo;
    }

    public String getQrcodeurl() {
        return qrcodeurl;
    }
}
