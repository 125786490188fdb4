/*
 * Describes one payment option through a ptype code, a description, remarks and a default-selected
 * flag. getPaywayIcon maps the code to a mipmap drawable id. The two text getters return "" in
 * place of null so callers can show them directly.
 */
package com.eldaren.prints.custom.models.recharge;

import com.eldaren.prints.custom.R;

import java.io.Serializable;

/**
 * 支付方式model
 */

public class PayWayModel implements Serializable {
    public static final int PAY_WAY_WECHAT = 0;
    public static final int PAY_WAY_ALIPAY = 1;
    public static final int PAY_WAY_BANK_TRANSFER = 2;

    private int ptype;
    private String ptypedesc;
    private String remarks;
    /**
     * This is only a stored flag. Nothing here clears the flag on other options, so keeping a
     * single default among several models depends on whoever calls the setters.
     */
    private boolean selected;//是否默认选中

    /**
     * 获取支付方式 icon
     */
    public int getPaywayIcon() {
        // A ptype other than 0, 1 or 2 matches no case and returns this 0. Android never assigns 0
        // as a resource id, so callers must treat it as no icon.
        int idRes = 0;
        switch (ptype) {
            case PAY_WAY_WECHAT:
                idRes = R.mipmap.icon_wechat;
                break;
            case PAY_WAY_ALIPAY:
                idRes = R.mipmap.icon_alipay;
                break;
            case PAY_WAY_BANK_TRANSFER:
                idRes = R.mipmap.icon_bank;
                break;

        }
        return idRes;
    }

    public int getPtype() {
        return ptype;
    }

    public String getPtypedesc() {
        return ptypedesc == null ? "" : ptypedesc;
    }

    public String getRemarks() {
        return remarks == null ? "" : remarks;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public void setPtypedesc(String ptypedesc) {
        this.ptypedesc = ptypedesc;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "PayWayModel{" +
                "ptype=" + ptype +
                ", ptypedesc='" + ptypedesc + '\'' +
                ", remarks='" + remarks + '\'' +
                ", selected=" + selected +
                '}';
    }
}
