/*
 * Stateless item click listener shared as one instance; every click goes to the static
 * PrepaymentDetailActivity.onViewImageItemClick, which needs no activity reference, so the single
 * instance can serve any list.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;
import android.widget.AdapterView;

final class PrepaymentDetailViewImageItemClickListener implements AdapterView.OnItemClickListener {

    private static final PrepaymentDetailViewImageItemClickListener INSTANCE = new PrepaymentDetailViewImageItemClickListener();

    private PrepaymentDetailViewImageItemClickListener() {

    }

    public static AdapterView.OnItemClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PrepaymentDetailActivity.onViewImageItemClick(parent, view, position, id);
    }

}
