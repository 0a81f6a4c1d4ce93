/*
 * Holder with getters only for two school lists, near and all, whose item types have the same name
 * and location fields. Nothing here sets the fields, so a list absent from the source data stays
 * null, not empty.
 */
package com.bm.bmcustom.activity.city_select;

import java.util.List;

/**
 * 城市的学校：near 为附近的学校，all 为全部
 */
public class SchoolList {
    private List<NearBean> near;
    private List<AllBean> all;

    public List<NearBean> getNear() {
        return near;
    }

    public List<AllBean> getAll() {
        return all;
    }

    public static class NearBean {
        private String name;
        private String location;

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }
    }

    public static class AllBean {
        private String name;
        private String location;

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }
    }
}
