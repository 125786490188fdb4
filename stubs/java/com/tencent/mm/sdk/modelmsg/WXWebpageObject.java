// Stand-in for the old WeChat SDK's web page object (not served); a plain stand-in that lets the app run.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
