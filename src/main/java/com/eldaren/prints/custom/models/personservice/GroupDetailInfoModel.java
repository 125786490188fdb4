/*
 * Holds the details of one group: gid and gname, two UserModel lists (group_list, and peer_list
 * with peer_name beside it), and a set of int codes. Two of those codes, administrators and
 * important, are also offered as booleans that are true only for the value 1; the other codes are
 * returned raw. All values come in through setters without validation. Serializable lets an
 * instance pass through Java serialization when its lists can.
 */
package com.eldaren.prints.custom.models.personservice;

import com.eldaren.prints.custom.models.UserModel;

import java.io.Serializable;
import java.util.List;

public class GroupDetailInfoModel implements Serializable {

    private int from_type;
    private int gid;
    private String gname;
    /**
     * The getter returns this same list object, so a caller that edits it changes this model's
     * state.
     */
    private List<UserModel> group_list;
    private String peer_name;
    private List<UserModel> peer_list;
    private int fac_id;
    private int svr_id;
    private int binded;
    private int flag;
    private int administrators;
    private int total_num;
    private int important;

    /**
     * True only when administrators equals 1; 0, 2 or any other value gives false, so callers who
     * need other codes must read getAdministrators.
     */
    public boolean isAdministrator() {
        return administrators==1;
    }

    /**
     * Same rule as isAdministrator: important must be exactly 1.
     */
    public boolean isImportant() {
        return important == 1;
    }
    public int getAdministrators() {
        return administrators;
    }

    public int getBinded() {
        return binded;
    }

    public int getFac_id() {
        return fac_id;
    }

    public int getFlag() {
        return flag;
    }

    public int getFrom_type() {
        return from_type;
    }

    public int getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public List<UserModel> getGroup_list() {
        return group_list;
    }

    public int getImportant() {
        return important;
    }

    public List<UserModel> getPeer_list() {
        return peer_list;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public int getSvr_id() {
        return svr_id;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setAdministrators(int administrators) {
        this.administrators = administrators;
    }

    public void setBinded(int binded) {
        this.binded = binded;
    }

    public void setFac_id(int fac_id) {
        this.fac_id = fac_id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setGroup_list(List<UserModel> group_list) {
        this.group_list = group_list;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public void setPeer_list(List<UserModel> peer_list) {
        this.peer_list = peer_list;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public void setSvr_id(int svr_id) {
        this.svr_id = svr_id;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    @Override
    public String toString() {
        // Builds a debug text from eleven fields; total_num and important are not included, so
        // their values do not appear in logs made from it.
        return "GroupDetailInfoModel{" +
                "from_type='" + from_type + '\'' +
                ", gid='" + gid + '\'' +
                ", group_list='" + group_list + '\'' +
                ", peer_name='" + peer_name + '\'' +
                ", peer_list='" + peer_list + '\'' +
                ", fac_id='" + fac_id + '\'' +
                ", svr_id='" + svr_id + '\'' +
                ", binded='" + binded + '\'' +
                ", flag='" + flag + '\'' +
                ", administrators='" + administrators + '\'' +
                ", gname='" + gname +
                '}';
    }
}
