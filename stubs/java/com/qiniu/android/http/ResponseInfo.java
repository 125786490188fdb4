// Stand-in for the Qiniu upload SDK's ResponseInfo (replaced, see UploadManager); the outcome of
// one upload to the server replacement.
package com.qiniu.android.http;

public final class ResponseInfo {

    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;
    public static final int InvalidToken = -5;

    public final int statusCode;
    public final String reqId;
    public final String host;
    public final double duration;
    public final String error;

    public ResponseInfo(int statusCode, String reqId, String host, double duration, String error) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.host = host;
        this.duration = duration;
        this.error = error;
    }

    public static ResponseInfo invalidToken(String message) {
        return new ResponseInfo(InvalidToken, null, null, 0, message);
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }

    public boolean isNetworkBroken() {
        return statusCode == NetworkError;
    }

    @Override
    public String toString() {
        return "{ResponseInfo:statusCode:" + statusCode + ", reqId:" + reqId + ", host:" + host
                + ", duration:" + duration + " s, error:" + error + "}";
    }
}
