// Stand-in for the QQ SDK's result listener (not served); a plain stand-in that lets the app run.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
