/*
 * Holds a product's details: name, introduction, two string lists, two int codes and c_name. It
 * implements Parcelable so it can be passed in an Intent or Bundle. writeToParcel and the Parcel
 * constructor are a matched pair, and CREATOR connects the constructor to the Parcelable
 * machinery. The public no-arg constructor plus setters build instances outside a Parcel.
 */
package com.eldaren.prints.custom.models.company_home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductDetailModel implements Parcelable {
    private String c_name;
    private String name;
    private String introduce;
    private int my_company;
    private int is_power;
    /**
     * Stored as the list reference passed to setPic.
     */
    private List<String> pic;
    private List<String> pic_key;

    /**
     * Leaves strings and lists null and ints 0 until the setters fill them.
     */
    public ProductDetailModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, introduce, pic, pic_key, my_company,
     * is_power, c_name. Reordering either side shifts every later value.
     */
    protected ProductDetailModel(Parcel in) {
        name = in.readString();
        introduce = in.readString();
        // createStringArrayList returns a new ArrayList, or null when writeStringList was given
        // null, so a null pic stays null after a round trip.
        pic = in.createStringArrayList();
        // Same null handling as pic; the two lists are written and read independently, so nothing
        // keeps their sizes equal.
        pic_key = in.createStringArrayList();
        my_company = in.readInt();
        is_power = in.readInt();
        c_name = in.readString();
    }

    /**
     * Required public static field; createFromParcel calls the Parcel constructor, and newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<ProductDetailModel> CREATOR = new Creator<ProductDetailModel>() {
        @Override
        public ProductDetailModel createFromParcel(Parcel in) {
            return new ProductDetailModel(in);
        }

        @Override
        public ProductDetailModel[] newArray(int size) {
            return new ProductDetailModel[size];
        }
    };

    public String getC_name() {
        return c_name;
    }

    public String getIntroduce() {
        return introduce;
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

    public List<String> getPic() {
        return pic;
    }

    public List<String> getPic_key() {
        return pic_key;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_power(int is_power) {
        this.is_power = is_power;
    }

    public void setMy_company(int my_company) {
        this.my_company = my_company;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public void setPic_key(List<String> pic_key) {
        this.pic_key = pic_key;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(introduce);
        // writeStringList accepts null and records it, which is why the reader can hand back null.
        dest.writeStringList(pic);
        dest.writeStringList(pic_key);
        // The ints are written without any null marker because they are primitives; unset ones
        // travel as 0.
        dest.writeInt(my_company);
        dest.writeInt(is_power);
        dest.writeString(c_name);
    }
}
