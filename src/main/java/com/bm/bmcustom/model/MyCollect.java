/*
 * Read-only bean for a favourited shop; every field, count and isHot included, is a string the
 * caller must parse or compare as text.
 */
package com.bm.bmcustom.model;

/**
 * 收藏的店铺，sourceid 为店铺 id
 */
public class MyCollect {
    private String sourceid;
    private String name;
    private String count;
    private String imgurl;
    private String isHot;

    public String getSourceid() {
        return sourceid;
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
