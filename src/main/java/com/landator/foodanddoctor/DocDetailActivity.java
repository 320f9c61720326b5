/*
 * Loads one encyclopedia entry from "ency/getEncycloped" using the id passed in the intent and
 * shows its content, titled with the name also passed in the intent. The request is built and sent
 * once in initView, and onSuccessResponse formats the returned text.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DocDetailActivity extends BaseActivity {

	private TextView titleTv,contentTv;

	private String encyclopediaId, encyclopediaName,encyclopediaContent;

	@Override
	public void initView() {
		setContentView(R.layout.doc_detail);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.set)).setOnClickListener(this);
		
		titleTv = (TextView) findViewById(R.id.title);
		contentTv = (TextView) findViewById(R.id.content);
		
		encyclopediaId = getIntent().getStringExtra("encyclopediaId");
		encyclopediaName = getIntent().getStringExtra("encyclopediaName");
		encyclopediaContent = getIntent().getStringExtra("encyclopediaContent");
		
		initQueue(DocDetailActivity.this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("ency/getEncycloped", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.set:
			startActivity(new Intent(DocDetailActivity.this, SettingActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("userName", Constant.userName);
		mMap.put("encyclopediaId", encyclopediaId);
		mMap.put("type", "1");
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		// Returns true on every path; a JSONException is only printed and leaves the views
		// unchanged.
		boolean success =  super.onSuccessResponse(jsonString);
		try {
			if (success) {
				JSONObject obj = new JSONObject(jsonString).getJSONObject("data");
				titleTv.setText(encyclopediaName);
				String content = obj.getString("encyclopediaContent");
				// Each "##" becomes a line break plus eight spaces, and the text is prefixed with
				// eight spaces, so every paragraph is indented; "A##B" becomes "        A\n
				// B".
				content = content.replaceAll("##", "\n        ");
				content = "        " +content;
				content = TextUtils.ToDBC(content);
				contentTv.setText(content);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
