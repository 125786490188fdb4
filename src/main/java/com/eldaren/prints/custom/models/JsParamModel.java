/*
 * Carries a numeric code plus goods and promotion ids, with plain accessors. Unlike the other
 * models in this package, it does not implement Serializable.
 */
package com.eldaren.prints.custom.models;

public class JsParamModel {
    /**
     * Values for code run from 1 to 6. A new object reads 0, which matches none of them, until
     * setCode is called. goodsid and promotion_id also read 0 until set.
     */
    public static final int CODE_RECHARGE = 1;
    public static final int CODE_GIFTS = 2;
    public static final int CODE_GOOD_DETAIL = 3;
    public static final int CODE_GOOD_AUTH = 4;
    public static final int CODE_GOOD_ACTIVITY_SEARCH = 5;
    public static final int CODE_SHOPPING_CART = 6;

    private int code;
    private int goodsid;
    private int promotion_id;

    public int getCode() {
        return code;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    @Override
    public String toString() {
        return "JsParamModel{" +
                "code=" + code +
                ", goodsid=" + goodsid +
                ", promotion_id=" + promotion_id +
                '}';
    }
}
