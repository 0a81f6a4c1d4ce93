/*
 * Serializable result of submitting an order: its id, order number and input date, all read-only
 * strings.
 */
package com.bm.bmcustom.model;

import java.io.Serializable;

/**
 * 提交订单的结果
 */
public class CommitOrder implements Serializable {
    private String id;
    private String number;
    private String inputdate;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getInputdate() {
        return inputdate;
    }
}
