package com.landator.foodanddoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.landator.foodanddoctor.R;

/**
 * The loading dialog shown while a request is running.
 */
public class AppLoadingDialog extends Dialog {

	public AppLoadingDialog(Context context, int theme) {
		super(context, theme);
		// The content view must be set before findViewById can reach the message view, so callers
		// only choose the theme.
		setContentView(R.layout.app_loading);
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(R.string.net_loading);
	}
}
