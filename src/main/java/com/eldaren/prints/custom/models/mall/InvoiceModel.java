/*
 * Holds the invoice details a buyer supplies: title, registered address, phone, tax id, bank and
 * account, four certificate references and a mailing address held as an AddressModel. All are
 * plain fields behind unchecked getters and setters. getRealPath is the one method with logic. It
 * builds a full picture URL by prefixing a path with UrlConfig.qiniuPicUrl and does not read this
 * object's fields. toString renders the text fields for logging.
 */
package com.eldaren.prints.custom.models.mall;

import com.eldaren.prints.custom.api.UrlConfig;

import java.io.Serializable;

public class InvoiceModel implements Serializable {
    private String invoice_title;        // 发票抬头
    private String register_addr;        // 注册地址
    /**
     * Kept as a string, so leading zeros, spaces and dashes stay as entered.
     */
    private String tel;                  // 电话
    private String tax_id;               // 纳税人识别码
    private String deposit_bank;         // 开户行
    /**
     * A string rather than a number, so account numbers with leading zeros or more digits than a
     * long can hold survive unchanged.
     */
    private String bank_account;         // 银行账号
    private String gen_tyer_qual;        // 一般纳税人资格证书
    private String bus_license;          // 营业执照
    private String tax_reg_cer;          // 税务登记证
    private String org_cod_cer;          // 组织机构代码证
    /**
     * A nested object, null until setAddress is called.
     */
    private AddressModel address;        //收票地址


    public String getBank_account() {
        return bank_account;
    }

    public String getBus_license() {
        return bus_license;
    }

    public String getDeposit_bank() {
        return deposit_bank;
    }

    public String getGen_tyer_qual() {
        return gen_tyer_qual;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public String getOrg_cod_cer() {
        return org_cod_cer;
    }

    // 构建完整的图片路径
    public String getRealPath(String path) {
        // Plain concatenation with no separator added and nothing checked, so either the base or
        // the path must supply the slash between them; a null path appends the text null. For
        // example, a base ending in a slash plus the path a.png gives that base followed directly
        // by a.png.
        return UrlConfig.qiniuPicUrl + path;
    }

    public String getRegister_addr() {
        return register_addr;
    }

    public String getTax_id() {
        return tax_id;
    }

    public String getTax_reg_cer() {
        return tax_reg_cer;
    }

    public String getTel() {
        return tel;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBus_license(String bus_license) {
        this.bus_license = bus_license;
    }

    public void setDeposit_bank(String deposit_bank) {
        this.deposit_bank = deposit_bank;
    }

    public void setGen_tyer_qual(String gen_tyer_qual) {
        this.gen_tyer_qual = gen_tyer_qual;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public void setOrg_cod_cer(String org_cod_cer) {
        this.org_cod_cer = org_cod_cer;
    }

    public void setRegister_addr(String register_addr) {
        this.register_addr = register_addr;
    }

    public void setTax_id(String tax_id) {
        this.tax_id = tax_id;
    }

    public void setTax_reg_cer(String tax_reg_cer) {
        this.tax_reg_cer = tax_reg_cer;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public AddressModel getAddress() {
        return address;
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "InvoiceModel{" +
                "invoice_title='" + invoice_title + '\'' +
                ", register_addr='" + register_addr + '\'' +
                ", tel='" + tel + '\'' +
                ", tax_id='" + tax_id + '\'' +
                ", deposit_bank='" + deposit_bank + '\'' +
                ", bank_account='" + bank_account + '\'' +
                ", gen_tyer_qual='" + gen_tyer_qual + '\'' +
                ", bus_license='" + bus_license + '\'' +
                ", tax_reg_cer='" + tax_reg_cer + '\'' +
                ", org_cod_cer='" + org_cod_cer + '\'' +
                '}';
    }
}
