/*
 * Startup screen that reads a saved first-run flag and credentials. On first run or when either
 * credential is empty, it calls gotoMain. Otherwise it logs in automatically through user/login. A
 * successful login fills the global user and archive list, saves the credentials again and opens
 * TabActivity. Any other result, a parse error or a network failure clears the login flag and goes
 * through gotoMain.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.content.SharedPreferences;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.bean.Archive;
import com.landator.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodAndDoctorActivity extends BaseActivity
{
	private boolean isFirst;
	private String userName;
	private String passWord;

	@Override
	public void initView() 
	{
		setContentView(R.layout.foodanddoctor);
		
		SharedPreferences sharedPre = getSharedPreferences(Constant.PREFERENCE_FILE_NAME, MODE_PRIVATE);
		// The flag defaults to true when the key is absent, so a fresh install takes the guide
		// path.
		isFirst = sharedPre.getBoolean("isFirst", true);
		userName = sharedPre.getString("userName", "");
		// Published globally before login so other screens already have the stored name.
		Constant.userName = userName;
		passWord = sharedPre.getString("password", "");
		
		// On first run, login is skipped even if credentials are stored.
		if(isFirst)
		{
			Constant.isLogin = false;
			gotoMain();
		}
		else if(Utils.isEmpty(userName) || Utils.isEmpty(passWord))
		{
			Constant.isLogin = false;
			gotoMain();
		}
		else
		{
			initQueue(this);
			// Must be set before buildHttpParams, which copies it into the "type" field.
			Constant.loginType = "phoneNumberLogin";
			buildHttpParams();
			volleyRequest("user/login", mMap);			

		}
	}
	
	public void buildHttpParams()
	{
		super.buildHttpParams();
		mMap.put("userName", userName);
		mMap.put("password", passWord);
		mMap.put("type", Constant.loginType);
		mMap.put("code", Constant.WX_code);
		mMap.put("q_openid", "");
		mMap.put("q_token", "");
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) 
	{
		try 
		{
			JSONObject jobj = new JSONObject(jsonString);
			String result = jobj.getString("result");
			// Only result "100" fills the user data. Any other value clears the login state and
			// name.
			if(result.equals("100"))
			{
				JSONObject data = jobj.getJSONObject("data");
				//设置用户信息
				FoodAndDoctorApplication.user.setName(userName);
				FoodAndDoctorApplication.user.setInviteCode(data.getString("inviteCode"));
				FoodAndDoctorApplication.user.setLevelID(data.getString("gradeId"));
				FoodAndDoctorApplication.user.setLevelName(data.getString("gradeName"));
				FoodAndDoctorApplication.user.setStartDate(data.getString("starTime"));
				FoodAndDoctorApplication.user.setEndDate(data.getString("endTime"));
				
				JSONArray userArch = data.getJSONArray("userArch");
				// Cleared before refilling so a repeat login does not duplicate archives.
				FoodAndDoctorApplication.hasArchives.clear();
				for(int i = 0; i < userArch.length(); i++)
				{
					JSONObject aobj = userArch.getJSONObject(i);
					Archive arch = new Archive();
					arch.setId(aobj.getString("userArchId"));
					arch.setArchiveName(aobj.getString("archName"));
					FoodAndDoctorApplication.hasArchives.add(arch);
				}
				
				Constant.userName = userName;
				Constant.isLogin = true;
				
				SharedPreferences sharedPre = getSharedPreferences(Constant.PREFERENCE_FILE_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPre.edit();
				editor.putString("userName", Constant.userName);
				editor.putString("password", passWord);
				// commit writes synchronously before the next screen is started.
				editor.commit();
				
				// Unlike the TabActivity intent in gotoMain, this one carries no "hasClose" extra.
				startActivity(new Intent(this, TabActivity.class));
				finish();
			}
			else
			{
				Constant.isLogin = false;
				Constant.userName = "";
				gotoMain();
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			gotoMain();
		}
		return true;
	}
	
	@Override
	public void onFailureResponse() 
	{
		Constant.isLogin = false;
		gotoMain();
	}
	
	/**
	 * Waits 2000 ms on a background thread, then opens UserGuideActivity on first run, or
	 * TabActivity with hasClose=true otherwise. It finishes this screen in both cases.
	 */
	public void gotoMain()
	{
		new Thread()
		{			
				@Override
				public void run() 
				{
					try 
					{
						Thread.sleep(2000L);
						if(isFirst)
						{
							startActivity(new Intent(FoodAndDoctorActivity.this, UserGuideActivity.class));
						}
						else
						{
							startActivity(new Intent(FoodAndDoctorActivity.this, TabActivity.class).putExtra("hasClose", true));
						}
						
						finish();
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
		}.start();
	}
}
