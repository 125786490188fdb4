/*
 * Click listener that forwards every tap to the adapter's onChoosePersonClick, which also sends a
 * key_is_my_company extra of 1, unlike openChoosePerson.
 */
package com.eldaren.prints.custom.adapter.work;

import android.view.View;

final class ChoosePersonOutClickListener implements View.OnClickListener {

    private final WorkInfoAdapter adapter;

    private ChoosePersonOutClickListener(WorkInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(WorkInfoAdapter adapter) {
        return new ChoosePersonOutClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onChoosePersonClick(v);
    }

}
