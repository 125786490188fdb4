/*
 * Click listener that forwards every tap, with the tapped view, to the adapter's openChoosePerson;
 * it holds only the adapter and no row data.
 */
package com.eldaren.prints.custom.adapter.work;

import android.view.View;

final class ChoosePersonClickListener implements View.OnClickListener {

    private final WorkInfoAdapter adapter;

    private ChoosePersonClickListener(WorkInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(WorkInfoAdapter adapter) {
        return new ChoosePersonClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.openChoosePerson(v);
    }

}
