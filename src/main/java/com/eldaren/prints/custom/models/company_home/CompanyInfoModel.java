/*
 * Holds a company's profile as shown on its home page: name, alias, introduction, several counts
 * and three int codes for how the current user relates to the company. The block comment above the
 * fields shows a sample of the values. The model stores whatever ints it is given and checks none
 * of them.
 */
package com.eldaren.prints.custom.models.company_home;

import java.io.Serializable;

public class CompanyInfoModel implements Serializable {
    /**
     * is_add : 0
     * name : 测试公司名称
     * my_company : 0
     * is_power : 0
     * docking_num : 1
     * introduce : 测试公司介绍
     * community_num : 0
     * product_num : 0
     */

    private int is_add;//0 创建 1添加
    private String name;
    /**
     * The codes run 1 member, 2 engineer, 3 founder, 4 admin and 0 outsider, so a fresh instance
     * reads as an outsider until set. The numbers are codes, not a rank, so comparing them with <
     * or > has no meaning.
     */
    private int my_company;//1普通成员2工程师3创始人4管理员0外来
    /**
     * Raw int with no helper; the sample above shows 0.
     */
    private int is_power;
    /**
     * Count as received, for example 1 in the sample.
     */
    private int docking_num;
    private String introduce;
    private int community_num;
    private int product_num;
    private String alias;

    public String getAlias() {
        return alias;
    }

    public int getCommunity_num() {
        return community_num;
    }

    public int getDocking_num() {
        return docking_num;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIs_add() {
        return is_add;
    }

    public int getIs_power() {
        return is_power;
    }

    public int getMy_company() {
        return my_company;
    }

    public String getName() {
        return name;
    }

    public int getProduct_num() {
        return product_num;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCommunity_num(int community_num) {
        this.community_num = community_num;
    }

    public void setDocking_num(int docking_num) {
        this.docking_num = docking_num;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_add(int is_add) {
        this.is_add = is_add;
    }

    public void setIs_power(int is_power) {
        this.is_power = is_power;
    }

    /**
     * Any int is accepted; a value outside 0 to 4 matches none of the codes listed on the field.
     */
    public void setMy_company(int my_company) {
        this.my_company = my_company;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }
}
