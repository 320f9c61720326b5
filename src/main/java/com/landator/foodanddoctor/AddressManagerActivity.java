/*
 * Loads the user's addresses from the server into a list and supports adding, editing and deleting
 * them. When the screen is started with "isChoose", tapping a row returns that address to the
 * caller. The command field tells buildHttpParams and onSuccessResponse which request is in
 * flight: 0 loads all addresses and 1 deletes the one at delIndex/delId. AddressAdapter reports
 * row actions through adapterEvent, and onResume reloads the list when AddressEdit's static flags
 * show a change.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.BaseAdapterEvent;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.AddressAdapter;
import com.landator.foodanddoctor.bean.Address;
import com.landator.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends BaseActivity implements BaseAdapterEvent,AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Must be set before buildHttpParams and must still hold when the reply arrives, since both
	 * branch on it.
	 */
	private int command;
	private List<Address> list = new ArrayList<Address>();
	private AddressAdapter adapter;
	/**
	 * The server id sent with a delete request, taken from the row at delIndex.
	 */
	private String delId;
	/**
	 * The list position removed locally once the delete succeeds.
	 */
	private int delIndex;
	private ImageView emptyImv;
	
	@Override
	public void initView() {
		setContentView(R.layout.address_manager);
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.add)).setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.addresslist);
		// Row clicks are wired only in choose mode, so in plain management mode tapping a row does
		// nothing here.
		if(getIntent().getBooleanExtra("isChoose", false)) {
			listView.setOnItemClickListener(this);
		}
		emptyImv = (ImageView)findViewById(R.id.empty);
		
		command = 0;
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("receiveaddress/getalladdress", mMap);
	}

	@Override
	public void pressEvent(int rid) {
		switch (rid) {
		case R.id.back:
			finish();
			break;
		case R.id.add:
			startActivity(new Intent(this,AddressEdit.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		if(command == 0) {
			mMap.put("userName", Constant.userName);
		}else if(command == 1) {
			mMap.put("userName", Constant.userName);
			mMap.put("id", delId);
		}
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean isSuccess = super.onSuccessResponse(jsonString);
		try {
			if(isSuccess) {
				if(command == 0) {
					JSONObject jobj = new JSONObject(jsonString);
					JSONArray data = jobj.getJSONArray("data");
					// An empty array shows the placeholder image and returns early, before the
					// list is cleared.
					if(data == null || data.length() == 0) {
						emptyImv.setVisibility(View.VISIBLE);
						return true;
					}
					list.clear();
					for(int i = 0;i < data.length();i++) {
						Address address = new Address();
						JSONObject obj = data.getJSONObject(i);
						address.setId(obj.getString("id"));
						address.setReiceiveName(obj.getString("reiceiveName"));
						address.setReiceiveTel(obj.getString("reiceiveTel"));
						address.setReiceiveAddress(obj.getString("reiceiveAddress"));
						// isDefault arrives as text; only "1" counts as default, and any other
						// value counts as not default.
						if(obj.getString("isDefault").equals("1")) {
							address.setDefault(true);
						}else {
							address.setDefault(false);
						}
						list.add(address);
					}
					// A fresh adapter is built on each load instead of refreshing the old one.
					adapter = new AddressAdapter(getLayoutInflater(),list,this);
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					emptyImv.setVisibility(View.INVISIBLE);
				}else if(command == 1) {
					Utils.popAppToast(this,getLayoutInflater(), "        删除成功！", Toast.LENGTH_SHORT);
					// Removing the row locally avoids a reload; for example, deleting position 2
					// of 4 rows leaves 3 rows.
					list.remove(delIndex);
					adapter.notifyDataSetChanged();
					if(list.isEmpty()) {
						emptyImv.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// hasEdit is cleared here after it triggers the reload, so a later resume without a new
		// edit does not fetch again.
		if(AddressEdit.hasEdit) {
			command = 0;
			buildHttpParams();
			volleyRequest("receiveaddress/getalladdress", mMap);
			AddressEdit.hasEdit = false;
		}else if(AddressEdit.hasAdd) {
			command = 0;
			buildHttpParams();
			volleyRequest("receiveaddress/getalladdress", mMap);
		}
	}
	
	@Override
	public void adapterEvent(Object object) {
		// an Integer is a delete request for that position, an Address opens it for editing
		if(object instanceof Integer) {
			// The position is taken from the list as it stands now, and the same index is removed
			// again on success.
			delIndex = ((Integer)object).intValue();
			Address address = list.get(delIndex);
			delId = address.getId();
			command = 1;
			buildHttpParams();
			volleyRequest("receiveaddress/deleteaddress", mMap);
		}else if(object instanceof Address) {
			Intent intent = new Intent(this,AddressEdit.class);
			intent.putExtra("address", (Address)object);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Address address = list.get(arg2);
		Intent intent = new Intent();
		intent.putExtra("address", address);
		// The chosen address goes back under the same "address" key that AddressEdit reads.
		setResult(0, intent);
		finish();
	}

}
