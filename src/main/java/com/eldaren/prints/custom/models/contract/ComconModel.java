package com.eldaren.prints.custom.models.contract;

import java.io.Serializable;

/*
    devnum - 设备数量
    dispatch - 上门费
    disptimes - 上门费上限
    insptimes - 盘点次数
    annualtimes - 年保次数
    keeptimes - 保养次数
    starttime - 开始时间
    endtime - 结束时间
 */
public class ComconModel extends BaseConModel implements Serializable {
    /**
     * The device count is the only field added here; the fee, counts and dates come from
     * BaseConModel.
     */
    private int devnum;

    public int getDevnum() {
        return devnum;
    }

    public void setDevnum(int devnum) {
        this.devnum = devnum;
    }
}
