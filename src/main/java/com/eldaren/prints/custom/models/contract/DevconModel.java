package com.eldaren.prints.custom.models.contract;

import java.io.Serializable;

/*
    sn - 设备序列号
    dispatch - 上门费
    disptimes - 上门费上限
    insptimes - 盘点次数
    annualtimes - 年保次数
    keeptimes - 保养次数
    starttime - 开始时间
    endtime - 结束时间
 */
public class DevconModel extends BaseConModel implements Serializable {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
