// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only what this app uses.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
