/*
 * Sends JSON POST requests through the shared Volley queue and turns each reply into calls on a
 * ResponseCallback. postRequestToUrl builds a JsonObjectRequest whose SuccessListener and
 * ErrorResponseListener forward to handleResponse and handleError here. handleResponse reads the
 * "ret" code, an optional "errmsg" and the "head.pid" tag. It logs the user out for session codes,
 * shows toasts for some server errors and passes the rest to onSuccess. handleError reports
 * onError, then picks a logout or a toast from the error's message text.
 */
package com.eldaren.prints.custom.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.RequestQueueManager;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.UserSessionUtils;

import java.io.EOFException;
import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();

    private static ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * onSuccess gets the raw reply plus its "ret", "errmsg" and "head.pid" values, the last two
     * null when absent; onError covers transport failures, unparsable replies and several server
     * codes.
     */
    public interface ResponseCallback {

        void onSuccess(JSONObject response, int code, String errorMsg, String pid);

        void onError();
    }

    public void postRequest(Context context, JSONObject object, ResponseCallback callback) {
        postRequestToUrl(UrlConfig.httpConnUrl, context, object, true, callback);
    }

    public void postRequestToUrl(String url, Context context, JSONObject object, boolean useToken,
            ResponseCallback callback) {
        // Both listeners only forward to the static handlers below, so reply handling for every
        // request lives in this class.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, object,
                SuccessListener.create(context, callback),
                ErrorResponseListener.create(callback, context));
        // Turns off Volley's response cache, so a stored reply is never returned instead of a
        // fresh one.
        jsonRequest.setShouldCache(false);
        RequestQueueManager.getRequestQueue().add(jsonRequest);
    }

    static void handleResponse(Context context, ResponseCallback callback, JSONObject response) {
        if (response != null) {
            try {
                // A missing or non-integer "ret" throws here and lands in the outer catch, which
                // reports onError and logs a warning.
                int code = response.getInt("ret");
                String errorMsg = null;
                // "errmsg" is optional, so a read failure only leaves errorMsg null instead of
                // aborting the whole reply.
                try {
                    if (response.has("errmsg")) {
                        errorMsg = response.getString("errmsg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String pid = null;
                try {
                    // A missing "head" object or "pid" leaves pid null, which also skips the token
                    // check below.
                    pid = response.getJSONObject("head").getString("pid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Without a token only login, verification code, register and password recovery may pass
                if (!TextUtils.isEmpty(pid)
                        && TextUtils.isEmpty(AppPrefs.getToken())
                        && !"tag_login".equals(pid)
                        && !"req_tag_get_vcode".equals(pid)
                        && !"req_tag_register".equals(pid)
                        && !"req_tag_find_pwd".equals(pid)
                        ) {
                    // No stored token and a pid outside the four allowed tags: the user is logged
                    // out with the timeout message and the caller gets onError.
                    UserSessionUtils.logoutAndOpenLogin(context,
                            R.string.text_login_session_timeout);
                    if (callback != null) {
                        callback.onError();
                    }
                } else
                    switch (code) {
                        // Codes -10000 to -10003 log out with the timeout message and return
                        // early, so the callback gets neither onSuccess nor onError.
                        case -10003:
                        case -10002:
                        case -10001:
                        case -10000:
                            UserSessionUtils.logoutAndOpenLogin(context,
                                    R.string.text_login_session_timeout);
                            return;

                        case -10004:
                            UserSessionUtils
                                    .logoutAndOpenLogin(context,
                                            R.string.text_login_on_other_side);
                            return;

                        case -10005:
                            // The resource message replaces any server errmsg. Example: ret -10005
                            // with pid "tag_login" skips the logout, breaks and reaches
                            // onSuccess(response, -10005, that message, "tag_login"); any other
                            // pid logs out and returns.
                            errorMsg = context
                                    .getString(R.string.text_user_was_removed_from_company);
                            if (!"tag_login".equals(pid)) {
                                UserSessionUtils.logoutAndOpenLogin(context,
                                        R.string.text_user_was_removed_from_company);
                                return;
                            }
                            break;

                        // Codes -10006 to -10008 each show their own toast and then report onError
                        // instead of onSuccess.
                        case -10006:
                            ToastUtils.showToastRes(R.string.text_error_server_db_error);
                            if (callback != null) {
                                callback.onError();
                            }
                            return;

                        case -10007:
                            ToastUtils.showToastRes(R.string.text_error_no_qual);
                            if (callback != null) {
                                callback.onError();
                            }
                            return;

                        case -10008:
                            ToastUtils.showToastRes(R.string.text_extra_error);
                            if (callback != null) {
                                callback.onError();
                            }
                            return;

                        // Any other code, 0 included, reaches onSuccess, leaving the caller to
                        // interpret it.
                        default:
                            break;
                    }

                if (callback != null) {
                    callback.onSuccess(response, code, errorMsg, pid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError();
                }
                Logger.warn(TAG, "Parameter parsing exception");
            }
        } else {
            // A null reply shows a toast only; no callback method runs.
            ToastUtils.showToast("Parameter is null");
        }
    }

    /**
     * A null error is ignored. Otherwise onError comes first, then the message is matched against
     * exception class names in order, the first match choosing logout or toast.
     */
    static void handleError(ResponseCallback callback, Context context, VolleyError error) {
        if (error != null) {
            if (callback != null) {
                callback.onError();
            }
            String errorMessage = error.getMessage();
            if (!TextUtils.isEmpty(errorMessage)) {
                // Example: "java.net.UnknownHostException: Unable to resolve host" fails the
                // EOFException test, matches the second and shows the check-network toast.
                if (errorMessage.contains(EOFException.class.getSimpleName())) {
                    UserSessionUtils.logoutAndOpenLogin(context,
                            R.string.text_login_session_timeout);
                } else if (errorMessage.contains(UnknownHostException.class.getSimpleName())) {
                    ToastUtils.showToastRes(R.string.text_check_network);
                } else if (errorMessage.contains(IOException.class.getSimpleName())) {
                    UserSessionUtils.logoutAndOpenLogin(context,
                            R.string.text_login_session_timeout);
                } else {
                    ToastUtils.showToastRes(R.string.text_check_network);
                }
            } else {
                ToastUtils.showToastRes(R.string.text_request_error);
            }
        }
    }

}
