/*
 * Carries one item as an int id, an icon string and a name string. It is filled either through
 * setters after the no-argument constructor or all at once by the three-argument one.
 */
package com.eldaren.prints.custom.models.personservice;

public class TypePpwModel {

  private int mf_id;
  private String icon;
  private String mf_name;

  public TypePpwModel() {
  }

  public TypePpwModel(int mf_id, String icon, String mf_name) {
    this.mf_id = mf_id;
    this.icon = icon;
    this.mf_name = mf_name;
  }

  public String getIcon() {
    return icon;
  }

  public int getMf_id() {
    return mf_id;
  }

  public String getMf_name() {
    return mf_name;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setMf_id(int mf_id) {
    this.mf_id = mf_id;
  }

  public void setMf_name(String mf_name) {
    this.mf_name = mf_name;
  }
}
