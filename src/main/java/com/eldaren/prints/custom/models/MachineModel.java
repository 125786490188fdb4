/*
 * Holds one machine record as a mutable bean of text fields, int identifiers, a bind status and
 * two optional links to a type and a subtype object. Every getter and setter reads or writes one
 * field with no checks, defaults or derived values, so callers can fill it field by field in any
 * order and read it back. Fields that are never set keep Java defaults: 0 for the ints and null
 * for the strings and links. The class and both linked types implement Serializable, so writing
 * one instance also writes the type and subtype it points to.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class MachineModel implements Serializable {
    /**
     * These are the values expected in bindstatus, but nothing here enforces them; a fresh object
     * reads 0, which equals BIND_STATE_UNBINDED.
     */
    public static final int BIND_STATE_BINDED = 1;
    public static final int BIND_STATE_UNBINDED = 0;
    private String alias;
    private String avatar;
    /**
     * 绑定状态 0 未绑定，1 已绑定
     */
    private int bindstatus;
    /**
     * 签约公司
     */
    private String companyname;
    /**
     * 合同类型
     */
    private String contract_type;
    /**
     * 合同链接
     */
    private String contract_url;
    private int devid;
    private String groupName;
    private String mf_icon;
    private int mfid;
    private String mfname;
    private String model;
    private String namePinyin;
    private String sn;

    /**
     * Both links start null and change only through their setters, so readers must check for null
     * before reaching into type or subtype fields.
     */
    private MachineTypeModel mTypeModel; //服务设备--设备类型
    private MachineSubTypeModel mSubTypeModel; //服务设备-- 设备子类型

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBindstatus() {
        return bindstatus;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getContract_type() {
        return contract_type;
    }

    public String getContract_url() {
        return contract_url;
    }

    public int getDevid() {
        return devid;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMf_icon() {
        return mf_icon;
    }

    public int getMfid() {
        return mfid;
    }

    public String getMfname() {
        return mfname;
    }

    public String getModel() {
        return model;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getSn() {
        return sn;
    }

    public MachineSubTypeModel getmSubTypeModel() {
        return mSubTypeModel;
    }

    public MachineTypeModel getmTypeModel() {
        return mTypeModel;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Stores any int as given, so code that compares against the two bind constants sees any other
     * value as neither state.
     */
    public void setBindstatus(int bindstatus) {
        this.bindstatus = bindstatus;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public void setContract_url(String contract_url) {
        this.contract_url = contract_url;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMf_icon(String mf_icon) {
        this.mf_icon = mf_icon;
    }

    public void setMfid(int mfid) {
        this.mfid = mfid;
    }

    public void setMfname(String mfname) {
        this.mfname = mfname;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setmSubTypeModel(MachineSubTypeModel mSubTypeModel) {
        this.mSubTypeModel = mSubTypeModel;
    }

    public void setmTypeModel(MachineTypeModel mTypeModel) {
        this.mTypeModel = mTypeModel;
    }
}
