// Stand-in for the QQ SDK (com.tencent.tauth): only what this app uses.
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
