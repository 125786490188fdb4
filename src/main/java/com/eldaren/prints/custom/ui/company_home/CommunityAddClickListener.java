package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

import org.json.JSONArray;

/**
 * Captures name, code, list and dialog when created. The strings stay fixed, but the JSONArray is
 * held by reference, so later edits to it reach onConfirmAddCommunity.
 */
final class CommunityAddClickListener implements View.OnClickListener {
  private final AddCommunityActivity activity;

  private final String name;

  private final String code;

  private final JSONArray list;

  private final ConfirmDialog dialog;

  private CommunityAddClickListener(AddCommunityActivity activity, String name, String code,
      JSONArray list, ConfirmDialog dialog) {
    this.activity = activity;
    this.name = name;
    this.code = code;
    this.list = list;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(AddCommunityActivity activity, String name,
      String code, JSONArray list, ConfirmDialog dialog) {
    return new CommunityAddClickListener(activity, name, code, list, dialog);
  }

  @Override
  public void onClick(View view) {
    activity.onConfirmAddCommunity(name, code, list, dialog, view);
  }
}
