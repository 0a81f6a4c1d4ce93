/*
 * Home-page advert bean holding only an image address, read-only once parsed.
 */
package com.bm.bmcustom.model;

/**
 * 首页广告
 */
public class Advertisement {
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }
}
