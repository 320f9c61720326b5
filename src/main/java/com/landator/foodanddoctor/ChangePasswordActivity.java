/*
 * Lets the user change their password. On OK it checks the entered current password against the
 * MD5 digest kept in shared preferences, then checks that the new password and its confirmation
 * are non-empty and equal, and sends the old and new digests to "user/updatePassword". The
 * password and newPassword fields carry those digests from pressEvent into buildHttpParams, so
 * both hashing steps must run before the request is built. When the base class accepts the reply,
 * the new digest replaces the stored one and the screen closes.
 */
package com.landator.foodanddoctor;

import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.utils.Utils;

public class ChangePasswordActivity extends BaseActivity {
	
	private EditText passwordET;
	private EditText newPasswordET;
	private EditText confirmPasswordET;
	
	private String password;
	private String newPassword;
	private String confirmPassword;
	
	@Override
	public void initView() {
		setContentView(R.layout.change_password);
		passwordET = (EditText)findViewById(R.id.password);
		newPasswordET = (EditText)findViewById(R.id.newPassword);
		confirmPasswordET = (EditText)findViewById(R.id.confirmPassword);
		
		Button backBtn = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		Button okBtn = (Button) findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
		
		initLoadProgressDialog();
		initQueue(this);
	}

	@Override
	public void pressEvent(int resId) {
		switch(resId){
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			// Inputs are trimmed, so an entry of only spaces is treated like an empty one by the
			// checks below.
			password = passwordET.getText().toString().trim();
			newPassword = newPasswordET.getText().toString().trim();
			confirmPassword = confirmPasswordET.getText().toString().trim();
			if(Utils.isEmpty(password)){
				AppDialog dialog  = new AppDialog(this, "请输入密码!", true, 1, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {

					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				}, getResources().getString(R.string.alert_custem1),null);
				dialog.show();
				return;
			}else{
				// The stored value is the digest saved after the last successful change, so the
				// typed password must be hashed before comparing.
				SharedPreferences sharedPre = getSharedPreferences(Constant.PREFERENCE_FILE_NAME, MODE_PRIVATE);  
				String ps = sharedPre.getString("password", "");
			    // From here the field holds the digest, and buildHttpParams sends that digest as
			    // oldPassword.
			    password = Utils.MD5(password);  
				if(!password.equals(ps)){
					AppDialog dialog  = new AppDialog(this, "密码不正确!", true, 1, new AppDialog.OnFirstDialogListener() {
						@Override
						public void onClick() {

						}
					}, new AppDialog.OnSecondDialogListener() {
						@Override
						public void onClick() {
						}
					}, getResources().getString(R.string.alert_custem1),null);
					dialog.show();
					return;
				}
			}
			if(Utils.isEmpty(newPassword)){
				AppDialog dialog  = new AppDialog(this, "请输入新密码!", true, 1, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {

					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				}, getResources().getString(R.string.alert_custem1),null);
				dialog.show();
				return;
			}
			if(Utils.isEmpty(confirmPassword)){
				AppDialog dialog  = new AppDialog(this, "请再次输入新密码!", true, 1, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {

					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				}, getResources().getString(R.string.alert_custem1),null);
				dialog.show();
				return;
			}
			// This comparison runs on the plain texts, because confirmPassword is never hashed.
			if(!newPassword.equals(confirmPassword)){
				AppDialog dialog  = new AppDialog(this, "再次输入密码错误!", true, 1, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {

					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				}, getResources().getString(R.string.alert_custem1),null);
				dialog.show();
				return;
			}
			// Hashing happens only after the match check; newPassword now holds the digest that is
			// sent and later stored.
			newPassword = Utils.MD5(newPassword);
			buildHttpParams();  
			volleyRequest("user/updatePassword", mMap);
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		// mMap belongs to the base class; the three entries are added after its own setup.
		super.buildHttpParams();
		mMap.put("userName", Constant.userName);
		mMap.put("oldPassword", password);
		mMap.put("password", newPassword);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		// Preferences are updated only when the base class reports success; commit writes
		// synchronously, so a later check on this screen reads the new digest.
		if(super.onSuccessResponse(jsonString)){
			SharedPreferences sharedPre = getSharedPreferences(Constant.PREFERENCE_FILE_NAME, MODE_PRIVATE);  
			SharedPreferences.Editor editor = sharedPre.edit();  
	        editor.putString("password", newPassword);   
	        editor.commit();
			Utils.popAppToast(ChangePasswordActivity.this,getLayoutInflater(), "        恭喜您已成功修改了密码！", Toast.LENGTH_SHORT);
			finish();
		}
		return true;
	}
	
}
