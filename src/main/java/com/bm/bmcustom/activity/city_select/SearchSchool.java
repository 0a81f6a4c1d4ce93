/*
 * Holder with getters only for a school's name, city name and location. Any of them may be null,
 * since nothing here sets them.
 */
package com.bm.bmcustom.activity.city_select;

/**
 * 按关键字搜索到的学校
 */
public class SearchSchool {
    private String name;
    private String cityname;
    private String location;

    public String getName() {
        return name;
    }

    public String getCityname() {
        return cityname;
    }

    public String getLocation() {
        return location;
    }
}
