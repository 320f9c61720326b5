/*
 * Loads network images into ImageView widgets through Volley, with one request queue and one
 * BitmapCaches-backed ImageLoader per instance that both loadImage overloads reuse.
 */
package com.landator.volleyHttpRequest;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.landator.utils.BitmapCaches;

/**
 * 使用 Volley 加载网络图片
 * 
 */
public class VolleyImageLoader {

	private RequestQueue mQueue;
	private ImageLoader imageLoader;

	public VolleyImageLoader(Context context) {
		mQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(mQueue, new BitmapCaches());
	}

	public void loadImage(ImageView img, int defImgResId, int failedImgResId,
			String url) {
		// The listener shows defImgResId while the request runs and failedImgResId if it fails.
		ImageListener listener = ImageLoader.getImageListener(img,
				defImgResId, failedImgResId);
		imageLoader.get(url, listener);
	}

	public void loadImage(ImageView img, int defImgResId, int failedImgResId,
			String url, int maxWidth, int maxHeight) {
		ImageListener listener = ImageLoader.getImageListener(img,
				defImgResId, failedImgResId);
		// Volley scales the decoded bitmap to fit these bounds, and zero for either side means no
		// limit there.
		imageLoader.get(url, listener, maxWidth, maxHeight);

	}

}
