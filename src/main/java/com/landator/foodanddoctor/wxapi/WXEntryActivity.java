/*
 * Receives WeChat SDK callbacks. onCreate creates the API with the app id and passes the launching
 * intent to handleIntent, which calls onReq or onResp. A response is treated as a login when it is
 * a SendAuth.Resp and as a share otherwise. The activity then shows a toast, stores a login code
 * in Constant.WX_code or records a share analytics event, and finishes.
 */
package com.landator.foodanddoctor.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.landator.base.constant.Constant;
import com.landator.utils.ULog;
import com.landator.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * LOGIN and WXBIND share the value 2, so a flag set to WXBIND passes the flag == LOGIN checks.
	 */
	public static final int LOGIN = 2;
	private static final int SHARE = 3;
	private static final int WXBIND = 2;

	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		ULog.d("WXEntryActivity", "req:" + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		afterOnResp(resp);
	}

	private void afterOnResp(BaseResp resp) {
		// A SendAuth.Resp gives WXBIND (2), which takes the login branches; any other response
		// gives SHARE (3).
		int flag = resp instanceof SendAuth.Resp ? WXBIND : SHARE;
		// Every branch calls finish, so the activity never stays open after handling a response.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "请求被拒绝",Toast.LENGTH_SHORT).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			if (flag == LOGIN) {
				Toast.makeText(this, "取消登录",Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "取消分享",Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (flag == LOGIN) {
				String code = ((SendAuth.Resp) resp).code;
				ULog.d("WXEntryActivity", "code:" + code);
				// An empty or null code leaves any earlier Constant.WX_code unchanged.
				if (!Utils.isEmpty(code)) {
					Constant.WX_code = code;
				}
			} else {
				Toast.makeText(this, "分享成功",Toast.LENGTH_SHORT).show();
				HashMap<String, String> mMap = new HashMap<String, String>();
				mMap.put("type", "WeiXin");
				MobclickAgent.onEvent(this, "shareType", mMap);
			}
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
