/*
 * Event carrying the chosen city, set only in the constructor and read through getCity.
 */
package com.bm.bmcustom.model;

/**
 * EventBus 事件：选中的城市
 */
public class SchoolEvents {
    private String city;

    public SchoolEvents(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
