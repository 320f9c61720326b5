package com.landator.foodanddoctor;

import android.widget.Button;

import com.landator.base.BaseActivity;

/**
 * Shows the user agreement, whose text is in the layout; the back button closes the screen.
 */
public class UserProtocolActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.user_protocol);

		((Button) findViewById(R.id.back)).setOnClickListener(this);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.back:
			// Back only closes this screen. Nothing is recorded, so the agreement can be opened
			// again at any time.
			finish();
			break;
		default:
			break;
		}
	}
}
