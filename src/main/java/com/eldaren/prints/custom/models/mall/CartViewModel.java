/*
 * Base type for the cart list rows CartModel, CartItemModel and CartGoodsModel, carrying a
 * viewType code, a position and freesPositon. viewType and position are transient, while
 * freesPositon is written by Java serialization.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class CartViewModel implements Serializable {
    /**
     * Row kind codes 0 to 7: values 0 to 4 cover seller, title, goods and free-shipping rows, and
     * 5 to 7 the PRE title, seller and goods rows; setViewType does not check the range.
     */
    public static final int T_VIEW_SELLER = 0;
    public static final int T_VIEW_RECOMMEND_TITLE = 1;
    public static final int T_VIEW_MYSELF_TITLE = 2;
    public static final int T_VIEW_GOODS_ITEM = 3;
    public static final int T_VIEW_FREESHP = 4;

    public static final int T_VIEW_PRE_TITLE = 5;
    public static final int T_VIEW_PRE_SELLER = 6;
    public static final int T_VIEW_PRE_GOODS = 7;

    /**
     * Transient, so both come back as 0 after Java deserialization, which equals T_VIEW_SELLER;
     * freesPositon keeps its value.
     */
    private transient int viewType;
    private transient int position;
    private int freesPositon;

    public int getFreesPositon() {
        return freesPositon;
    }

    public int getPosition() {
        return position;
    }

    public int getViewType() {
        return viewType;
    }

    public void setFreesPositon(int freesPositon) {
        this.freesPositon = freesPositon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        // Prints only viewType and position; the three subclasses override toString without
        // calling this one, so their strings do not contain these two fields.
        return "CartViewModel{" +
                "viewType=" + viewType +
                ", position=" + position +
                '}';
    }
}
