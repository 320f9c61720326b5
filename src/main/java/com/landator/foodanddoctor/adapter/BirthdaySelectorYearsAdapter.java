/*
 * Shows a fixed array of year labels and marks at most one of them with a check view. The marked
 * position lives in selected, and updateSelected changes it and redraws every row.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landator.foodanddoctor.R;

/**
 * Year list of the birthday selector; the year passed to updateSelected shows a check mark.
 */
public class BirthdaySelectorYearsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] years;
	/**
	 * -1 matches no position, so no year is marked until updateSelected is called.
	 */
	private int selected = -1;

	public BirthdaySelectorYearsAdapter(LayoutInflater inflater, String[] years) {
		this.inflater = inflater;
		this.years = years;
	}

	/**
	 * Takes a position in years; a value outside 0..length-1 clears every mark.
	 */
	public void updateSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return years.length;
	}

	@Override
	public Object getItem(int position) {
		return years[position];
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
			convertView = inflater.inflate(R.layout.birthday_year_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.checked = convertView.findViewById(R.id.checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(years[position]);
		// Every row sets the check view's visibility on every bind, so a recycled view that was
		// marked loses the mark.
		holder.checked.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
		View checked;
	}
}
