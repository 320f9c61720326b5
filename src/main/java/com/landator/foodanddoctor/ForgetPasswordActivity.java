/*
 * Password recovery flow driven by the command field. The code button requests token/getToken with
 * command 2. On success, the token is MD5-hashed and upper-cased, command becomes 0, and
 * user/getCode is requested with the name and token. The OK button sends the name and SMS code to
 * user/forgotPassword with command 1. Replies are routed by the value command holds when they
 * arrive, so it must be set before each request.
 */
package com.landator.foodanddoctor;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.utils.ULog;
import com.landator.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity
{
	private EditText nameET;
	private EditText verifyCodeET;
	private String name;
	private String verifyCode;
	private String token;
	/**
	 * Selects which fields buildHttpParams adds and how onSuccessResponse handles the reply.
	 */
	private int command = 0; //0:验证码  1： 重置密码  2：获取令牌

	@Override
	public void initView() 
	{
		setContentView(R.layout.forget_password);
		nameET = (EditText)findViewById(R.id.name);
		verifyCodeET = (EditText)findViewById(R.id.verifyCode);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.getcode)).setOnClickListener(this);
		((Button) findViewById(R.id.ok)).setOnClickListener(this);
		
		initLoadProgressDialog();
		initQueue(this);
	}
	
	public void pressEvent(int id) 
	{
		switch (id) 
		{
			case R.id.back:
				finish();
				break;
			case R.id.getcode:
				name = nameET.getText().toString().trim();
				// Only non-empty input of at least 11 characters passes. Longer text or non-digits
				// are accepted.
				if (Utils.isEmpty(name) || name.length() < 11) 
				{
					AppDialog dialog = new AppDialog(this, "请输入正确的手机号码!", true, 1,
							new AppDialog.OnFirstDialogListener() {

								@Override
								public void onClick() {

								}
							}, new AppDialog.OnSecondDialogListener() {

								@Override
								public void onClick() {

								}
							}, getResources().getString(R.string.alert_custem1), null);
					dialog.show();
				}
				else
				{
					// Set before buildHttpParams, which reads it to add just the name.
					command = 2;
					buildHttpParams();
					volleyRequest("token/getToken", mMap);
				}
				break;
			case R.id.ok:
				name = nameET.getText().toString().trim();
				verifyCode = verifyCodeET.getText().toString().trim();
				if (Utils.isEmpty(name) || name.length() < 11) 
				{
					AppDialog dialog = new AppDialog(this, "请输入正确的手机号码!", true, 1,
							new AppDialog.OnFirstDialogListener() {

								@Override
								public void onClick() {

								}
							}, new AppDialog.OnSecondDialogListener() {

								@Override
								public void onClick() {

								}
							}, getResources().getString(R.string.alert_custem1), null);
					dialog.show();
				} 
				else if (Utils.isEmpty(verifyCode)) 
				{
					AppDialog dialog = new AppDialog(this, "请输入验证码!", true, 1,
							new AppDialog.OnFirstDialogListener() {

								@Override
								public void onClick() {

								}
							}, new AppDialog.OnSecondDialogListener() {

								@Override
								public void onClick() {

								}
							}, getResources().getString(R.string.alert_custem1), null);
					dialog.show();
				}
				else
				{
					command = 1;
					buildHttpParams();
					volleyRequest("user/forgotPassword", mMap);
				}
				break;
		}
	}
	
	public void buildHttpParams()
	{
		super.buildHttpParams();
		// Each branch adds its fields on top of whatever the base class put in mMap.
		if(command == 0)
		{
			mMap.put("userName", name);
			mMap.put("token", token);
		}
		else if(command == 1)
		{
			mMap.put("userName", name);
			mMap.put("code", verifyCode);
		}
		else if(command == 2)
		{
			mMap.put("userName", name);
		}
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) 
	{
		if(super.onSuccessResponse(jsonString))
		{
			if(command == 0)
			{
				Utils.popAppToast(this, getLayoutInflater(), "        验证码已发送，请注意查收！", Toast.LENGTH_SHORT);
			}
			else if(command == 1)
			{
				Utils.popAppToast(this, getLayoutInflater(), "        密码已找回！", Toast.LENGTH_SHORT);
				finish();
			}
			else if(command == 2)
			{
				try 
				{
					JSONObject jobj = new JSONObject(jsonString);
					JSONObject data = jobj.getJSONObject("data");
					token = data.getString("token");
					// The received token is hashed and then upper-cased. That result is what
					// getCode receives.
					token = Utils.MD5(token);
					token = token.toUpperCase();
					ULog.i(Constant.TAG, "token received");
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				// Chains the second request. Its reply arrives with command 0 and shows the "code
				// sent" toast.
				command = 0;
				buildHttpParams();
				volleyRequest("user/getCode", mMap);
			}
		}
		
		return true;
	}
}
