package com.landator.foodanddoctor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;

/**
 * Guide pages shown on the first start; a tap shows the next page, and the last button records
 * that the guide was seen and opens the main tabs.
 */
public class UserGuideActivity extends BaseActivity {

	private ViewFlipper flipper;

	@Override
	public void initView() {
		setContentView(R.layout.user_guide);

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// The activity itself is the click listener for both the flipper and the button; both
		// arrive in pressEvent by view id.
		flipper.setOnClickListener(this);
		((Button) findViewById(R.id.gotomain)).setOnClickListener(this);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.flipper:
			// After the last page, showNext wraps back to the first.
			flipper.showNext();
			break;
		case R.id.gotomain:
			SharedPreferences sharedPre = getSharedPreferences(Constant.PREFERENCE_FILE_NAME, MODE_PRIVATE);
			// Clearing "isFirst" records that the guide was seen. commit writes it synchronously
			// before the next screen starts.
			sharedPre.edit().putBoolean("isFirst", false).commit();
			startActivity(new Intent(this, TabActivity.class));
			// Finishing removes the guide from the back stack, so back from the tabs does not
			// return here.
			finish();
			break;
		default:
			break;
		}
	}
}
