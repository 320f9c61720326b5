/*
 * Signs a user in by phone number and password, by QQ, or by WeChat, and every path ends in the
 * same "user/login" request. Each path first sets the shared Constant.loginType. buildHttpParams
 * then packs the name, password, login type, WeChat code and QQ token into mMap. QQ reaches the
 * request through LoginListener and login, while WeChat reaches it through onResume once
 * Constant.WX_code is non-empty. onSuccessResponse copies the returned profile and archive list
 * into FoodAndDoctorApplication, sets Constant.userName according to the login type, marks the
 * session logged in and closes the screen.
 */
package com.landator.foodanddoctor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.bean.Archive;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.foodanddoctor.view.AppDialog.OnFirstDialogListener;
import com.landator.foodanddoctor.view.AppDialog.OnSecondDialogListener;
import com.landator.utils.OuthUtils;
import com.landator.utils.ULog;
import com.landator.utils.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
	
	private EditText nameET;
	private EditText passwordET;
	/**
	 * name holds the typed phone number for a password login, but LoginActivity's QQ listener
	 * overwrites it with the QQ openid; password holds the MD5 digest after validation, not the
	 * typed text.
	 */
	private String name = "";
	private String password = "";
	private Button wxLogin;
	private Button qqLogin;
	private Tencent mTencent;
	/**
	 * Taken from the launching intent; when true the screen shows a close button instead of back,
	 * and both closing and a successful login go on to TabActivity.
	 */
	private boolean hasClose;
	/**
	 * QQ access token filled in by LoginListener; it stays empty unless a QQ login has reported
	 * back on this screen.
	 */
	private String q_token = "";
	
	@Override
	protected void onResume() {
		super.onResume();
		ULog.d("WXEntryActivity", "回到登录页面");
		// Finish a WeChat login once the auth code has been delivered
		if(!Utils.isEmpty(Constant.WX_code) && Constant.loginType.equals("appWXLogin")) {
			// The request reuses whatever name and password hold and sends Constant.WX_code as
			// "code"; onSuccessResponse clears that code only when the server returns a non-empty
			// openid, so otherwise the next resume sends the same request again.
			buildHttpParams();
			volleyRequest("user/login", mMap);
			ULog.d("WXEntryActivity", "发送请求");
		}
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.login);
		// Decides which of the two header buttons is visible and wired to this activity's click
		// handling.
		hasClose = getIntent().getBooleanExtra("hasClose", false);
		if(hasClose) {
			Button backBtn  = (Button) findViewById(R.id.back);
			backBtn.setVisibility(View.INVISIBLE);
			Button closeBtn = (Button) findViewById(R.id.close);
			closeBtn.setVisibility(View.VISIBLE);
			closeBtn.setOnClickListener(this);
		} else {
			Button backBtn = (Button) findViewById(R.id.back);
			backBtn.setOnClickListener(this);
		}
		nameET = (EditText) findViewById(R.id.name);
		// Prefills the phone field with the userName saved by the last successful phone login, or
		// with an empty string if none was saved.
		SharedPreferences sharedPre = this.getSharedPreferences(Constant.PREFERENCE_FILE_NAME, Activity.MODE_PRIVATE);
		nameET.setText(sharedPre.getString("userName", ""));
		passwordET = (EditText) findViewById(R.id.password);
		Button loginBtn  = (Button) findViewById(R.id.login);
		loginBtn.setOnClickListener(this);
		Button forgetBtn  = (Button) findViewById(R.id.forget);
		forgetBtn.setOnClickListener(this);
		Button registerBtn  = (Button) findViewById(R.id.register);
		registerBtn.setOnClickListener(this);
		ImageView qqLoginImg = (ImageView) findViewById(R.id.qqlogin);
		qqLoginImg.setOnClickListener(this);
		ImageView wxLoginImg = (ImageView) findViewById(R.id.wxlogin);
		wxLoginImg.setOnClickListener(this);
		initLoadProgressDialog();
		initQueue(this);
	}
	
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch(id) {
		case R.id.qqlogin:
			Constant.loginType = "appQQLogin";
			LoginListener loginListener = new LoginListener(this);
			// The QQ SDK's result comes back through a LoginListener, either this one or the fresh
			// one created in onActivityResult, and that listener starts the server login.
			new OuthUtils(this).qqLogin(mTencent, loginListener);
			break;
		case R.id.wxlogin:
			Constant.loginType = "appWXLogin";
			// No request is sent here; the login continues in onResume once Constant.WX_code is
			// non-empty while loginType is still "appWXLogin".
			new OuthUtils(this).wxLogin();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.close:
			startActivity(new Intent(this, TabActivity.class));
			finish();
			break;
		case R.id.login:
			name = nameET.getText().toString().trim();
			password = passwordET.getText().toString().trim();
			// Only the length is checked, so any input of 11 or more characters passes. Each
			// failed check shows a one-button dialog whose listeners do nothing, and returns
			// without sending a request.
			if(Utils.isEmpty(name) || name.length() < 11) {
				AppDialog dialog = new AppDialog(this, "请输入正确的手机号码!", true, 1, 
						new OnFirstDialogListener() {
							
							@Override
							public void onClick() {
							}
						}, 
						new OnSecondDialogListener() {
							
							@Override
							public void onClick() {
							}
						}, getResources().getString(R.string.alert_custem1), null);
				dialog.show();
				return;
			}
			if(Utils.isEmpty(password)) {
				AppDialog dialog = new AppDialog(this, "请输入密码!", true, 1, 
						new OnFirstDialogListener() {
							
							@Override
							public void onClick() {
							}
						}, 
						new OnSecondDialogListener() {
							
							@Override
							public void onClick() {
							}
						}, getResources().getString(R.string.alert_custem1), null);
				dialog.show();
				return;
			}
			// From here on, the field, the request and later the saved preference all hold the MD5
			// digest rather than the typed password.
			password = Utils.MD5(password);
			// Must be set before buildHttpParams, which writes the type into both the request and
			// the analytics event.
			Constant.loginType = "phoneNumberLogin";
			buildHttpParams();
			volleyRequest("user/login", mMap);
			break;
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.forget:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// All six keys are sent for every login type, and unused ones carry whatever the fields
		// hold; for example, password is still "" on a QQ login unless a phone login was tried
		// earlier on this screen.
		mMap.put("userName", name);
		mMap.put("password", password);
		mMap.put("type", Constant.loginType);
		mMap.put("code", Constant.WX_code);
		// Reuses name, which LoginListener has replaced with the QQ openid on the QQ path.
		mMap.put("q_openid", name);
		mMap.put("q_token", q_token);
		
		// Records the chosen login type as a "loginType" analytics event each time parameters are
		// built.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", Constant.loginType);
		MobclickAgent.onEvent(LoginActivity.this, "loginType", map);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean success = super.onSuccessResponse(jsonString);
		try {
			if(success) {
				JSONObject obj = new JSONObject(jsonString);
				JSONObject data = obj.getJSONObject("data");
				FoodAndDoctorApplication.user.setName(name);
				// A missing key throws JSONException, which is caught below; the user object then
				// keeps the fields set so far, Constant.isLogin is not set, and the screen stays
				// open.
				FoodAndDoctorApplication.user.setInviteCode(data.getString("inviteCode"));
				FoodAndDoctorApplication.user.setLevelID(data.getString("gradeId"));
				FoodAndDoctorApplication.user.setLevelName(data.getString("gradeName"));
				FoodAndDoctorApplication.user.setStartDate(data.getString("starTime"));
				FoodAndDoctorApplication.user.setEndDate(data.getString("endTime"));
				JSONArray userArch = data.getJSONArray("userArch");
				// The list is cleared before refilling so that a repeated login does not duplicate
				// archives; an empty userArch array leaves the list empty.
				FoodAndDoctorApplication.hasArchives.clear();
				for(int i = 0; i < userArch.length(); i++) {
					JSONObject aobj = userArch.getJSONObject(i);
					Archive arch = new Archive();
					arch.setId(aobj.getString("userArchId"));
					arch.setArchiveName(aobj.getString("archName"));
					FoodAndDoctorApplication.hasArchives.add(arch);
				}
				if(Constant.loginType.equals("appWXLogin")) {
					String wxid = data.getString("openid");
					// When the server's openid is empty, neither Constant.userName nor
					// Constant.WX_code changes.
					if(!Utils.isEmpty(wxid)) {
						Constant.userName = wxid;
						Constant.WX_code = "";
					}
				} else if(Constant.loginType.equals("appQQLogin")) {
					Constant.userName = name;
				} else if(Constant.loginType.equals("phoneNumberLogin")) {
					Constant.userName = name;
					// Only a phone login saves credentials; the saved password is the MD5 digest,
					// and the userName saved here prefills the field in initView.
					SharedPreferences sharedPre = this.getSharedPreferences(Constant.PREFERENCE_FILE_NAME, Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPre.edit();
					editor.putString("userName", Constant.userName);
					editor.putString("password", password);
					editor.commit();
				}
				Constant.isLogin = true;
				if (hasClose) {
					startActivity(new Intent(this, TabActivity.class));
				}
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true in every case, including a base-class failure or a JSON parse error.
		return true;
	}
	
	/**
	 * Receives the QQ SDK's login result and writes the openid and token into the enclosing
	 * activity's name and q_token fields. It starts the server login through login only when the
	 * access token, expiry and openid are all non-empty.
	 */
	private class LoginListener implements IUiListener{
		private LoginActivity activity;
		public LoginListener(LoginActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onCancel() {
			ULog.i(Constant.TAG,"qq登录onCancel");
		}
		@Override
		public void onComplete(Object response) {
			ULog.i(Constant.TAG,"进入qq回调方法");  
	        String accessToken;  
	        String expires;  
	        String openId;  
	        if (response == null) {  
	        	ULog.i(Constant.TAG,"response为空");  
	            return;  
	        }  
	        JSONObject jsonObject = (JSONObject) response;  
	        // An empty JSON object is handled like a null response: it is logged and no login is
	        // started.
	        if (jsonObject != null && jsonObject.length() == 0) {  
	        	ULog.i(Constant.TAG,"jsonObject为空");  
	            return;  
	        }  
	        try {
				accessToken = jsonObject.getString("access_token");
				expires = jsonObject.getString("expires_in");  
		        openId = jsonObject.getString("openid");
		        // Both fields are set before the emptiness check, so they keep these values even
		        // when no login follows.
		        name = openId;
		        q_token = accessToken;
		        ULog.i(Constant.TAG,"accessToken---：*** openId:" + openId); 
		        if (!TextUtils.isEmpty(accessToken)
	                    && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {  
		        	ULog.i(Constant.TAG,"accessToken：*** openId:" + openId);  
		        	// If any of the three keys is missing, getString throws inside the try and the
		        	// exception is swallowed, so no login starts and no message is shown.
		        	activity.login();
		        }
			} catch (Exception e) {
			}  
	        
		}
		@Override
		public void onError(UiError error) { 
			ULog.i(Constant.TAG,"qq登录出错" + error.errorMessage);  
		}
	}  
	
	/**
	 * Called by LoginListener; it relies on pressEvent having already set loginType to
	 * "appQQLogin" and on name and q_token having been filled in.
	 */
	public void login() {
		ULog.i(Constant.TAG,"开始登录");  
		buildHttpParams();
		volleyRequest("user/login", mMap);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result of the QQ screen to the SDK, which reports it to this new listener in
		// the same way as the one created in pressEvent.
		LoginListener myListener = new LoginListener(this); 
		Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
	}
}
