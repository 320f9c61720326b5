// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only what this app uses.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;

	/**
	 * Drops the media object; the SDK keeps it as mediaObject.
	 */
	public WXMediaMessage(IMediaObject mediaObject) {
	}

	public interface IMediaObject {
	}
}
