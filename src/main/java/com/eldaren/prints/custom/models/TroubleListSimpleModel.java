/*
 * Splits trace steps into two lists, cur and next, each holding SimpleTraceModel entries. Both
 * lists are stored and returned as the same references and stay null until set; toString prints
 * both through each step's own toString.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

public class TroubleListSimpleModel implements Serializable {
    private List<SimpleTraceModel> cur;
    private List<SimpleTraceModel> next;

    public List<SimpleTraceModel> getCur() {
        return cur;
    }

    public List<SimpleTraceModel> getNext() {
        return next;
    }

    public void setCur(List<SimpleTraceModel> cur) {
        this.cur = cur;
    }

    public void setNext(List<SimpleTraceModel> next) {
        this.next = next;
    }

    @Override
    public String toString() {
        return "TroubleListSimpleModel{" +
                "cur=" + cur +
                ", next=" + next +
                '}';
    }
}
