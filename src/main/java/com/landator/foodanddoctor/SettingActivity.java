/*
 * Settings screen that shows the version name and opens feedback, protocol, about and a forced
 * update check. Each time the screen resumes, it shows either a login row or a change-password row
 * plus a logout button, depending on Constant.isLogin. Logout clears isLogin and the saved
 * password but keeps the saved userName, then returns to TabActivity. buildHttpParams and
 * onSuccessResponse handle a WeChat payment: they send a fixed fee and body, turn the response's
 * "data" object into a WXPayRequest and hand it to FoodAndDoctorApplication.
 */
package com.landator.foodanddoctor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.wxapi.WXPayRequest;
import com.landator.utils.ULog;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

	/**
	 * Each row is paired with the separator line below it; onResume always shows or hides a row
	 * and its line together.
	 */
	private LinearLayout loginLin, passwordLin;
	private ImageView loginLine, passwordLine;
	private TextView vnameTv;
	private TextView nvnameTv;
	private Button logoutBtn;

	@Override
	public void initView() {
		setContentView(R.layout.setting);
		loginLin = (LinearLayout) findViewById(R.id.login);
		loginLine = (ImageView) findViewById(R.id.loginline);
		passwordLin = (LinearLayout) findViewById(R.id.password);
		passwordLine = (ImageView) findViewById(R.id.passwordline);
		Button backBtn = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		logoutBtn = (Button) findViewById(R.id.logout);
		logoutBtn.setOnClickListener(this);

		LinearLayout feedLin = (LinearLayout) findViewById(R.id.feedback);
		feedLin.setOnClickListener(this);
		LinearLayout aboutLin = (LinearLayout) findViewById(R.id.about);
		aboutLin.setOnClickListener(this);

		LinearLayout upLin = (LinearLayout) findViewById(R.id.up);
		upLin.setOnClickListener(this);

		LinearLayout proLin = (LinearLayout) findViewById(R.id.protocol);
		proLin.setOnClickListener(this);

		vnameTv = (TextView) findViewById(R.id.vname);
		// The version label is set once in initView from Constant.versionName.
		vnameTv.setText(Constant.versionName);
		nvnameTv = (TextView) findViewById(R.id.nvname);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.protocol:
			startActivity(new Intent(this, UserProtocolActivity.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.up:
			// Hands the update check to the Umeng update agent with a forced check.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.logout:
			// The saved userName is left in place, so LoginActivity still prefills the phone
			// number after logout.
			Constant.isLogin = false;
			SharedPreferences sharedPre = this.getSharedPreferences(
					Constant.PREFERENCE_FILE_NAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putString("password", "");
			editor.commit();
			// This screen closes after opening TabActivity, so back does not return to settings.
			startActivity(new Intent(this, TabActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back from a successful LoginActivity swaps the
		// login row for the password row. A click listener is attached only to the row being
		// shown.
		if (!Constant.isLogin) {
			loginLin.setVisibility(View.VISIBLE);
			loginLine.setVisibility(View.VISIBLE);
			loginLin.setOnClickListener(this);
			passwordLin.setVisibility(View.GONE);
			passwordLine.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.GONE);
		} else {
			loginLin.setVisibility(View.GONE);
			loginLine.setVisibility(View.GONE);
			passwordLin.setVisibility(View.VISIBLE);
			passwordLine.setVisibility(View.VISIBLE);
			passwordLin.setOnClickListener(this);
			logoutBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// Fixed payment parameters sent as strings; the meaning of the fee unit is set by the
		// server.
		mMap.put("total_fee", "1");
		mMap.put("body", "test 微信 pay");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean success = super.onSuccessResponse(jsonString);
		if (success) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				JSONObject data = obj.getJSONObject("data");
				// Every field is copied from "data" and logged. If any key is missing, a
				// JSONException is caught and no payment request is handed on.
				WXPayRequest req = new WXPayRequest();
				req.setAppId(data.getString("appid"));
				ULog.i(Constant.TAG, req.getAppId());
				req.setNonceStr(data.getString("noncestr"));
				ULog.i(Constant.TAG, req.getNonceStr());
				req.setPackageValue(data.getString("package"));
				ULog.i(Constant.TAG, req.getPackageValue());
				req.setPartnerId(data.getString("partnerid"));
				ULog.i(Constant.TAG, req.getPartnerId());
				req.setPrepayId(data.getString("prepayid"));
				ULog.i(Constant.TAG, req.getPrepayId());
				req.setSign(data.getString("sign"));
				ULog.i(Constant.TAG, req.getSign());
				req.setTimeStamp(data.getString("timestamp"));
				ULog.i(Constant.TAG, req.getTimeStamp());
				FoodAndDoctorApplication application = (FoodAndDoctorApplication) getApplication();
				// The request assembled here goes to the application object, which sends it on.
				application.sendWXPayResquest(req);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns true whatever the outcome.
		return true;
	}
}
