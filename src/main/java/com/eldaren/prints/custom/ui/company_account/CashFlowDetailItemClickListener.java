/*
 * Adapts an AdapterView item click on the cash flow detail screen into a call to
 * CashFlowDetailActivity.onCashFlowItemClick, passing the items array captured at creation plus
 * every click argument unchanged; instances come only from create because the constructor is
 * private.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;
import android.widget.AdapterView;

final class CashFlowDetailItemClickListener implements AdapterView.OnItemClickListener {

    private final CashFlowDetailActivity activity;
    private final String[] items;

    private CashFlowDetailItemClickListener(CashFlowDetailActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public static AdapterView.OnItemClickListener create(CashFlowDetailActivity activity, String[] items) {
        return new CashFlowDetailItemClickListener(activity, items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onCashFlowItemClick(items, parent, view, position, id);
    }

}
