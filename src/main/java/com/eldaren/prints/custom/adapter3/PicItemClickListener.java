package com.eldaren.prints.custom.adapter3;

import android.view.View;
import android.widget.AdapterView;

/**
 * One instance per bound grid. It holds that record's image array, so a tap opens the viewer at
 * the tapped index of the same array.
 */
final class PicItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  private final AskPriceRecordAdapter adapter;
  private final String[] names;

  private PicItemClickListener(AskPriceRecordAdapter adapter, String[] names) {
    this.adapter = adapter;
    this.names = names;
  }

  public static android.widget.AdapterView.OnItemClickListener create(AskPriceRecordAdapter adapter, String[] names) {
    return new PicItemClickListener(adapter, names);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    adapter.showImagePicker(names, parent, view, position, id);
  }
}
