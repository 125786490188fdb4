/*
 * Holds a named group with a position and an int flag. It is built from its name alone, so has and
 * pos start at 0.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class PowerGroupModel implements Serializable {

    private int has;
    private String name;
    private int pos;

    public PowerGroupModel(String name) {
        this.name = name;
    }

    public int getHas() {
        return has;
    }

    public String getName() {
        return name;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Only exactly 1 counts as set; 0, negative numbers and any other value return false.
     */
    public boolean hasSetPower() {
        return has == 1;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
