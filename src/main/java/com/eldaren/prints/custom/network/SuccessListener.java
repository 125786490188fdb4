/*
 * Volley success listener that holds one Context and one ResponseCallback and passes each parsed
 * JSON reply to ApiClient.handleResponse.
 */
package com.eldaren.prints.custom.network;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

final class SuccessListener implements Response.Listener<JSONObject> {

    private final Context context;
    private final ApiClient.ResponseCallback callback;

    public static Response.Listener<JSONObject> create(Context context, ApiClient.ResponseCallback callback) {
        return new SuccessListener(context, callback);
    }

    private SuccessListener(Context context, ApiClient.ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The reply may still carry a server error code; handleResponse chooses between onSuccess,
     * onError, a toast or a logout.
     */
    @Override
    public void onResponse(JSONObject response) {
        ApiClient.handleResponse(context, callback, response);
    }

}
