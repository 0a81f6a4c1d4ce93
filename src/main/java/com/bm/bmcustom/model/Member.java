/*
 * Serializable, read-only profile of the logged-in user; AddressTest passes its id as the userid
 * of every address call, and Serializable lets it travel in an Intent.
 */
package com.bm.bmcustom.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class Member implements Serializable {
    private String id;
    private String nickname;
    private String avatar;
    private String url;
    private String applogo;
    private String customertel;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUrl() {
        return url;
    }

    public String getApplogo() {
        return applogo;
    }

    public String getCustomertel() {
        return customertel;
    }
}
