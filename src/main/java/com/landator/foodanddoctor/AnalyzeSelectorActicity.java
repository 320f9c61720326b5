/*
 * Lets the user pick between two and seven body-state descriptions and asks the server what to do
 * with them. The command field is shared state that ties each request to its reply: 0 loads the
 * descriptions for the intent's id and splits them into three columns, and 1 sends the chosen ids.
 * Depending on the reply's order value, the user goes to the cookbook, to the ranking screen, or
 * to a further selection screen with extra descriptions. adapterEvent keeps keywordsSelected in
 * step with the taps made in the three lists.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.landator.base.BaseActivity;
import com.landator.base.BaseAdapterEvent;
import com.landator.base.constant.Constant;
import com.landator.base.constant.NineFoodTypeConstant;
import com.landator.foodanddoctor.adapter.AnalyzeSelectorAdapter;
import com.landator.foodanddoctor.bean.KeySelect;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.foodanddoctor.view.NoScrollListView;
import com.landator.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyzeSelectorActicity extends BaseActivity implements BaseAdapterEvent<KeySelect>{
	private NoScrollListView listLeft;
	private NoScrollListView listCenter;
	private NoScrollListView listRight;
	
	private AnalyzeSelectorAdapter adapterLeft;
	private AnalyzeSelectorAdapter adapterCenter;
	private AnalyzeSelectorAdapter adapterRight;
	
	private List<KeySelect> keywordsLeft;
	private List<KeySelect> keywordsCenter;
	private List<KeySelect> keywordsRight;
	/**
	 * keywordsAll keeps every description received, including any past the eighteenth that no
	 * column shows, so ids returned later can be mapped back to their objects.
	 */
	private List<KeySelect> keywordsAll;
	
	/**
	 * Set just before buildHttpParams and volleyRequest and read again in onSuccessResponse, so it
	 * must not change while a request is pending.
	 */
	private int command;
	private List<KeySelect> keywordsSelected;
	private String id;
	private String keyStr = "";
	
	@Override
	public void initView() {
		setContentView(R.layout.analyze_selector);
		
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		Button set = (Button)findViewById(R.id.set);
		set.setOnClickListener(this);
		Button next = (Button)findViewById(R.id.next);
		next.setOnClickListener(this);
		
		listLeft = (NoScrollListView)findViewById(R.id.left);
		listCenter = (NoScrollListView)findViewById(R.id.center);
		listRight = (NoScrollListView)findViewById(R.id.right);
		
		keywordsLeft = new ArrayList<KeySelect>();
		keywordsCenter = new ArrayList<KeySelect>();
		keywordsRight = new ArrayList<KeySelect>();
		keywordsAll = new ArrayList<KeySelect>();
		keywordsSelected = new ArrayList<KeySelect>();
		
		id = this.getIntent().getStringExtra("id");
		
		// Without an id no request is made and the three columns stay empty.
		if (!Utils.isEmpty(id)) {
			initQueue(this);
			initLoadProgressDialog();
			command = 0;
			buildHttpParams();
			volleyRequest("onDisease/getDescrWords",mMap);
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.set:
			Intent intent = new Intent(this,SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.next:
			// Fewer than two picks shows a dialog whose listeners do nothing, and no request is
			// sent.
			if (keywordsSelected.size() < 2) {
				String content = "请您至少选择2组最能反映您身体现状的描述!";
				AppDialog.OnFirstDialogListener cancelListener = new AppDialog.OnFirstDialogListener() {
					public void onClick() {}};

				AppDialog.OnSecondDialogListener okListener = new AppDialog.OnSecondDialogListener() {
				public void onClick() {}};
				
				AppDialog dialog = new AppDialog(this, content, true, 0, cancelListener,okListener);
				dialog.show();
				
				return;
			}
			keyStr = "";
			for (int i = 0; i < keywordsSelected.size(); i++) {
				KeySelect keySelect = keywordsSelected.get(i);
				keyStr = keyStr+keySelect.getId()+",";
			}
			keyStr = keyStr.substring(0, keyStr.length() - 1);
			
			// command must be 1 before buildHttpParams so that keyIds and order "0" are added and
			// the reply is handled as a keyword result.
			command = 1;
			buildHttpParams();
			volleyRequest("bodytype/treatwords", mMap);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		
		// Both branches send userName; command 0 adds the description set id, command 1 adds the
		// joined keyword ids and order "0", and any other value adds nothing here.
		if (command == 0) {
			mMap.put("userName", Constant.userName);
			mMap.put("id", id);
		}else if (command == 1) {
			mMap.put("userName", Constant.userName);
			mMap.put("keyIds", keyStr);
			mMap.put("order", "0");
		}
	}
	
	@Override
	public boolean onSuccessResponse(String response) {
		boolean isSuccess = super.onSuccessResponse(response);
		
		try {
			if (isSuccess) {
				if (command == 0) {
					JSONObject jobj = new JSONObject(response);
					JSONObject data = jobj.getJSONObject("data");
					JSONArray keywords = data.getJSONArray("keywords");
					if (keywords != null) {
						Gson gson = new Gson();
						// split the keywords into three columns of six
						for (int i = 0; i < keywords.length(); i++) {
							KeySelect key = gson.fromJson(keywords.getJSONObject(i).toString(), KeySelect.class);
							// Items 0 to 5 go left, 6 to 11 to the center and 12 to 17 to the
							// right. For example, a 14-item array gives columns of 6, 6 and 2.
							if (i < 6) {
								keywordsLeft.add(key);
							}else if (i < 12) {
								keywordsCenter.add(key);
							}else if (i < 18) {
								keywordsRight.add(key);
							}
							keywordsAll.add(key);
						}
						// Adapters are created only on the first load and keep referring to these
						// same lists.
						if (adapterLeft == null) {
							adapterLeft = new AnalyzeSelectorAdapter(this,getLayoutInflater(), keywordsLeft);
							listLeft.setAdapter(adapterLeft);
						}
						if (adapterCenter == null) {
							adapterCenter = new AnalyzeSelectorAdapter(this,getLayoutInflater(), keywordsCenter);
							listCenter.setAdapter(adapterCenter);
						}
						if (adapterRight == null) {
							adapterRight = new AnalyzeSelectorAdapter(this,getLayoutInflater(), keywordsRight);
							listRight.setAdapter(adapterRight);
						}
					}
				}
				else if (command == 1) {
					JSONObject jobj = new JSONObject(response);
					JSONObject data = jobj.getJSONObject("data");
					String order = data.getString("order");
					// order "0" goes straight to the cookbook with the returned body type ids, "1"
					// asks the user to rank the picks first, and "2" offers more descriptions; any
					// other value does nothing.
					if (order.equals("0")) {
						JSONArray ids = data.getJSONArray("ids");
						String idStr = "";
						for (int i = 0; i < ids.length(); i++) {
							String bodyTypeId = ids.getString(i);
							idStr = idStr + bodyTypeId + ",";
						}
						
						if (idStr.length() > 0) {
							idStr = idStr.substring(0,idStr.length()-1);
						}
						Intent intent = new Intent(this, CookbookActivity.class);
						intent.putExtra("ids", idStr);
						intent.putExtra("id", id);
						intent.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_ZHOU));
						startActivity(intent);
						
					}else if (order.equals("1")) {
						Intent intent = new Intent(this, AnalyzeOrderActicity.class);
						intent.putExtra("keywords",(Serializable)keywordsSelected);
						intent.putExtra("id", id);
						startActivity(intent);
						
					}
					else if (order.equals("2")) {
						// Each returned id is matched against keywordsAll and the first match is
						// kept, so ids with no match are skipped and the array can be shorter than
						// ids.
						JSONArray ids = data.getJSONArray("ids");
						List<KeySelect> array = new ArrayList<KeySelect>();
						for (int i = 0; i < ids.length(); i++) {
							String addId = ids.getString(i);
							for (int j = 0; j < keywordsAll.size(); j++) {
								KeySelect keySelect = keywordsAll.get(j);
								// This local id shadows the field only inside the inner loop, and
								// the extra below still uses the field.
								String id = keySelect.getId();
								if (addId.equals(id)) {
									array.add(keySelect);
									break;
								}
							}
						}
						Intent intent = new Intent(this, AnalyzeSelectorOtherActicity.class);
						intent.putExtra("keywords", (Serializable)keywordsSelected);
						intent.putExtra("other", (Serializable)array);
						intent.putExtra("id", id);
						startActivity(intent);
						
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public void adapterEvent(KeySelect keyObj) {
		// keyObj arrives already carrying its new selection state. A new pick when seven are held
		// is undone and a dialog states the limit, so the list never exceeds seven.
		if (keywordsSelected.size() >= 7 && keyObj.isSelected()) {
			keyObj.setSelected(false);
			String content = "最多只可以选择7组最能反映您身体现状的描述哦!";
			AppDialog.OnFirstDialogListener cancelListener = new AppDialog.OnFirstDialogListener() {
				public void onClick() {}};

			AppDialog.OnSecondDialogListener okListener = new AppDialog.OnSecondDialogListener() {
			public void onClick() {}};
			
			AppDialog dialog = new AppDialog(this, content, true, 0, cancelListener,okListener);
			dialog.show();
			return;
		}
		
		// A deselect removes the first entry with the same id, and an id that is not found leaves
		// the list unchanged.
		if (!keyObj.isSelected()) {
			String id = keyObj.getId();
			for (int i = 0; i < keywordsSelected.size(); i++) {
				KeySelect keySelect = keywordsSelected.get(i);
				if (keySelect.getId().equals(id)) {
					keywordsSelected.remove(i);
					return;
				}
			}
		}else {
			keywordsSelected.add(keyObj);
		}
		
	}
}
