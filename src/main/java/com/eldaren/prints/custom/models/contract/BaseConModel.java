/*
 * Holds the shared terms of one contract entry: a fee amount, four count limits, and a start and
 * end time. Each has a plain getter and setter that store the value as given, with no checks.
 * ComconModel extends it and adds only a device count, and ContractModel keeps a list of
 * ComconModel entries that carry these terms.
 */
package com.eldaren.prints.custom.models.contract;

import java.io.Serializable;

/*
   dispatch - 上门费
   disptimes - 上门费上限
   insptimes - 盘点次数
   annualtimes - 年保次数
   keeptimes - 保养次数
   starttime - 开始时间
   endtime - 结束时间
 */
public class BaseConModel implements Serializable {
    /**
     * The fee is a long while the four counts below are int. The fields are protected so
     * subclasses can read them without the getters.
     */
    protected long dispatch;
    protected int disptimes;
    protected int insptimes;
    protected int annualtimes;
    protected int keeptimes;
    /**
     * Start and end stay as raw strings that nothing here parses, orders or compares, so an end
     * before the start is accepted.
     */
    protected String starttime;
    protected String endtime;

    public int getAnnualtimes() {
        return annualtimes;
    }

    public long getDispatch() {
        return dispatch;
    }

    public int getDisptimes() {
        return disptimes;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getInsptimes() {
        return insptimes;
    }

    public int getKeeptimes() {
        return keeptimes;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setAnnualtimes(int annualtimes) {
        this.annualtimes = annualtimes;
    }

    public void setDispatch(long dispatch) {
        this.dispatch = dispatch;
    }

    public void setDisptimes(int disptimes) {
        this.disptimes = disptimes;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setInsptimes(int insptimes) {
        this.insptimes = insptimes;
    }

    public void setKeeptimes(int keeptimes) {
        this.keeptimes = keeptimes;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    @Override
    public String toString() {
        // Names only these seven fields, and ComconModel does not override it, so a ComconModel's
        // device count never appears in this text.
        return "BaseConModel{" +
                "dispatch=" + dispatch +
                ", disptimes=" + disptimes +
                ", insptimes=" + insptimes +
                ", annualtimes=" + annualtimes +
                ", keeptimes=" + keeptimes +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                '}';
    }
}
