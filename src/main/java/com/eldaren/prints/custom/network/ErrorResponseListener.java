/*
 * Volley error listener that holds one ResponseCallback and one Context and hands each failure to
 * ApiClient.handleError.
 */
package com.eldaren.prints.custom.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorResponseListener implements Response.ErrorListener {

    private final ApiClient.ResponseCallback callback;
    private final Context context;

    /**
     * ApiClient.postRequestToUrl builds one per request; an instance keeps nothing beyond these
     * two references.
     */
    public static Response.ErrorListener create(ApiClient.ResponseCallback callback, Context context) {
        return new ErrorResponseListener(callback, context);
    }

    private ErrorResponseListener(ApiClient.ResponseCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiClient.handleError(callback, context, error);
    }

}
