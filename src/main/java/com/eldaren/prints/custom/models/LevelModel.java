/*
 * Serializable pair of an int lvl and a title string, built either empty or with both values at
 * once.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class LevelModel implements Serializable {

    private int lvl;
    private String title;

    public LevelModel() {

    }

    /**
     * The level argument is stored in lvl. The no-arg form leaves lvl at 0 and title null.
     */
    public LevelModel(int level, String title) {
        this.lvl = level;
        this.title = title;
    }

    public int getLvl() {
        return lvl;
    }

    public String getTitle() {
        return title;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public String toString() {
        return "LevelModel{" +
                "lvl=" + lvl +
                ", title='" + title + '\'' +
                '}';
    }
}
