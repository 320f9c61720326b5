// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only what this app uses.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
