/*
 * Holds one person's uid, name, av, companyname and leevlname, each set and read one field at a
 * time with no checks; toString prints all five. Unlike several neighbouring models it is not
 * Serializable, so it cannot go through Java object serialization as it stands.
 */
package com.eldaren.prints.custom.models.personservice;

public class IsReadPersonModel {
    /**
     * uid is the only numeric field; the others are strings and stay null until set.
     */
    private int uid;
    private String name;
    private String av;
    private String companyname;
    private String leevlname;

    public String getAv() {
        return av;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getLeevlname() {
        return leevlname;
    }

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setLeevlname(String leevlname) {
        this.leevlname = leevlname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "IsReadPersonModel{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", av='" + av + '\'' +
                ", companyname='" + companyname + '\'' +
                ", leevlname='" + leevlname + '\'' +
                '}';
    }
}
