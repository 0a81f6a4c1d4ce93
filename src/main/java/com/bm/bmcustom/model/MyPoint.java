/*
 * Points summary: mycount is the total as text and list holds one entry per change; both stay null
 * when the JSON lacks them.
 */
package com.bm.bmcustom.model;

import java.util.List;

/**
 * 我的积分：总数与明细
 */
public class MyPoint {
    private String mycount;
    private List<ListBean> list;

    public String getMycount() {
        return mycount;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One points entry, with date, title and count as strings.
     */
    public static class ListBean {
        private String date;
        private String title;
        private String count;

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public String getCount() {
            return count;
        }
    }
}
