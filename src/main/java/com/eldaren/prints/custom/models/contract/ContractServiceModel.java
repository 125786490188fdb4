/*
 * Carries a contract's service terms: the same fee and four count limits as BaseConModel, plus a
 * free-text remark in place of start and end times. It stands alone rather than extending
 * BaseConModel, so a field change in one type is not picked up by the other. The setters store
 * values as given.
 */
package com.eldaren.prints.custom.models.contract;

import java.io.Serializable;

/**
 * 合同服务模式
 */
/*
    dispatch - 上门费
    disptimes - 上门费上限
    insptimes - 盘点次数
    annualtimes - 年保次数
    keeptimes - 保养次数
    comment - 备注
 */
public class ContractServiceModel implements Serializable {
    /**
     * The same long type as the fee in BaseConModel, so values copy between the two without
     * narrowing.
     */
    private long dispatch;
    private int disptimes;
    private int insptimes;
    private int annualtimes;
    private int keeptimes;
    private String comment;

    public int getAnnualtimes() {
        return annualtimes;
    }

    public String getComment() {
        return comment;
    }

    public long getDispatch() {
        return dispatch;
    }

    public int getDisptimes() {
        return disptimes;
    }

    public int getInsptimes() {
        return insptimes;
    }

    public int getKeeptimes() {
        return keeptimes;
    }

    public void setAnnualtimes(int annualtimes) {
        this.annualtimes = annualtimes;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDispatch(long dispatch) {
        this.dispatch = dispatch;
    }

    public void setDisptimes(int disptimes) {
        this.disptimes = disptimes;
    }

    public void setInsptimes(int insptimes) {
        this.insptimes = insptimes;
    }

    public void setKeeptimes(int keeptimes) {
        this.keeptimes = keeptimes;
    }

    @Override
    public String toString() {
        // Includes the remark, so ContractModel's toString, which embeds this object, shows the
        // remark too.
        return "ContractServiceModel{" +
                "dispatch=" + dispatch +
                ", disptimes=" + disptimes +
                ", insptimes=" + insptimes +
                ", annualtimes=" + annualtimes +
                ", keeptimes=" + keeptimes +
                ", comment='" + comment + '\'' +
                '}';
    }
}
