/*
 * Starts QQ or WeChat login on behalf of an Activity. qqLogin creates a Tencent instance when none
 * is passed and opens login only when no valid session exists; the result goes to loginListener.
 * wxLogin registers the app and sends a SendAuth request, whose reply arrives in WXEntryActivity.
 */
package com.landator.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.landator.base.constant.Constant;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class OuthUtils {

	public static final int QQ_LOGIN = 0;
	public static final int WX_LOGIN = 1;

	private Activity activity;
	private IWXAPI api;

	public OuthUtils(Activity activity) {
		this.activity = activity;
	}

	public void qqLogin(Tencent mTencent,IUiListener loginListener) {
		// An instance created here is local to the call; the caller's reference stays null.
		if(mTencent == null)
		mTencent = Tencent.createInstance(Constant.QQ_APP_ID, activity.getApplicationContext());
		// When the session is already valid, nothing is shown and the listener is not called.
		if (!mTencent.isSessionValid()) {
			mTencent.login(activity, "all", loginListener);
			Log.d("SDKQQAgentPref",
					"FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		}
	}
	
	public void wxLogin() {
		api = WXAPIFactory.createWXAPI(activity, Constant.WX_APP_ID, true);
		api.registerApp(Constant.WX_APP_ID);
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "shanshiyisheng_login";
		api.sendReq(req);
	}

}
