/*
 * Holds one order-cancellation reason as a single string, readable only through getReason.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

/**
 * 取消订单原因
 */
public class ReasonModel implements Serializable {

    private String reason;    // 原因

    public String getReason() {
        return reason;
    }
}
