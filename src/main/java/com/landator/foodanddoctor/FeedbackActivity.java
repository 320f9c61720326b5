/*
 * Lets the user type feedback, shows a running character count, and on OK posts the trimmed text
 * with the current user name to user/userFeedBack. A blank entry opens a dialog instead of
 * sending. When the base class accepts the reply, a thank-you toast is shown and the screen
 * closes.
 */
package com.landator.foodanddoctor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.utils.Utils;

public class FeedbackActivity extends BaseActivity
{
	private EditText feedbackET;
	private TextView countTV;
	/**
	 * Used only as the right side of the counter label, so 12 typed characters show "12/50".
	 */
	private int total = 50; //可输入字数
	private String feedback;

	@Override
	public void initView()
	{
		setContentView(R.layout.feedback);
		countTV = (TextView)findViewById(R.id.count);
		// Seeds the label before any typing, because the watcher only updates it after a change.
		countTV.setText("0/"+total);
		feedbackET = (EditText)findViewById(R.id.feedback);
		feedbackET.addTextChangedListener(mTextWatcher);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.ok)).setOnClickListener(this);
		
		initLoadProgressDialog();
		initQueue(this);
	}
	
	/**
	 * onTextChanged stores the current text in temp, and afterTextChanged then reads its length.
	 * Android calls onTextChanged first, so temp is set by the time the label is updated.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
			
			private int editStart;
			private int editEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{

			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Counts the raw, untrimmed text, so "ab " shows 3/50 even though only "ab" would
				// be sent.
				countTV.setText(temp.length() + "/" + total);
			}
		};

	
	public void pressEvent(int id)
	{
		switch (id) 
		{
			case R.id.back:
				finish();
				break;
			case R.id.ok:
				// Trimming makes whitespace-only input count as empty, which leads to the dialog
				// below.
				feedback = feedbackET.getText().toString().trim();
				if(Utils.isEmpty(feedback))
				{
					AppDialog dialog = new AppDialog(this, "请留下您的宝贵意见哦!", true, 0,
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
					// buildHttpParams must fill mMap before volleyRequest sends it.
					buildHttpParams();
					volleyRequest("user/userFeedBack", mMap);
				}
				break;
		}
	}
	
	public void buildHttpParams()
	{
		super.buildHttpParams();
		mMap.put("userName", Constant.userName);
		mMap.put("feedback", feedback);
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) 
	{
		// The toast and finish run only when the base class reports success. The method returns
		// true either way.
		if(super.onSuccessResponse(jsonString))
		{
			Utils.popAppToast(this, getLayoutInflater(), "        感谢提供您的宝贵意见！", Toast.LENGTH_SHORT);
			finish();
		}
		
		return true;
	}
}
