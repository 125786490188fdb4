// Stand-in for the old WeChat SDK's response base (not served); a plain stand-in that lets the app run.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
