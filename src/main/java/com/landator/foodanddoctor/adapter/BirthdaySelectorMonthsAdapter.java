/*
 * Shows a fixed array of month labels, one row each, reusing row views through a ViewHolder tag.
 * Every row shows its divider except the last.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landator.foodanddoctor.R;

/**
 * Month list of the birthday selector; the last row has no divider.
 */
public class BirthdaySelectorMonthsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] months;

	public BirthdaySelectorMonthsAdapter(LayoutInflater inflater, String[] months) {
		this.inflater = inflater;
		this.months = months;
	}

	@Override
	public int getCount() {
		return months.length;
	}

	@Override
	public Object getItem(int position) {
		return months[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.birthday_month_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(months[position]);
		// With 12 months, position 11 hides its line and positions 0 to 10 show it; INVISIBLE
		// keeps the row height unchanged.
		holder.line.setVisibility(position == months.length - 1 ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
		View line;
	}
}
