/*
 * Offers three share channels: SMS, QQ Zone and the WeChat timeline. Each button passes a fixed
 * title, content text and download link to Utils or ShareUtils. The SMS button also records a
 * "Msg" shareType analytics event.
 */
package com.landator.foodanddoctor.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.landator.foodanddoctor.R;
import com.landator.utils.ShareUtils;
import com.landator.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareDialog extends Dialog {
	private Activity context;
	private String title = "自诊食疗养生，就找膳食医生！";
	private String content = "中医配伍，千种食材；九类膳食，百万食方。四十征状，体质分型；一人一方，养生延年。";

	/**
	 * Only this constructor stores the Activity that getActivity returns for the QQ Zone share.
	 */
	public ShareDialog(Activity context) {
		super(context, R.style.app_dialog);
		this.context = context;
	}

	/**
	 * This constructor leaves context unset, so getActivity returns null.
	 */
	public ShareDialog(Context context) {
		super(context, R.style.app_dialog);
	}

	private Activity getActivity() {
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		Button msg = (Button) findViewById(R.id.msg);
		msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After handing the text to the system SMS helper, it logs the share type.
				Utils.sendMsgWithSys(getContext(), "","快来注册膳食医生手机APP，马上拥有您的私人保健医生！");
				HashMap<String, String> mMap = new HashMap<String, String>();
				mMap.put("type", "Msg");
				MobclickAgent.onEvent(getContext(), "shareType", mMap);
			}
		});
		Button shareQQ = (Button) findViewById(R.id.qqshare);
		shareQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// QQ Zone sharing needs an Activity, because shareQZone casts the context it
				// receives.
				ShareUtils.shareQZone(getActivity(),title,content,
						"http://www.share-host.example/download/index.html",
						"http://www.share-host.example/image/ic_launcher.png");
			}
		});
		Button shareWX = (Button) findViewById(R.id.wxshare);
		shareWX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The WeChat path builds its thumbnail in the background inside ShareUtils.
				ShareUtils.shareWX(getContext(),title,content,
						"http://www.share-host.example/download/index.html");
			}
		});
	}

}
