/*
 * Holds process-wide state that activities read and write directly. On create it builds the shared
 * user at level "0", makes an empty archive list, copies the app's version name and code into
 * Constant, and turns off Umeng's automatic activity duration tracking. It also sends WeChat
 * payment requests by copying a WXPayRequest into a PayReq.
 */
package com.landator.foodanddoctor;

import android.app.Application;
import android.content.pm.PackageManager;

import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.bean.Address;
import com.landator.foodanddoctor.bean.Archive;
import com.landator.foodanddoctor.bean.User;
import com.landator.foodanddoctor.wxapi.WXPayRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodAndDoctorApplication extends Application
{
	public static User user;
	public static List<Archive> hasArchives;
	/**
	 * Created when the class loads, while user and hasArchives are set only in onCreate.
	 */
	public static Address address = new Address();

	@Override
	public void onCreate() 
	{
		// These run before any activity starts, so screens can use user and hasArchives without
		// null checks.
		initUser();
		initArchives();
		initCurrentVersion();
		MobclickAgent.openActivityDurationTrack(false);
	}
	
	public void initUser()
	{
		user = new User();
		user.setLevelID("0");
	}
	
	public void initArchives()
	{
		hasArchives = new ArrayList<Archive>();
	}
	
	public void initCurrentVersion()
	{
		try 
		{
			// If the lookup fails, Constant keeps its earlier version values.
			Constant.versionName = getApplicationContext().getPackageManager()
	                               .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
			Constant.versionCode = getApplicationContext().getPackageManager()
					       .getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	
	// 微信支付
	private final IWXAPI wxPayApi = WXAPIFactory.createWXAPI(this, null);
		/**
		 * Registers the app id on every call, then copies all seven request fields into the PayReq
		 * before sending it.
		 */
		public void sendWXPayResquest(WXPayRequest request)
		{
			wxPayApi.registerApp(Constant.WX_APP_ID);
			
			PayReq req = new PayReq();
			req.appId = request.getAppId();
			req.partnerId = request.getPartnerId();
			req.prepayId = request.getPrepayId();
			req.packageValue = request.getPackageValue();
			req.nonceStr = request.getNonceStr();
			req.timeStamp = request.getTimeStamp();
			req.sign = request.getSign();
			wxPayApi.sendReq(req);
		}
}
