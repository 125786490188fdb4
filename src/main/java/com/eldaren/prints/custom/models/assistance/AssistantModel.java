/*
 * Carries a user id paired with a customer-service nickname as a plain Java-serializable bean with
 * getters and setters.
 */
package com.eldaren.prints.custom.models.assistance;

import java.io.Serializable;

public class AssistantModel implements Serializable {
    private int uid;
    private String cs_nickname;

    public String getCs_nickname() {
        return cs_nickname;
    }

    public int getUid() {
        return uid;
    }

    public void setCs_nickname(String cs_nickname) {
        this.cs_nickname = cs_nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
