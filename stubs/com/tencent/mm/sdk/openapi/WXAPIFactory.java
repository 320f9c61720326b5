// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only what this app uses.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * sendReq plays the WeChat app: it answers at once by starting the app's
 * &lt;package&gt;.wxapi.WXEntryActivity (auth, share) or .wxapi.WXPayEntryActivity (pay) with the answer in
 * the intent extras "errCode", "type", "transaction" and, for auth, "code" and "state".
 * handleIntent turns those extras back into a response.
 */
public class WXAPIFactory {

	/** The errCode auth answers with; tests may set it. */
	public static int authErrCode = BaseResp.ErrCode.ERR_OK;
	/** The errCode pay answers with: unpaid unless a test sets it. */
	public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	/**
	 * appId and checkSignature are ignored here.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context);
	}

	private static class WXApi implements IWXAPI {
		// Only stored: the Application creates one before its base context is attached.
		private Context context;

		WXApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			// Always true, without the SDK's check that WeChat is installed.
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (context == null) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.putExtra("type", req.getType());
			intent.putExtra("transaction", req.transaction);
			if (req instanceof PayReq) {
				intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.putExtra("errCode", payErrCode);
			} else if (req instanceof SendAuth.Req) {
				intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
				intent.putExtra("errCode", authErrCode);
				if (authErrCode == BaseResp.ErrCode.ERR_OK) {
					intent.putExtra("code", "wxcode_" + Integer.toHexString(pkg.hashCode()));
				}
				intent.putExtra("state", ((SendAuth.Req) req).state);
			} else if (req instanceof SendMessageToWX.Req) {
				intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
				intent.putExtra("errCode", BaseResp.ErrCode.ERR_OK);
			} else {
				return false;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("errCode")) {
				return false;
			}
			BaseResp resp;
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra("code");
				auth.state = intent.getStringExtra("state");
				resp = auth;
			} else if (type == 5) {
				resp = new PayResp();
			} else {
				resp = new SendMessageToWX.Resp();
			}
			resp.errCode = intent.getIntExtra("errCode", 0);
			resp.transaction = intent.getStringExtra("transaction");
			handler.onResp(resp);
			return true;
		}
	}
}
