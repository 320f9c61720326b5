/*
 * Shows the user's shopping cart from the server, with per-item and select-all selection. An edit
 * mode swaps the pay button for a delete button. The selected items can be deleted on the server
 * or passed as a list to PayDetailFromCartActivity. The command field chooses what buildHttpParams
 * sends and how onSuccessResponse reads the reply: 0 loads the cart and 1 deletes. Selection is
 * stored on each Cart object and shared with CartAdapter, so the delete and pay handlers read it
 * straight from carts.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.BaseAdapterEvent;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.CartAdapter;
import com.landator.foodanddoctor.bean.Cart;
import com.landator.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends BaseActivity implements BaseAdapterEvent,AdapterView.OnItemClickListener {

	private int command;
	private ListView listView;
	private CartAdapter adapter;
	/**
	 * These buttons are swapped in pairs (edit/ok and pay/del), so only one of each pair is
	 * visible at a time.
	 */
	private Button editBtn,okBtn,payBtn,delBtn;
	private ImageButton selectIB;
	private List<Cart> carts = new ArrayList<Cart>();
	/**
	 * Rebuilt from carts on each pay press; it holds the subset handed to the payment screen.
	 */
	private List<Cart> seletcCarts = new ArrayList<Cart>();
	/**
	 * Toggled by the select-all button; it also decides the flag value sent with a delete.
	 */
	private boolean allSelect = false;
	/**
	 * Comma-joined ids for deletion; rebuilt on each delete and cleared after a successful one.
	 */
	private String delIds = "";
	
	@Override
	public void initView() {
		setContentView(R.layout.cart);
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		editBtn = (Button)findViewById(R.id.edit);
		editBtn.setOnClickListener(this);
		okBtn = (Button)findViewById(R.id.ok);
		okBtn.setOnClickListener(this);
		payBtn = (Button)findViewById(R.id.pay);
		payBtn.setOnClickListener(this);
		delBtn = (Button)findViewById(R.id.del);
		delBtn.setOnClickListener(this);
		selectIB = (ImageButton)findViewById(R.id.select);
		selectIB.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.list);
		
		initQueue(this);
		initLoadProgressDialog();
		
		command = 0;
		buildHttpParams();
		volleyRequest("shopcar/getusershopcar", mMap);
	}

	@Override
	public void pressEvent(int rid) {
		switch (rid) {
		case R.id.back:
			finish();
			break;
		case R.id.select:
			allSelect = !allSelect;
			if(allSelect) {
				selectIB.setBackgroundResource(R.drawable.icon_public_radio_on);
			}else {
				selectIB.setBackgroundResource(R.drawable.icon_public_radio_off);
			}
			allSelect(allSelect);
			break;
		case R.id.edit:
			// Only visibility changes here, so item selection survives switching between edit mode
			// and normal mode.
			editBtn.setVisibility(View.INVISIBLE);
			okBtn.setVisibility(View.VISIBLE);
			payBtn.setVisibility(View.INVISIBLE);
			delBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.ok:
			okBtn.setVisibility(View.INVISIBLE);
			editBtn.setVisibility(View.VISIBLE);
			delBtn.setVisibility(View.INVISIBLE);
			payBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.del:
			// Built afresh from the selection each time, so a failed delete's ids are not sent twice.
			delIds = "";
			// For example, selected ids 5 and 9 give "5,9," here, which becomes "5,9" after the
			// trim below.
			for(int i = 0;i < carts.size();i++) {
				Cart cart = carts.get(i);
				if(cart.isSelect()) {
					delIds += cart.getId() + ",";
				}
			}
			// An empty string means nothing was selected, so no request is sent and a prompt is
			// shown instead.
			if(delIds.length() > 0) {
				// drop the trailing comma
				delIds = delIds.substring(0, delIds.length() - 1);
				command = 1;
				buildHttpParams();
				volleyRequest("shopcar/deletegoods", mMap);
			}else {
				Utils.popAppToast(this,getLayoutInflater(), "        请选择商品！", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.pay:
			// Cleared first so items from an earlier press do not pile up.
			seletcCarts.clear();
			for(int i = 0;i < carts.size();i++) {
				Cart cart = carts.get(i);
				if(cart.isSelect()) {
					seletcCarts.add(cart);
				}
			}
			if(seletcCarts.size() == 0) {
				Utils.popAppToast(this,getLayoutInflater(), "        请选择商品！", Toast.LENGTH_SHORT);
			}else {
				// The cast passes the ArrayList as a Serializable extra, so the Cart items must
				// also serialize when the intent is written.
				startActivity(new Intent(this,PayDetailFromCartActivity.class)
				.putExtra("list", (Serializable)seletcCarts));
			}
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
			// The flag is "0" when select-all is on and "1" otherwise; the ids string is sent in
			// both cases.
			if(allSelect) {
				mMap.put("flag", "0");
			}else {
				mMap.put("flag", "1");
			}
			mMap.put("ids", delIds);
		}
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean isSuccess = super.onSuccessResponse(jsonString);
		try {
			if(isSuccess) {
				JSONObject jobj = new JSONObject(jsonString);
				if(command == 0) {
					JSONArray data = jobj.getJSONArray("data");
					// Rows are appended to carts, and each one starts unselected.
					for(int i = 0;i < data.length();i++) {
						JSONObject obj = data.getJSONObject(i);
						Cart cart = new Cart();
						cart.setId(obj.getString("id"));
						cart.setName(obj.getString("goodname"));
						cart.setCode(obj.getString("gCombcode"));
						// Price and number arrive as strings and are parsed; a non-numeric value
						// throws NumberFormatException, which the JSONException catch does not
						// handle.
						cart.setPrice(Float.parseFloat(obj.getString("price")));
						cart.setCount(Integer.parseInt(obj.getString("number")));
						cart.setSelect(false);
						carts.add(cart);
					}
					// The adapter is built over carts only once, and later changes to that list
					// appear through notifyDataSetChanged.
					if(adapter == null) {
						adapter = new CartAdapter(getLayoutInflater(), carts,this);
					}
					listView.setAdapter(adapter);
				}else if(command == 1) {
					Utils.popAppToast(this,getLayoutInflater(), "        删除成功！", Toast.LENGTH_SHORT);
					delIds = "";
					// Removing at i shifts the next item into slot i, so i-- makes the loop check
					// that slot again; with A and B selected and C not, A is removed at 0, i goes
					// back to 0, and B is checked next.
					for(int i = 0;i < carts.size();i++) {
						Cart cart = carts.get(i);
						if(cart.isSelect()) {
							carts.remove(i);
							i--;
						}
					}
					if(adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    
		// Returns true whatever the outcome of parsing.
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	@Override
	public void adapterEvent(Object object) {
		
	}
	
	/**
	 * Sets every item's selection to selected and redraws; it does not change the select-all
	 * button image.
	 */
	public void allSelect(boolean selected) {
		for(int i = 0;i < carts.size();i++) {
			Cart cart = carts.get(i);
			cart.setSelect(selected);
		}
		// The adapter is null until the first load succeeds, so select-all before then only marks
		// the empty list.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
}
