/*
 * Holder with getters only. Nothing in the class sets the fields, so they are filled from outside
 * and any of them may be null.
 */
package com.bm.bmcustom.activity.city_select;

/**
 * 用户上次选择的学校，ishave 为 "yes"/"no"
 */
public class GetOneAddress {
    private String ishave;
    private String schoolname;
    private String location;
    private String city;

    public String getIshave() {
        return ishave;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }
}
