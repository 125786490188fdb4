// Stand-in for the Alipay SDK's PayTask (not served); billing stand-in: it takes no payment and
// answers unpaid, with the status the callers treat as cancelled (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, in the key={value};... form the callers parse.
     */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={payment is not available};result={}";
    }
}
