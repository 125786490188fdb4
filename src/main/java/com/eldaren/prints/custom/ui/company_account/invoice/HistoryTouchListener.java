/*
 * Shared single touch listener that forwards every touch event to
 * InvoiceHistroyActivity.onListTouch and returns that method's result as the consumed flag.
 */
package com.eldaren.prints.custom.ui.company_account.invoice;

import android.view.MotionEvent;
import android.view.View;

final class HistoryTouchListener implements View.OnTouchListener {


	private HistoryTouchListener() {
	}

	private static final HistoryTouchListener INSTANCE = new HistoryTouchListener();

	public static View.OnTouchListener getInstance() {
		return INSTANCE;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return InvoiceHistroyActivity.onListTouch(v, event);
	}

}
