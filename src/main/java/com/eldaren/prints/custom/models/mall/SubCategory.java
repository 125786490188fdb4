/*
 * Plain serializable holder for a sub-category's three values, each set and read directly with no
 * checks.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class SubCategory implements Serializable {
    private String sndico;
    private int sndid;
    private String sndname;

    public String getSndico() {
        return this.sndico;
    }

    public int getSndid() {
        return this.sndid;
    }

    public String getSndname() {
        return this.sndname;
    }

    public void setSndico(String sndico) {
        this.sndico = sndico;
    }

    public void setSndid(int sndid) {
        this.sndid = sndid;
    }

    public void setSndname(String sndname) {
        this.sndname = sndname;
    }

    @Override
    public String toString() {
        // Prints sndid first, then both strings in single quotes; a null string shows as 'null',
        // which looks the same as the literal text null.
        return "SubCategory{sndid=" + this.sndid + ", sndname='" + this.sndname + '\'' + ", sndico='" + this.sndico + '\'' + '}';
    }
}
