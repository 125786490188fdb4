/*
 * Holds one step of a progress trace as an int code, a description and a finished flag that starts
 * false. Each accessor reads or writes one field, and toString prints all three values, so a step
 * can be logged in one call.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class SimpleTraceModel implements Serializable {

    private int code;
    private String desc;


    private boolean isFinished;//完成状态


    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    @Override
    public String toString() {
        return "SimpleTraceModel{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", isFinished=" + isFinished +
                '}';
    }
}
