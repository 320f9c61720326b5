/*
 * Shows up to five level cards, filling each card's name, description and backgrounds from the
 * user grade response. initView binds the five sets of views first and then sends the request with
 * the user name. onSuccessResponse walks the returned array by position, so entry i fills card i+1
 * and any entries past the fifth are ignored. Each entry's gradeId picks one of three background
 * pairs: 1, 2–3 or 4–5. Other values leave that card's backgrounds as they were. The back button
 * closes the screen, and the set button opens settings.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLevelActivity extends BaseActivity {

	/**
	 * Name and description text per card; the digit in each name matches the array position plus
	 * one.
	 */
	private TextView name1Tv, name2Tv, name3Tv, name4Tv, name5Tv;
	private TextView des1Tv, des2Tv, des3Tv, des4Tv, des5Tv;

	/**
	 * Each card has two background areas, the name strip and the text area, and both change
	 * together according to the grade.
	 */
	private RelativeLayout card1NameBgRel, card2NameBgRel, card3NameBgRel, card4NameBgRel, card5NameBgRel;
	private RelativeLayout card1TextBgRel, card2TextBgRel, card3TextBgRel, card4TextBgRel, card5TextBgRel;

	@Override
	public void initView() {
		setContentView(R.layout.user_level);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.set)).setOnClickListener(this);

		name1Tv = (TextView) findViewById(R.id.name1);
		name2Tv = (TextView) findViewById(R.id.name2);
		name3Tv = (TextView) findViewById(R.id.name3);
		name4Tv = (TextView) findViewById(R.id.name4);
		name5Tv = (TextView) findViewById(R.id.name5);

		des1Tv = (TextView) findViewById(R.id.des1);
		des2Tv = (TextView) findViewById(R.id.des2);
		des3Tv = (TextView) findViewById(R.id.des3);
		des4Tv = (TextView) findViewById(R.id.des4);
		des5Tv = (TextView) findViewById(R.id.des5);

		card1NameBgRel = (RelativeLayout) findViewById(R.id.card1namebg);
		card2NameBgRel = (RelativeLayout) findViewById(R.id.card2namebg);
		card3NameBgRel = (RelativeLayout) findViewById(R.id.card3namebg);
		card4NameBgRel = (RelativeLayout) findViewById(R.id.card4namebg);
		card5NameBgRel = (RelativeLayout) findViewById(R.id.card5namebg);
		card1TextBgRel = (RelativeLayout) findViewById(R.id.card1textbg);
		card2TextBgRel = (RelativeLayout) findViewById(R.id.card2textbg);
		card3TextBgRel = (RelativeLayout) findViewById(R.id.card3textbg);
		card4TextBgRel = (RelativeLayout) findViewById(R.id.card4textbg);
		card5TextBgRel = (RelativeLayout) findViewById(R.id.card5textbg);
		
		// The request goes out only after every view is bound, because the response handler writes
		// straight into them.
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("user/userGrade", mMap);

	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			this.finish();
			break;
		case R.id.set:
			this.startActivity(new Intent(this,SettingActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// The user name is the only parameter this screen adds to the request.
		mMap.put("userName", Constant.userName);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean success = super.onSuccessResponse(jsonString);
		try {
			if (success) {
				// Here "data" is read as an array of grade entries, one per card.
				JSONArray data = new JSONObject(jsonString).getJSONArray("data");
				JSONObject obj = null;
				for (int i = 0; i < data.length(); i++) {
					obj = data.getJSONObject(i);
					// gradeId arrives as a string and is parsed to an int before it is compared.
					int gradeId = Integer.parseInt(obj.getString("gradeId"));
					// Position, not gradeId, picks the card. For example, data[2] with gradeId 3
					// fills name3 and des3 and sets hyk02 and hyk022 on card 3.
					switch (i) {
					case 0:
						name1Tv.setText(obj.getString("name"));
						des1Tv.setText(obj.getString("descr"));
						// Grade 1 uses the hyk01 pair, grades 2 and 3 share the hyk02 pair, and
						// grades 4 and 5 share the hyk03 pair; the same mapping repeats for every
						// card.
						if (gradeId == 1) {
							card1NameBgRel.setBackgroundResource(R.drawable.hyk01);
							card1TextBgRel.setBackgroundResource(R.drawable.hyk012);
						} else if (gradeId == 2 || gradeId == 3) {
							card1NameBgRel.setBackgroundResource(R.drawable.hyk02);
							card1TextBgRel.setBackgroundResource(R.drawable.hyk022);
						} else if (gradeId == 4 || gradeId == 5) {
							card1NameBgRel.setBackgroundResource(R.drawable.hyk03);
							card1TextBgRel.setBackgroundResource(R.drawable.hyk032);
						}
						break;
					case 1:
						name2Tv.setText(obj.getString("name"));
						des2Tv.setText(obj.getString("descr"));
						if (gradeId == 1) {
							card2NameBgRel.setBackgroundResource(R.drawable.hyk01);
							card2TextBgRel.setBackgroundResource(R.drawable.hyk012);
						} else if (gradeId == 2 || gradeId == 3) {
							card2NameBgRel.setBackgroundResource(R.drawable.hyk02);
							card2TextBgRel.setBackgroundResource(R.drawable.hyk022);
						} else if (gradeId == 4 || gradeId == 5) {
							card2NameBgRel.setBackgroundResource(R.drawable.hyk03);
							card2TextBgRel.setBackgroundResource(R.drawable.hyk032);
						}
						break;
					case 2:
						name3Tv.setText(obj.getString("name"));
						des3Tv.setText(obj.getString("descr"));
						if (gradeId == 1) {
							card3NameBgRel.setBackgroundResource(R.drawable.hyk01);
							card3TextBgRel.setBackgroundResource(R.drawable.hyk012);
						} else if (gradeId == 2 || gradeId == 3) {
							card3NameBgRel.setBackgroundResource(R.drawable.hyk02);
							card3TextBgRel.setBackgroundResource(R.drawable.hyk022);
						} else if (gradeId == 4 || gradeId == 5) {
							card3NameBgRel.setBackgroundResource(R.drawable.hyk03);
							card3TextBgRel.setBackgroundResource(R.drawable.hyk032);
						}
						break;
					case 3:
						name4Tv.setText(obj.getString("name"));
						des4Tv.setText(obj.getString("descr"));
						if (gradeId == 1) {
							card4NameBgRel.setBackgroundResource(R.drawable.hyk01);
							card4TextBgRel.setBackgroundResource(R.drawable.hyk012);
						} else if (gradeId == 2 || gradeId == 3) {
							card4NameBgRel.setBackgroundResource(R.drawable.hyk02);
							card4TextBgRel.setBackgroundResource(R.drawable.hyk022);
						} else if (gradeId == 4 || gradeId == 5) {
							card4NameBgRel.setBackgroundResource(R.drawable.hyk03);
							card4TextBgRel.setBackgroundResource(R.drawable.hyk032);
						}
						break;
					case 4:
						name5Tv.setText(obj.getString("name"));
						des5Tv.setText(obj.getString("descr"));
						if (gradeId == 1) {
							card5NameBgRel.setBackgroundResource(R.drawable.hyk01);
							card5TextBgRel.setBackgroundResource(R.drawable.hyk012);
						} else if (gradeId == 2 || gradeId == 3) {
							card5NameBgRel.setBackgroundResource(R.drawable.hyk02);
							card5TextBgRel.setBackgroundResource(R.drawable.hyk022);
						} else if (gradeId == 4 || gradeId == 5) {
							card5NameBgRel.setBackgroundResource(R.drawable.hyk03);
							card5TextBgRel.setBackgroundResource(R.drawable.hyk032);
						}
						break;
					// Entries beyond the fifth have no card and are skipped.
					default:
						break;
					}
				}
			}
		} catch (JSONException e) {
			// A missing key stops the loop at that entry; cards already filled keep their content,
			// and the later cards stay as the layout set them.
			e.printStackTrace();
		}
		// Returns true whether or not the base call succeeded or parsing failed.
		return true;
	}
}
