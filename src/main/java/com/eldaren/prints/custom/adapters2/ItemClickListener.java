/*
 * Forwards a click on a row's go button to PersonReadAdapter.onGoClicked, together with the
 * UserModel fixed when the listener was created and the clicked view, so each listener stays tied
 * to one row's model.
 */
package com.eldaren.prints.custom.adapters2;

import android.view.View;

import com.eldaren.prints.custom.models.UserModel;

final  class ItemClickListener implements View.OnClickListener{
    private final PersonReadAdapter adapter;
    private final UserModel model;

    private ItemClickListener(PersonReadAdapter adapter, UserModel model){
        this.adapter = adapter;
        this.model = model;
    }

    public static View.OnClickListener create(PersonReadAdapter adapter, UserModel model) {
        return new ItemClickListener(adapter, model);
    }

    @Override
    public void onClick(View v) {
        adapter.onGoClicked(model, v);

    }
}
