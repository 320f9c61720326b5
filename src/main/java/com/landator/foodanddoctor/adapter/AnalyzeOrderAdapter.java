/*
 * Backs a list of KeyOrder keywords in one of two modes chosen by type. getView reuses row views
 * through a ViewHolder stored as the view tag, shows each keyword's name and, when it is ranked,
 * its index. In mode 0 each row gets a click listener that hands an unranked keyword to the
 * BaseAdapterEvent and redraws. The adapter keeps the list reference it is given, so changes the
 * caller makes to that list show after update.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landator.base.BaseAdapterEvent;
import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.KeyOrder;

import java.util.List;

/**
 * Type 0 lists the selected keywords, where a tap on an unranked one reports it for ranking;
 * type 1 lists the ranked keywords with their index.
 */
public class AnalyzeOrderAdapter extends BaseAdapter {
	private BaseAdapterEvent<KeyOrder> event;
	private LayoutInflater inflater;
	private List<KeyOrder> datas;
	/**
	 * 0 makes rows clickable and paints ranked names in app_color; any other value attaches no
	 * listener and paints every name in text_important.
	 */
	private int type;

	public AnalyzeOrderAdapter(BaseAdapterEvent<KeyOrder> event, LayoutInflater inflater, List<KeyOrder> datas, int type) {
		this.event = event;
		this.inflater = inflater;
		this.datas = datas;
		this.type = type;
	}

	/**
	 * Redraws every row; call it after changing the list or a keyword's index.
	 */
	public void update() {
		notifyDataSetChanged();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.analyze_order_item, null);
			holder.item = (TextView) convertView.findViewById(R.id.item);
			holder.index = (TextView) convertView.findViewById(R.id.index);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final KeyOrder key = datas.get(position);
		// A keyword is ranked when its index is non-null and not the string "0"; index "2" shows
		// "2", while null or "0" shows an empty index.
		final boolean ranked = key.getIndex() != null && !key.getIndex().equals("0");
		holder.item.setText(key.getName());
		holder.index.setText(ranked ? key.getIndex() : "");
		int color = (type == 0 && ranked) ? R.color.app_color : R.color.text_important;
		holder.item.setTextColor(inflater.getContext().getResources().getColor(color));
		// The listener captures this row's key and ranked flag and is set again on each bind, so a
		// recycled view acts on the keyword it now shows.
		if (type == 0) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on a ranked keyword does nothing; otherwise the redraw shows whatever
					// index the event handler set on the key.
					if (!ranked) {
						event.adapterEvent(key);
						notifyDataSetChanged();
					}
				}
			});
		}
		return convertView;
	}

	public final class ViewHolder {
		TextView item;
		TextView index;
	}
}
