/*
 * Serializable pair of an int dev_class and a name, with an empty constructor and one that sets
 * both.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class MachineKindModel implements Serializable {

    private int dev_class;
    private String name;

    /**
     * The no-arg constructor leaves dev_class at 0 and name null, and nothing checks dev_class
     * against a range.
     */
    public MachineKindModel() {

    }

    public MachineKindModel(int dev_class, String name) {
        this.dev_class = dev_class;
        this.name = name;
    }

    public int getDev_class() {
        return dev_class;
    }

    public String getName() {
        return name;
    }

    public void setDev_class(int dev_class) {
        this.dev_class = dev_class;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return "MachineKindModel{" +
                "dev_class=" + dev_class +
                ", name='" + name + '\'' +
                '}';
    }
}
