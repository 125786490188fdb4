/*
 * Pairs an id with one chat MessageModel; on a freshly constructed instance msg is null and id is
 * 0.
 */
package com.eldaren.prints.custom.models.company_home;

import com.eldaren.prints.custom.models.chat.MessageModel;

import java.io.Serializable;

public class ThemeEssenceModel implements Serializable {
    private int id;
    private MessageModel msg;

    public int getId() {
        return id;
    }

    public MessageModel getMsg() {
        return msg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg(MessageModel msg) {
        this.msg = msg;
    }
}
