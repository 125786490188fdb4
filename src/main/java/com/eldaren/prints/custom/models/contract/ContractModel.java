/*
 * Describes one contract: its type code, description, device count, service terms, and lists of
 * DevconModel and ComconModel entries. getContractIcon is the only logic. It turns the type and
 * count into an Android mipmap resource id. Every other member is plain storage with no
 * validation.
 */
package com.eldaren.prints.custom.models.contract;

import com.eldaren.prints.custom.R;

import java.io.Serializable;
import java.util.List;

/*
    desc - 合同描述
    num - 设备数量
    type - 合同类型： <br>
            type 0: A类合同； <br>
            type 1: B类合同； <br>
            type 2: C类合同； <br>
            type 3: SAP上门合同； <br>
            type 4: 质保指令合同<br>
    service - 服务模式
    devcon - 设备合同
    comcon - 企业合同
 */
public class ContractModel implements Serializable {
    /**
     * An unset type field defaults to 0, which is CONTRACT_TYPE_A, not this value. A model with no
     * contract must have its type set to -1 explicitly to get the empty icon.
     */
    public static final int CONTRACT_TYPE_NULL = -1; // 使用前题：-1 代表无合同
    public static final int CONTRACT_TYPE_A = 0;
    public static final int CONTRACT_TYPE_B = 1;
    public static final int CONTRACT_TYPE_C = 2;
    public static final int CONTRACT_TYPE_SAP = 3;
    public static final int CONTRACT_TYPE_WARRANTY = 4;
    private int type;
    private String desc;
    /**
     * Only compared against 1 in getContractIcon, so zero and negative values count as a single
     * device.
     */
    private int num;
    private ContractServiceModel service;
    private List<DevconModel> devcon;
    private List<ComconModel> comcon;

    public List<ComconModel> getComcon() {
        return comcon;
    }

    /**
     * 根据type和num，获得合同logo icon
     *
     * @return ResId R.mipmap.xxx
     */
    public int getContractIcon() {
        int contractIcon;
        // Example: type 1 with num 3 gives icon_contract_multi, while num 1 or 0 gives
        // icon_contract_single.
        boolean contractIsMulti = num > 1;
        switch (type) {
            case CONTRACT_TYPE_A:
            case CONTRACT_TYPE_B:
            case CONTRACT_TYPE_C:
                contractIcon = contractIsMulti ? R.mipmap.icon_contract_multi : R.mipmap.icon_contract_single;
                break;
            // The SAP and no-contract types ignore num and map to one icon each.
            case CONTRACT_TYPE_SAP:
                contractIcon = R.mipmap.icon_contract_sap;
                break;
            case CONTRACT_TYPE_NULL:
                contractIcon = R.mipmap.icon_contract_null;
                break;
            case CONTRACT_TYPE_WARRANTY:
                contractIcon = contractIsMulti ? R.mipmap.icon_contract_warranty_multi : R.mipmap.icon_contract_warranty_single;
                break;
            // Any other code, such as 5, still gets a single or multi icon from the default pair
            // instead of failing.
            default:
                contractIcon = contractIsMulti ? R.mipmap.icon_contract_default_multi : R.mipmap.icon_contract_default_single;
                break;
        }
        return contractIcon;
    }

    public String getDesc() {
        return desc;
    }

    public List<DevconModel> getDevcon() {
        return devcon;
    }

    public int getNum() {
        return num;
    }

    public ContractServiceModel getService() {
        return service;
    }

    public int getType() {
        return type;
    }

    public void setComcon(List<ComconModel> comcon) {
        this.comcon = comcon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDevcon(List<DevconModel> devcon) {
        this.devcon = devcon;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setService(ContractServiceModel service) {
        this.service = service;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ContractModel{" +
                "type=" + type +
                ", desc='" + desc + '\'' +
                ", num=" + num +
                ", service=" + service +
                ", devcon=" + devcon +
                ", comcon=" + comcon +
                '}';
    }
}
