/*
 * Shows one City per row, the name only, reusing row views through a ViewHolder kept in the view
 * tag; clicks are left to the list that hosts the adapter.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.City;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<City> datas;

	public CityListAdapter(LayoutInflater inflater, List<City> datas) {
		this.inflater = inflater;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new view is inflated only when none is offered for reuse; a reused view brings its
		// holder in its tag, so findViewById runs once per view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.city_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(datas.get(position).getName());
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
	}
}
