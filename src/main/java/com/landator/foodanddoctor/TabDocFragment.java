/*
 * Fetches a paged list from "ency/getEncyList", 30 rows per request, and opens DocDetailActivity
 * for a chosen row. Each successful response appends its rows to the encyclopedias array that the
 * adapter also holds. The page counter advances while fewer than total rows are held, and
 * pull-to-load is switched on or off to match. onLoadMore repeats the request with the current
 * page.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landator.base.BaseAdapterEvent;
import com.landator.base.BaseFragment;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.TabDocAdapter;
import com.landator.foodanddoctor.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabDocFragment extends BaseFragment implements BaseAdapterEvent<JSONObject>, XListView.IXListViewListener {
	private LayoutInflater inflater;
	private XListView listView;
	private TabDocAdapter adapter;
	private int page;
	private JSONArray encyclopedias;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_doc, null);
		this.inflater = inflater;
		initView(view, inflater);
		return view;
	}
	
	@Override
	public void initView(View view, LayoutInflater inflater) {
		// State is reset here, so a rebuilt view starts again from page 1 with an empty array and
		// gets a new adapter on its first response.
		page = 1;
		encyclopedias = new JSONArray();
		adapter = null;
		listView = (XListView)view.findViewById(R.id.list);
		// Both pull gestures start off; pull-to-load is enabled only after a response shows that
		// rows remain.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		initQueue(getActivity());
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("ency/getEncyList", mMap);
	}

	@Override
	public void pressEvent(int id) {
	}
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("userName", Constant.userName);
		mMap.put("type", "1");
		// page is the only parameter this fragment changes between calls, and it is sent as a
		// decimal string.
		mMap.put("page", page+"");
		mMap.put("count", "30");
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean success = super.onSuccessResponse(jsonString);
		try {
			if(success) {
				JSONObject data = new JSONObject(jsonString).getJSONObject("data");
				int total = Integer.parseInt(data.getString("total"));
				JSONArray datas = data.getJSONArray("encyclopedia");
				for(int i=0; i<datas.length(); i++) {
					encyclopedias.put(datas.get(i));
				}
				// Worked case with total 75: the first reply holds 30, so page becomes 2 and
				// loading is on. The next reply makes 60, so page becomes 3. The third makes 75,
				// which is not below 75, so loading turns off.
				if(encyclopedias.length() < total) {
					page++;
					listView.setPullLoadEnable(true);
				}else {
					listView.setPullLoadEnable(false);
				}
				// The adapter is created once per view, on its first success; later pages only
				// notify it because it shares the same array.
				if(adapter == null) {
					adapter = new TabDocAdapter(this, inflater, encyclopedias);
					listView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true in every case, including a failed super check or a caught JSONException.
		return true;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		buildHttpParams();
		volleyRequest("ency/getEncyList", mMap);
	}

	@Override
	public void adapterEvent(JSONObject jobj) {
		try {
			Intent intent = new Intent(getActivity(), DocDetailActivity.class);
			// A row without "id" or "name" throws here; the exception is caught below and no
			// detail screen starts.
			intent.putExtra("encyclopediaId", jobj.getString("id"));
			intent.putExtra("encyclopediaName", jobj.getString("name"));
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
