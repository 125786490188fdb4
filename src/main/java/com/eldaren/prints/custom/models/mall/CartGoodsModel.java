/*
 * One goods line in a cart, kept as a CartViewModel so it can sit in the same list as seller and
 * title rows. shop_id, num and part_info take part in Java serialization. The selection flag,
 * group id and type are transient and exist only for the live object.
 */
package com.eldaren.prints.custom.models.mall;

public class CartGoodsModel extends CartViewModel {
    public static final int RECOMMOND = 1;      //非选配品
    public static final int MYSELF = 0;     //选配品
    private int shop_id;
    private int num;
    private GoodsModel part_info;
    /**
     * Transient, so Java serialization skips these three; after deserializing, isSelect is false,
     * groupId is 0 and type is 0, which equals MYSELF.
     */
    private transient boolean isSelect;
    private transient int groupId;
    private transient int type;

    public int getGroupId() {
        return groupId;
    }

    public int getNum() {
        return num;
    }

    public GoodsModel getPart_info() {
        return part_info;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPart_info(GoodsModel part_info) {
        this.part_info = part_info;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the three stored fields and the three transient ones; part_info is printed
        // through GoodsModel's own toString.
        return "CartGoodsModel{" +
                "shop_id=" + shop_id +
                ", num=" + num +
                ", part_info=" + part_info +
                ", isSelect=" + isSelect +
                ", groupId=" + groupId +
                ", type=" + type +
                '}';
    }
}
