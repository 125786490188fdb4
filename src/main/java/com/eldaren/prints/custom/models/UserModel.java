/*
 * Holds one user's profile, company details and a set of integer permission flags, plus
 * list-selection state, as a Java-serializable bean. Each permission flag is an int whose boolean
 * accessor reports true only when it equals exactly 1, so 0, 2 or -1 all read as no permission.
 * The two company-name getters fall back on each other when their own field is null.
 * getAuthStateStringId turns the auth code into a string resource id for display. The static
 * getOptCode derives a pair of codes from a customer id and the global UrlConfig.defaultValue,
 * independent of any instance.
 */
package com.eldaren.prints.custom.models;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.UrlConfig;

import java.io.Serializable;

/**
 * Description :用户信息模型
 */
public class UserModel implements Serializable {

    /**
     * Values for choosed; hasChoosed compares against HAS_CHOOSED, so any value other than 1, not
     * just UN_CHOOSED, reads as not chosen.
     */
    public static final int UN_CHOOSED = 0;
    public static final int HAS_CHOOSED = 1;

    /**
     * Each new instance starts with level 2 instead of 0 until setLevel changes it.
     */
    private int level = 2;
    public static final int AUTH_STATE_UN_AUTH = 0;//0是未认证
    public static final int AUTH_STATE_AUTHING = 1;//是认证中
    public static final int AUTH_STATE_AUTHED = 2;//是已认证
    public static final int AUTH_STATE_AUTH_FAILED = 3;//是失败

    private int uid;
    private String account;
    private String name;
    private String namePinyin;
    private int companyid;
    private String companyname;
    private String cname;
    private String calias;
    private String levelname;
    private String email;
    private String autograph;
    private String address;
    private String city;
    private String skill;
    private String department_name;
    private int status;
    private String av;
    private int hasinfo;
    /**
     * auth holds one of the AUTH_STATE_* codes that getAuthStateStringId maps; its default of 0
     * reads as the un-authenticated state.
     */
    private int auth;
    private int qual;
    private int dev_qual;
    private int bind_qual;
    private int edit;
    private int acc_qual;//能否管理账户，0-无，1-有
    private int pay_qual;
    private int contract_qual;//工程合同合格
    private int chat;//0:隐藏，1:显示
    private int acc_set_qual;//子账号管理权限
    private int pay_ass_qual;//财务管理助理权限
    private int pack_qual;//能否 预付款 套餐包 合格
    private int choosed;
    /**
     * A boolean selection flag kept apart from the int choosed; setSelected changes only this one,
     * and hasChoosed never looks at it.
     */
    private boolean isSelected;
    private int is_friend;//查看人员搜索结果是否在通讯录里

    /**
     * Returns {code, v1} chosen by the global UrlConfig.defaultValue, so the result depends on
     * configuration at call time. For 0 the code is 118 and v1 turns 0 once ctm_id reaches
     * 1000000; for 1 the code is 113 and the test is reversed, so ctm_id below 1000000 gives v1 0.
     * Example: defaultValue 0 with ctm_id 1000000 gives {118, 0}, while defaultValue 1 with the
     * same id gives {113, 1}. Any other defaultValue skips the switch and returns {0, 1}.
     */
    public static int[] getOptCode(int ctm_id) {
        int code = 0;
        int v1 = 1;
        switch (UrlConfig.defaultValue) {
            case 0:
                code = 118;
                if (ctm_id >= 1000000) {
                    v1 = 0;
                } else {
                    v1 = 1;
                }
                break;
            case 1:
                code = 113;
                if (ctm_id < 1000000) {
                    v1 = 0;
                } else {
                    v1 = 1;
                }
                break;
        }
        return new int[]{code, v1};
    }

    /**
     * has is the value hasSetPower tests; originalHas is stored separately and touched only by its
     * own accessors, so updating has leaves originalHas as it was.
     */
    private int has;
    private int originalHas;

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getHas() {
        return has;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public int getOriginalHas() {
        return originalHas;
    }

    public void setOriginalHas(int originalHas) {
        this.originalHas = originalHas;
    }

    /**
     * True only when has equals 1; originalHas plays no part.
     */
    public boolean hasSetPower() {
        return has == 1;
    }

    /**
     * Like the other has/can accessors below, this tests for exactly 1, so both 0 and any
     * unexpected value give false.
     */
    public boolean canChat() {
        return chat == 1;
    }

    public boolean canEdit() {
        return edit == 1;
    }

    public boolean hasPackQual() {
        return pack_qual == 1;
    }

    public boolean hasAccSetQual() {
        return acc_set_qual == 1;
    }

    public boolean hasContractQual() {
        return contract_qual == 1;
    }

    /**
     * Reads pay_ass_qual, the finance-assistant flag, not pay_qual; hasPayQual below is the one
     * that reads pay_qual.
     */
    public boolean hasPayAccQual() {
        return pay_ass_qual == 1;
    }

    public boolean hasBindQual() {
        return bind_qual == 1;
    }

    public boolean hasAccQual() {
        return acc_qual == 1;
    }

    public boolean hasPayQual() {
        return pay_qual == 1;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public int getBind_qual() {
        return bind_qual;
    }

    public void setBind_qual(int bind_qual) {
        this.bind_qual = bind_qual;
    }

    public int getAcc_qual() {
        return acc_qual;
    }

    public void setAcc_qual(int acc_qual) {
        this.acc_qual = acc_qual;
    }

    public int getPay_qual() {
        return pay_qual;
    }

    public void setPay_qual(int pay_qual) {
        this.pay_qual = pay_qual;
    }

    public int getAcc_set_qual() {
        return acc_set_qual;
    }

    public void setAcc_set_qual(int acc_set_qual) {
        this.acc_set_qual = acc_set_qual;
    }

    public int getPay_ass_qual() {
        return pay_ass_qual;
    }

    public void setPay_ass_qual(int pay_ass_qual) {
        this.pay_ass_qual = pay_ass_qual;
    }

    public int getPack_qual() {
        return pack_qual;
    }

    public void setPack_qual(int pack_qual) {
        this.pack_qual = pack_qual;
    }

    public int getDev_qual() {
        return dev_qual;
    }

    public void setDev_qual(int dev_qual) {
        this.dev_qual = dev_qual;
    }

    public int getChat() {
        return chat;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public int getEdit() {
        return edit;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public int getQual() {
        return qual;
    }

    public void setQual(int qual) {
        this.qual = qual;
    }

    public int getContract_qual() {
        return contract_qual;
    }

    public void setContract_qual(int contract_qual) {
        this.contract_qual = contract_qual;
    }

    /**
     * Reads the generic qual field; there is no separate invite field.
     */
    public boolean hasInviteQual() {
        return qual == 1;
    }

    public boolean hasDevQual() {
        return dev_qual == 1;
    }

    public int getChoosed() {
        return choosed;
    }

    public void setChoosed(int choosed) {
        this.choosed = choosed;
    }

    public boolean hasChoosed() {
        return choosed == HAS_CHOOSED;
    }


    /**
     * 0是未认证
     * 1是认证中
     * 2是已认证
     * 3是失败
     */
    public int getAuthStateStringId() {
        // Preloaded with the unknown-state string, which is what comes back when auth lies outside
        // 0 to 3, for example 4 or -1.
        int resId = R.string.text_company_auth_state_auth_unknown;
        switch (auth) {
            case AUTH_STATE_UN_AUTH:
                resId = R.string.text_company_auth_state_un_auth;
                break;
            case AUTH_STATE_AUTHING:
                resId = R.string.text_company_auth_state_authing;
                break;
            case AUTH_STATE_AUTHED:
                resId = R.string.text_company_auth_state_authed;
                break;
            case AUTH_STATE_AUTH_FAILED:
                resId = R.string.text_company_auth_state_auth_failed;
                break;
        }
        return resId;
    }

    public int getHasinfo() {
        return hasinfo;
    }

    public void setHasinfo(int hasinfo) {
        this.hasinfo = hasinfo;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    /**
     * Falls back to cname when companyname is null, and getCname does the reverse, so either field
     * alone serves both getters; only when both are null is null returned. An empty string is not
     * null and is returned as is.
     */
    public String getCompanyname() {
        return companyname == null ? cname : companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCalias() {
        return calias;
    }

    public void setCalias(String calias) {
        this.calias = calias;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getCname() {
        // Mirror of getCompanyname: cname first, companyname only when cname is null.
        return cname == null ? companyname : cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // Prints the raw companyname and cname fields, not the fallback values the getters return,
        // and leaves out department_name.
        return "UserModel{" +
                "uid=" + uid +
                ", account='" + account + '\'' +
                ", name='" + name + '\'' +
                ", namePinyin='" + namePinyin + '\'' +
                ", companyid=" + companyid +
                ", companyname='" + companyname + '\'' +
                ", cname='" + cname + '\'' +
                ", calias='" + calias + '\'' +
                ", level=" + level +
                ", levelname='" + levelname + '\'' +
                ", email='" + email + '\'' +
                ", autograph='" + autograph + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", skill='" + skill + '\'' +
                ", status=" + status +
                ", av='" + av + '\'' +
                ", hasinfo=" + hasinfo +
                ", auth=" + auth +
                ", qual=" + qual +
                ", dev_qual=" + dev_qual +
                ", bind_qual=" + bind_qual +
                ", edit=" + edit +
                ", acc_qual=" + acc_qual +
                ", pay_qual=" + pay_qual +
                ", contract_qual=" + contract_qual +
                ", chat=" + chat +
                ", acc_set_qual=" + acc_set_qual +
                ", pay_ass_qual=" + pay_ass_qual +
                ", pack_qual=" + pack_qual +
                ", choosed=" + choosed +
                ", isSelected=" + isSelected +
                ", is_friend=" + is_friend +
                ", has=" + has +
                ", originalHas=" + originalHas +
                '}';
    }
}
