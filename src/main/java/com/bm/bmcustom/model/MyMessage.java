/*
 * Read-only message bean with title, body and date, the date kept as the server's text.
 */
package com.bm.bmcustom.model;

/**
 * 消息
 */
public class MyMessage {
    private String title;
    private String content;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
