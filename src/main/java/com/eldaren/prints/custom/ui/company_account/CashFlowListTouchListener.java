package com.eldaren.prints.custom.ui.company_account;

import android.view.MotionEvent;
import android.view.View;

/**
 * A single stateless instance is shared. Whether a touch is consumed depends on the static
 * CompanyAccountActivity.handleTouch (the company account screen holds the cash flow list).
 */
final class CashFlowListTouchListener implements View.OnTouchListener {

    private static final CashFlowListTouchListener INSTANCE = new CashFlowListTouchListener();

    private CashFlowListTouchListener() {

    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return CompanyAccountActivity.handleTouch(view, event);
    }

}
