/*
 * Static helpers that share a link to QQ, QQ Zone or the WeChat timeline. The QQ helpers create
 * one Tencent instance lazily in a static field and reuse it, and report results with toasts.
 * shareWX runs the WXShareUtils task instead. Its background step compresses the share icon into
 * JPEG bytes, and its UI-thread step wraps the link in a webpage message with those bytes as the
 * thumbnail and sends it to the timeline.
 */
package com.landator.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareUtils {

	/**
	 * The instance is created from the first caller's application context and is kept for later
	 * calls.
	 */
	private static Tencent mTencent;

	public static void shareQQ(final Activity context,
			String title, String summary,
			String link, String imgUrl,String appName) {
		if(mTencent == null)
		mTencent = Tencent.createInstance(Constant.QQ_APP_ID, context.getApplicationContext());
		final Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", link);
		params.putString("summary", summary);
		params.putString("imageUrl", imgUrl);
		params.putString("appName", appName);
		params.putInt("req_type", 6);
		mTencent.shareToQQ(context, params, new IUiListener() {

			@Override
			public void onError(UiError arg0) {
				Toast.makeText(context, "分享出错",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Object arg0) {
				Toast.makeText(context, "分享成功",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(context, "取消分享",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static void shareQZone(final Context context, 
			String title, String summary,
			String link, String imgUrl) {
		if(mTencent == null)
			mTencent = Tencent.createInstance(Constant.QQ_APP_ID, context.getApplicationContext());
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", link);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(imgUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		// context must be an Activity, because this cast throws ClassCastException for any other
		// Context.
		mTencent.shareToQzone((Activity) context, params, new IUiListener() {
			@Override
			public void onError(UiError arg0) {
				Toast.makeText(context, "分享出错",Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Object arg0) {
				Toast.makeText(context, "分享成功",Toast.LENGTH_SHORT).show();
				// Only a successful QQ Zone share records the "QQ" analytics event; shareQQ shows
				// a toast only.
				HashMap<String, String> mMap = new HashMap<String, String>();
				mMap.put("type", "QQ");
				MobclickAgent.onEvent(context, "shareType", mMap);
			}
			
			@Override
			public void onCancel() {
				Toast.makeText(context, "取消分享",Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void shareWX(Context context,
			String title, String desc, String link) {
		// doInBackground ignores the execute argument.
		new WXShareUtils(context,title,desc,link).execute("");
	}

	static class WXShareUtils extends AsyncTask<String, Void, byte[]> {

		private Context context;
		private String title;
		private String desc;
		private String link;
		private String imgUrl;
		/**
		 * This is an instance field, so each task creates its own API object in the constructor.
		 */
		private IWXAPI api;

		public WXShareUtils(
				Context context, String title, String desc,String link) {
			this.context = context;
			this.title = title;
			this.desc = desc;
			this.link = link;
			if(api == null)
			api = WXAPIFactory.createWXAPI(context,Constant.WX_APP_ID);
		}

		protected byte[] doInBackground(String... params) {
			publishProgress();
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.shareicon);
			// Passing true makes bmpToByteArray recycle the bitmap, so the isRecycled check below
			// skips a second recycle.
			byte[] bytes = bmpToByteArray(bmp, true);
			ULog.e("doInBackground", bytes.length+"");
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			return bytes;
		}

		/**
		 * This runs on the UI thread with the thumbnail bytes returned by doInBackground.
		 */
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = link;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = desc;
			msg.thumbData = result;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// WXSceneTimeline posts to the timeline rather than to a chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}

		private String buildTransaction(final String type) {
			// A type of "webpage" at millisecond 1234 gives "webpage1234"; a null type gives
			// "1234".
			return (type == null) ? String.valueOf(System.currentTimeMillis())
					: type + System.currentTimeMillis();
		}

		public static byte[] bmpToByteArray(final Bitmap bmp,
				final boolean needRecycle) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// A JPEG quality of 30 out of 100 keeps the thumbnail bytes small.
			bmp.compress(Bitmap.CompressFormat.JPEG, 30, output);
			if (needRecycle) {
				bmp.recycle();
			}
			// The bytes are copied out before close; closing a ByteArrayOutputStream has no effect
			// on them.
			byte[] result = output.toByteArray();
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

}
