/*
 * Both onCreate and onNewIntent pass the incoming intent to the WeChat API object, which then
 * calls onReq or onResp on this handler. Only onResp acts: the layout shows just until the result
 * arrives, and then the activity finishes.
 */
package com.landator.foodanddoctor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat delivers the pay result to this activity; isPay records whether the last payment
 * succeeded, and the activity finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static, so every instance shares it; it is false before any response and is replaced by each
	 * later one.
	 */
	public static boolean isPay;

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_result);
		api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest callback when the running activity is
		// opened again.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		isPay = resp.errCode == BaseResp.ErrCode.ERR_OK;
		finish();
	}
}
