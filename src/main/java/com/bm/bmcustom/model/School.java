/*
 * Bean holding only a school's name, read-only once parsed.
 */
package com.bm.bmcustom.model;

/**
 * 学校
 */
public class School {
    private String name;

    public String getName() {
        return name;
    }
}
