// Stand-in for the old WeChat SDK's request base (not served); a plain stand-in that lets the app run.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
