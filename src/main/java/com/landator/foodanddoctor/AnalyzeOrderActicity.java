/*
 * Lets the user rank the keywords chosen on the previous screen and then sends that ranking to the
 * server. initView copies the incoming KeySelect extras into KeyOrder items for the upper list,
 * and each tap reported through adapterEvent appends an item to the ranked list with its position.
 * Once every item is ranked, pressEvent joins the ids in rank order and posts them, and
 * onSuccessResponse opens the cookbook screen when the reply carries order "0".
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.BaseAdapterEvent;
import com.landator.base.constant.Constant;
import com.landator.base.constant.NineFoodTypeConstant;
import com.landator.foodanddoctor.adapter.AnalyzeOrderAdapter;
import com.landator.foodanddoctor.bean.KeyOrder;
import com.landator.foodanddoctor.bean.KeySelect;
import com.landator.foodanddoctor.view.NoScrollListView;
import com.landator.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyzeOrderActicity extends BaseActivity implements BaseAdapterEvent<KeyOrder>{
	private NoScrollListView listSelected;
	private NoScrollListView listOrder;
	private AnalyzeOrderAdapter adapterSelected;
	private AnalyzeOrderAdapter adapterOrder;
	/**
	 * keywordsSelected holds every keyword passed in, and keywordsOrder holds the same objects in
	 * the order they were tapped, so a full ranking means both lists have the same size.
	 */
	private List<KeyOrder> keywordsSelected;
	private List<KeyOrder> keywordsOrder;
	private String id;
	private String keyStr = "";
	
	@Override
	public void initView() {
		setContentView(R.layout.analyze_order);
		
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		Button set = (Button)findViewById(R.id.set);
		set.setOnClickListener(this);
		Button next = (Button)findViewById(R.id.next);
		next.setOnClickListener(this);
		Button order_again = (Button)findViewById(R.id.order_again);
		order_again.setOnClickListener(this);
		
		listSelected = (NoScrollListView)findViewById(R.id.selected);
		listOrder = (NoScrollListView)findViewById(R.id.order);
		
		keywordsSelected = new ArrayList<KeyOrder>();
		keywordsOrder = new ArrayList<KeyOrder>();
		
		// The "keywords" extra must be present for the loop below to run, and only id, name and
		// bodytypeid are carried over into each KeyOrder.
		id = this.getIntent().getStringExtra("id");
		List<KeySelect> keywords = (ArrayList<KeySelect>) this.getIntent().getSerializableExtra("keywords");
		for (int i = 0; i < keywords.size(); i++) {
			KeySelect keySelect = keywords.get(i);
			KeyOrder key = new KeyOrder();
			key.setId(keySelect.getId());
			key.setName(keySelect.getName());
			key.setBodytypeid(keySelect.getBodytypeid());
			keywordsSelected.add(key);
		}
		
		if (adapterSelected == null) {
			// This activity, as the BaseAdapterEvent, is handed to both adapters, which differ
			// only in the final argument: 0 here and 1 for the ranking list.
			adapterSelected = new AnalyzeOrderAdapter(this,getLayoutInflater(), keywordsSelected,0);
			listSelected.setAdapter(adapterSelected);
		}
		if (adapterOrder == null) {
			adapterOrder = new AnalyzeOrderAdapter(this,getLayoutInflater(), keywordsOrder,1);
			listOrder.setAdapter(adapterOrder);
		}
		
		initQueue(this);
		initLoadProgressDialog();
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
		case R.id.order_again:
			// Resetting every index to "0" and clearing keywordsOrder lets the user start the
			// ranking over, and both adapters are refreshed so the views match the lists.
			for (int i = 0; i < keywordsSelected.size(); i++) {
				KeyOrder keyOrder = keywordsSelected.get(i);
				keyOrder.setIndex("0");
			}
			keywordsOrder.clear();
			adapterSelected.update();
			adapterOrder.update();
			
			break;
		case R.id.next:
			// Ranking counts as complete only when the two lists are the same size. For example, 3
			// selected and 2 ordered shows the toast and sends nothing.
			if (keywordsOrder.size() != keywordsSelected.size()) {
				Utils.popAppToast(this, getLayoutInflater(), "        请完成排序！", Toast.LENGTH_SHORT);
				return;
			}
			keyStr = "";
			for (int i = 0; i < keywordsOrder.size(); i++) {
				KeyOrder keyOrder = keywordsOrder.get(i);
				keyStr = keyStr+keyOrder.getId()+",";
			}
			// Drops the trailing comma, so ids 5, 2 and 8 tapped in that order give "5,2,8".
			keyStr = keyStr.substring(0, keyStr.length() - 1);
			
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
		
		mMap.put("userName", Constant.userName);
		mMap.put("keyIds", keyStr);
		// This screen sends order "1" with the ranked ids, while the selector screen sends "0" to
		// the same endpoint.
		mMap.put("order", "1");
	}
	
	@Override
	public boolean onSuccessResponse(String response) {
		boolean isSuccess = super.onSuccessResponse(response);
		
		try {
			if (isSuccess) {
				JSONObject jobj = new JSONObject(response);
				JSONObject data = jobj.getJSONObject("data");
				String order = data.getString("order");
				// Only an order of "0" in the reply leads on, and any other value leaves the user
				// on this screen.
				if (order.equals("0")) {
					JSONArray ids = data.getJSONArray("ids");
					String idStr = "";
					for (int i = 0; i < ids.length(); i++) {
						String bodyTypeId = ids.getString(i);
						idStr = idStr + bodyTypeId + ",";
					}
					
					// An empty "ids" array leaves idStr empty, with no trailing comma to drop.
					if (idStr.length() > 0) {
						idStr = idStr.substring(0,idStr.length()-1);
					}
					Intent intent = new Intent(this, CookbookActivity.class);
					intent.putExtra("ids", idStr);
					intent.putExtra("id", id);
					intent.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_ZHOU));
					startActivity(intent);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public void adapterEvent(KeyOrder keyObj) {
		// Positions start at 1, so with two items already ranked the tapped one gets index "3" and
		// is appended.
		int index = keywordsOrder.size()+1;
		keyObj.setIndex(Integer.toString(index));
		keywordsOrder.add(keyObj);
		adapterOrder.update();
	}
}
