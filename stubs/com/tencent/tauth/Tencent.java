// Stand-in for the QQ SDK (com.tencent.tauth): only what this app uses.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the QQ app: login and shares answer the listener at once; no session is ever valid.
 */
public class Tencent {

	private Context context;

	private Tencent(Context context) {
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		// Always false here; the SDK passes a QQ activity result on to the listener.
		return false;
	}

	public boolean isSessionValid() {
		return false;
	}

	/**
	 * Answers with access_token, expires_in and an openid that is the same on every login.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		String id = Integer.toHexString(context.getPackageName().hashCode());
		JSONObject response = new JSONObject();
		try {
			response.put("access_token", "qqtoken_" + id);
			response.put("expires_in", "7776000");
			response.put("openid", "qqopenid_" + id);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		listener.onComplete(response);
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onComplete(new JSONObject());
	}
}
