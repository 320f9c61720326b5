/*
 * Registers a phone number using a verification code and an optional invite code. Requesting the
 * code takes two chained calls: "token/getToken" (command 2), whose token is MD5-hashed and
 * uppercased, then "user/getCode" (command 0), which sends that token. Registering posts
 * "user/register" (command 1). The command field chooses both the parameters built in
 * buildHttpParams and the handling in onSuccessResponse, so it must be set before each request and
 * always reflects the last one set.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.foodanddoctor.view.AppDialog.OnFirstDialogListener;
import com.landator.foodanddoctor.view.AppDialog.OnSecondDialogListener;
import com.landator.utils.ULog;
import com.landator.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity{
	
	private EditText nameET;
	private EditText verifyCodeET;
	private EditText inviteCodeET;
	/**
	 * Set to true in initView, so registration is allowed unless the user switches the agree box
	 * off.
	 */
	private boolean isAgree;
	private ImageButton agreeBtn;
	// 0: send verify code, 1: register, 2: fetch token
	private int command;
	/**
	 * Holds the uppercased MD5 digest of the server token and is only sent with the getCode
	 * request.
	 */
	private String token;
	private String name;
	private String verifyCode;
	private String inviteCode;
	
	@Override
	public void initView() {
		setContentView(R.layout.register);
		isAgree = true;
		nameET = (EditText) findViewById(R.id.name);
		verifyCodeET = (EditText) findViewById(R.id.verifyCode);
		inviteCodeET = (EditText) findViewById(R.id.inviteCode);
		agreeBtn = (ImageButton) findViewById(R.id.agree);
		agreeBtn.setOnClickListener(this);
		Button backBtn  = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		Button regBtn  = (Button) findViewById(R.id.register);
		regBtn.setOnClickListener(this);
		Button priBtn  = (Button) findViewById(R.id.protocol);
		priBtn.setOnClickListener(this);
		Button verifyBtn  = (Button) findViewById(R.id.getcode);
		verifyBtn.setOnClickListener(this);
		initLoadProgressDialog();
		initQueue(this);
	}
	
	@Override
	public void pressEvent(int id) {
		switch(id) {
		case R.id.back:
			this.finish();
			break;
		case R.id.getcode:
			name = nameET.getText().toString().trim();
			// The same length-only phone check as in registration: fewer than 11 characters shows
			// a dialog and sends nothing.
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
			// Only the token request is sent here; the getCode request follows automatically from
			// onSuccessResponse.
			command = 2;
			buildHttpParams();
			volleyRequest("token/getToken", mMap);
			break;
		case R.id.register:
			name = nameET.getText().toString().trim();
			verifyCode = verifyCodeET.getText().toString().trim();
			// The invite code may be empty; it is sent as typed.
			inviteCode = inviteCodeET.getText().toString().trim();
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
			if(Utils.isEmpty(verifyCode)) {
				AppDialog dialog = new AppDialog(this, "请输入验证码!", true, 1, 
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
			// Registration stops here only if the user has switched the agree box off.
			if(!isAgree) {
				AppDialog dialog = new AppDialog(this, "请仔细阅读并同意用户协议!", true, 1, 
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
			command = 1;
			buildHttpParams();
			volleyRequest("user/register", mMap);
			break;
		case R.id.agree:
			// The drawable mirrors the flag: checkok when agreed, tb012 otherwise.
			isAgree = !isAgree;
			if(isAgree) {
				agreeBtn.setBackgroundResource(R.drawable.checkok);
			} else {
				agreeBtn.setBackgroundResource(R.drawable.tb012);
			}
			break;
		case R.id.protocol:
			startActivity(new Intent(this, UserProtocolActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// command starts at 0 before any button press; every branch sends userName, and only
		// getCode (0) adds the token.
		if(command == 0) {
			mMap.put("userName", name);
			mMap.put("token", token);
		} else if(command == 1) {
			mMap.put("userName", name);
			mMap.put("code", verifyCode);
			mMap.put("inviteCode", inviteCode);
		} else if(command == 2) {
			mMap.put("userName", name);
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean success = super.onSuccessResponse(jsonString);
		// When the base class reports failure, nothing happens and command keeps its value.
		if(success) {
			if(command == 0) {
				Utils.popAppToast(this, getLayoutInflater(), "        验证码已发送，请注意查收！", Toast.LENGTH_SHORT);
			} else if(command == 1) {
				Utils.popAppToast(this, getLayoutInflater(), "        注册成功，快去登录吧！", Toast.LENGTH_SHORT);
				// A successful registration closes the screen, returning to whichever screen
				// opened it.
				finish();
			} else if(command == 2) {
				try {
					JSONObject obj = new JSONObject(jsonString);
					JSONObject data = obj.getJSONObject("data");
					token = data.getString("token");
					token = Utils.MD5(token);
					token = token.toUpperCase();
					ULog.i(Constant.TAG, "token received");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Token obtained, now ask the server to send the verify code
				command = 0;
				buildHttpParams();
				volleyRequest("user/getCode", mMap);
			}
		}
		// Returns true in all cases.
		return true;
	}
}
