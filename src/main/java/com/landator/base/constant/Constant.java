/*
 * App-wide values: the fixed log tag, base request address and preferences file name, plus mutable
 * static fields holding shared runtime state such as version details, login status, login type and
 * WX_code.
 */
package com.landator.base.constant;

import android.view.Display;

public class Constant {

    public static final String TAG = "rxdt_fad";
    /**
     * Prefix joined to every volleyRequest path in both base classes.
     */
    public static final String URL_HEAD = "http://www.service.example/jssyt/interfaces/";
    public static final String PREFERENCE_FILE_NAME = "userInfo";

    //视图显示窗口对象，用于控制视图的操作
    public static Display display;

    /**
     * These are static and process-wide, so they return to these defaults whenever the process
     * restarts.
     */
    public static int versionCode = 0;
    public static String versionName = "";
    public static int newVersionCode = 0;
    public static String newVersionName = "";
    public static String downloadUrl = "";

    public static boolean isLogin = false;
    public static String userName = "";


    //登录类型，默认手机号登录
    public static String loginType = "phoneNumberLogin";


 /*************第三方分享参数begin****************/
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final int WX_SHARE = 1;
    public static final int WX_FRINDE = 2;
    public static String WX_code = "";
    /*************第三方分享参数end****************/


}
