/*
 * Shows the current user's red packets. initView sends "user/getRedPacketList" with
 * Constant.userName as soon as the views are built. onSuccessResponse turns each element of the
 * response's "data" array into a RedPacket, appends it to datas, and on the first success attaches
 * a MyPacketListAdapter backed by that list.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.MyPacketListAdapter;
import com.landator.foodanddoctor.bean.RedPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPacketActivity extends BaseActivity{
	
	private ListView listView;
	
	private MyPacketListAdapter adapter;
	/**
	 * The same list instance is given to the adapter, so items appended here end up in the list
	 * the adapter was built with.
	 */
	private List<RedPacket> datas;
	
	@Override
	public void initView() {
		setContentView(R.layout.my_packet);
		datas = new ArrayList<RedPacket>();
		Button backBtn  = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		Button setBtn  = (Button) findViewById(R.id.set);
		setBtn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		initQueue(this);
		initLoadProgressDialog();
		// The queue and progress dialog are initialised just above, before the request is sent.
		buildHttpParams();
		volleyRequest("user/getRedPacketList", mMap);
	}
	
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.set:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("userName", Constant.userName);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean success = super.onSuccessResponse(jsonString);
		try {
			if(success) {
				JSONObject obj = new JSONObject(jsonString);
				JSONArray array = obj.getJSONArray("data");
				for(int i = 0; i < array.length(); i++) {
					RedPacket r = new RedPacket();
					JSONObject aobj = array.getJSONObject(i);
					// All seven fields are read as strings; if any key is missing, the
					// JSONException ends the loop, and the packets parsed so far stay in datas.
					r.setId(aobj.getString("id"));
					r.setMoney(aobj.getString("money"));
					r.setState(aobj.getString("state"));
					r.setEndTime(aobj.getString("endTime"));
					r.setType(aobj.getString("type"));
					r.setSource(aobj.getString("source"));
					r.setApplication(aobj.getString("application"));
					datas.add(r);
				}
				// The adapter is created and attached only on the first successful response, and
				// every response appends to the same datas list.
				if(adapter == null) {
					adapter = new MyPacketListAdapter(getLayoutInflater(), datas);
					listView.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true whether or not the response was a success or parsed cleanly.
		return true;
	}
}
