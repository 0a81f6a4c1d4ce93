package com.bm.bmcustom.activity.city_select;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of the picker's tab bar. The tab bar shows titles only, so the two icons are not kept.
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
