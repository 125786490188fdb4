/*
 * Holds a brand record: logo and intro text, gid and gtype codes, mf_name, and a mem_list of
 * UserModel members, all set and read without checks. Serializing it needs mem_list and its
 * elements to be serializable too.
 */
package com.eldaren.prints.custom.models.personservice;

import com.eldaren.prints.custom.models.UserModel;

import java.io.Serializable;
import java.util.List;

public class ServiceBrandInfoModel implements Serializable {

    /**
     * gid : 0
     * logo : 10
     * intro :
     * gtype : 0
     */

    private String logo;
    private String intro;
    private int gid;
    private int gtype;
    /**
     * The getter returns the same list object, so a caller's edits change this model.
     */
    private List<UserModel> mem_list;
    private String mf_name;

    public int getGid() {
        return gid;
    }

    public int getGtype() {
        return gtype;
    }

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }

    public List<UserModel> getMem_list() {
        return mem_list;
    }

    public String getMf_name() {
        return mf_name;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMem_list(List<UserModel> mem_list) {
        this.mem_list = mem_list;
    }

    public void setMf_name(String mf_name) {
        this.mf_name = mf_name;
    }

    @Override
    public String toString() {
        // The text is labelled ServiceBrandModel rather than with the class name, and it leaves
        // out mem_list and mf_name.
        return "ServiceBrandModel{" +
                "logo=" + logo +
                ", intro='" + intro + '\'' +
                ", gid='" + gid + '\'' +
                ", gtype='" + gtype + '}';
    }
}
