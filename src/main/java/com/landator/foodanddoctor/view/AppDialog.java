/*
 * Shows a modal message dialog with one or two buttons, each of which calls the caller's listener
 * and then dismisses the dialog. The constructors only store the settings. onCreate then picks the
 * layout from single, wires the buttons and applies any label overrides. It also sets the message,
 * swaps the face image when type is 1, and sizes the window to two thirds of Constant.display's
 * width. Because the dialog is not cancelable, the back key cannot close it, so a button press is
 * the expected way out.
 */
package com.landator.foodanddoctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.R;
import com.landator.utils.Utils;

public class AppDialog extends Dialog {

	private boolean single;
	private String msg;
	private OnFirstDialogListener firstDialogListener;
	private OnSecondDialogListener secondDialogListener;
	private String firstButtonText;
	private String secondButtonText;
	/**
	 * Only the value 1 changes anything in onCreate; every other value keeps the layout's face
	 * image.
	 */
	private int type;
	
	/**
	 * @param msg
	 * @param single
	 *            :是否为单按钮
	 * @param firstDialogListener
	 *            ：第一个按钮监听器
	 * @param secondDialogListener
	 *            ：第二个按钮监听器
	 */
	public AppDialog(Context context, String msg, boolean single,int type,
			OnFirstDialogListener firstDialogListener,
			OnSecondDialogListener secondDialogListener) {
		// This constructor leaves both button texts null, so onCreate keeps the labels defined in
		// the layouts.
		super(context, R.style.app_dialog);
		this.single = single;
		this.type = type;
		this.msg = msg;
		this.firstDialogListener = firstDialogListener;
		this.secondDialogListener = secondDialogListener;
	}

	/**
	 * firstButtonText and secondButtonText replace the first and second button labels when they
	 * are non-empty. Otherwise the layout's own labels stay.
	 */
	public AppDialog(Context context, String msg, boolean single,int type,
			OnFirstDialogListener firstDialogListener,
			OnSecondDialogListener secondDialogListener, String firstButtonText, String secondButtonText) {
		super(context, R.style.app_dialog);
		this.single = single;
		this.type = type;
		this.msg = msg;
		this.firstDialogListener = firstDialogListener;
		this.secondDialogListener = secondDialogListener;
		this.firstButtonText = firstButtonText;
		this.secondButtonText = secondButtonText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The single-button layout never attaches secondClickListener, so secondDialogListener may
		// be null in that mode.
		if (single) {
			setContentView(R.layout.app_dialog_single_btn);
			Button first = (Button) findViewById(R.id.first);
			first.setOnClickListener(firstClickListener);
			if (!Utils.isEmpty(firstButtonText))
				first.setText(firstButtonText);
		} else {
			setContentView(R.layout.app_dialog_double_btn);
			Button first = (Button) findViewById(R.id.first);
			first.setOnClickListener(firstClickListener);
			Button second = (Button) findViewById(R.id.second);
			second.setOnClickListener(secondClickListener);
			if (!Utils.isEmpty(firstButtonText))
				first.setText(firstButtonText);
			if (!Utils.isEmpty(secondButtonText))
				second.setText(secondButtonText);
		}
		// Both buttons dismiss through their click listeners.
		setCancelable(false);
		TextView msgTV = (TextView) findViewById(R.id.msg);
		msgTV.setText(msg);
		// With type 1 the face view's background becomes tb17.
		if(type == 1){
			ImageView face = (ImageView)findViewById(R.id.face);
			face.setBackgroundResource(R.drawable.tb17);
		}
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The multiply happens before the integer division, so a 1080-pixel display gives 2 * 1080
		// / 3 = 720.
		lp.width = 2 * Constant.display.getWidth() / 3;
		this.getWindow().setAttributes(lp);

	}
	private View.OnClickListener firstClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener runs before dismiss, and it must be non-null whenever this button is
			// shown.
			firstDialogListener.onClick();
			AppDialog.this.dismiss();
		}
	};
	private View.OnClickListener secondClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			secondDialogListener.onClick();
			AppDialog.this.dismiss();
		}
	};

	public interface OnFirstDialogListener {
		public void onClick();
	}

	public interface OnSecondDialogListener {
		public void onClick();
	}
}
