/*
 * Read-only supermarket card with the same seven string fields as ShopList; counts, flags and
 * state stay text for the caller to parse.
 */
package com.bm.bmcustom.model;

/**
 * 超市
 */
public class ShopMall {
    private String id;
    private String imgurl;
    private String name;
    private String count;
    private String isHot;
    private String schoolname;
    private String state;

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getState() {
        return state;
    }
}
