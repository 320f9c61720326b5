// Stand-in for the QQ SDK (com.tencent.tauth): only what this app uses.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
