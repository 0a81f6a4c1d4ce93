/*
 * Serializable, read-only bean for one delivery address; with private fields and no setters, only
 * reflection-based parsing such as GsonUtil can fill it.
 */
package com.bm.bmcustom.model;

import java.io.Serializable;

/**
 * 收货地址。isMain 为 "True"/"False"。
 */
public class Address implements Serializable {
    private String id;
    private String schoolname;
    private String detail;
    private String contactname;
    private String contacttel;
    /**
     * Kept as a string, not a boolean; AddressTest expects True on the default address.
     */
    private String isMain;

    public String getId() {
        return id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getDetail() {
        return detail;
    }

    public String getContactname() {
        return contactname;
    }

    public String getContacttel() {
        return contacttel;
    }

    public String getIsMain() {
        return isMain;
    }
}
