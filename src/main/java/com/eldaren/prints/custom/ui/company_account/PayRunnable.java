/*
 * Defers a PayActivity.runAlipayPay call until run is invoked, carrying the title and message
 * fixed at creation; create is the only way to build one because the constructor is private.
 */
package com.eldaren.prints.custom.ui.company_account;

final class PayRunnable implements Runnable {

    private final PayActivity activity;
    private final String title;
    private final String message;

    private PayRunnable(PayActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    public static Runnable create(PayActivity activity, String title, String message) {
        return new PayRunnable(activity, title, message);
    }

    @Override
    public void run() {
        activity.runAlipayPay(title, message);
    }

}
