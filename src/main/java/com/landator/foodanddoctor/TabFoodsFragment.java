/*
 * Shows a paged list of food encyclopedia entries plus a keyword search that opens a food detail
 * screen. initView asks for the first list page, onLoadMore asks for later pages, and the search
 * button asks for a single match. All three set the shared command field just before calling
 * buildHttpParams and volleyRequest. That field tells buildHttpParams which parameters to add, and
 * tells onSuccessResponse which response shape to parse. List pages are appended to one
 * encyclopedias array that backs the adapter, and load-more stays enabled only while fewer entries
 * are held than the server's total.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landator.base.BaseAdapterEvent;
import com.landator.base.BaseFragment;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.TabFoodsAdapter;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.foodanddoctor.view.XListView;
import com.landator.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFoodsFragment extends BaseFragment implements BaseAdapterEvent<JSONObject>, XListView.IXListViewListener {

	private EditText keyEt;
	private XListView listView;
	private LayoutInflater inflater;
	private TabFoodsAdapter adapter;
	/**
	 * One-based number of the next list page to request, sent as "page"; it only advances after a
	 * page arrives and the collected count is still below the total.
	 */
	private int page;
	/**
	 * All list entries received so far, across pages, in arrival order; initView resets it to
	 * empty, so a rebuilt view starts over.
	 */
	private JSONArray encyclopedias;
	private int command; // 用于区分同意Activity内不同的请求指令，自定义，没有规律
	private String key;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_foods, null);
		// Kept because onSuccessResponse needs it later to build the adapter and the not-found
		// toast.
		this.inflater = inflater;
		initView(view, inflater);
		return view;
	}

	@Override
	public void initView(View view, final LayoutInflater inflater) {
		// Paging state is reset on every view build: page 1, an empty array and no adapter, so the
		// first response creates a new adapter.
		page = 1;
		encyclopedias = new JSONArray();
		adapter = null;
		((Button) view.findViewById(R.id.search)).setOnClickListener(this);
		keyEt = (EditText) view.findViewById(R.id.key);
		listView = (XListView) view.findViewById(R.id.list);
		// Load-more stays off until a response shows more entries remain; pull-refresh stays off,
		// and onRefresh does nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		initQueue(getActivity());
		initLoadProgressDialog();
		// Command 0 selects the list parameters here and the list branch when the response is
		// handled.
		command = 0;
		buildHttpParams();
		volleyRequest("ency/getEncyList", mMap);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.search:
			// Stored in a field rather than passed along, because buildHttpParams reads key from
			// the field.
			key = keyEt.getText().toString().trim();
			// A blank keyword, including one of only spaces, shows a dialog and sends no request;
			// both dialog listeners do nothing.
			if (Utils.isEmpty(key)) {
				AppDialog dialog = new AppDialog(getActivity(), "请输入您要找的食材!", true,
						1, new AppDialog.OnFirstDialogListener() {

							@Override
							public void onClick() {

							}
						}, new AppDialog.OnSecondDialogListener() {

							@Override
							public void onClick() {

							}
						}, getResources().getString(R.string.alert_custem1), null);
				dialog.show();
				break;
			}
			command = 1;
			buildHttpParams();
			volleyRequest("food/getFoodSearchInfo", mMap);
			break;
		default:
			break;
		}
	}

	/**
	 * 建立HTTP请求
	 */
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// Command 0 asks for 30 entries of type 0 starting at the current page; command 1 sends
		// only the user name and the keyword.
		if (command == 0) {
			mMap.put("userName", Constant.userName);
			mMap.put("type", "0");
			mMap.put("page", page + "");
			mMap.put("count", "30");
		}else if(command == 1){
			mMap.put("userName", Constant.userName);
			mMap.put("keyword", key);
		}
	}

	/**
	 * 成功处理
	 */
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean success = super.onSuccessResponse(jsonString);
		try {
			if (success) {
				if (command == 0) {
					JSONObject data = new JSONObject(jsonString).getJSONObject("data");
					int total = Integer.parseInt(data.getString("total"));
					JSONArray datas = data.getJSONArray("encyclopedia");
					for (int i = 0; i < datas.length(); i++) {
						encyclopedias.put(datas.get(i));
					}
					// Example with total 75: after page 1 the array holds 30, so page becomes 2.
					// After page 2 it holds 60, so page becomes 3. After page 3 it holds 75,
					// load-more turns off and page stays 3.
					if (encyclopedias.length() < total) {
						page = page + 1;
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
					// The adapter is created once per view around the growing encyclopedias array.
					// Later pages only notify it, because the same array is appended to.
					if (adapter == null) {
						adapter = new TabFoodsAdapter(this, inflater, encyclopedias);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				if (command == 1) {
					JSONObject food = new JSONObject(jsonString).getJSONObject("data").getJSONObject("food");
					// An id of "-1" is the server's answer for no match; any other id opens the
					// detail screen with id, name and encycInfo.
					if (food.getString("id").equals("-1")) {
						Utils.popAppToast(getActivity(), inflater, "        没有找到您需要的食材，请输入确切完整的食材名称再试试吧！", Toast.LENGTH_LONG);
					} else {
						Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
						intent.putExtra("encyclopediaId", food.getString("id"));
						intent.putExtra("encyclopediaName", food.getString("name"));
						intent.putExtra("encyclopediaContent", food.getString("encycInfo"));
						startActivity(intent);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true whatever the base result was, and also after a parse error.
		return true;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		command = 0;
		buildHttpParams();
		volleyRequest("ency/getEncyList", mMap);
	}

	@Override
	public void adapterEvent(JSONObject jobj) {
		try {
			// A tapped list item passes only id and name, not the content that the search path
			// passes.
			Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
			intent.putExtra("encyclopediaId", jobj.getString("id"));
			intent.putExtra("encyclopediaName", jobj.getString("name"));
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
