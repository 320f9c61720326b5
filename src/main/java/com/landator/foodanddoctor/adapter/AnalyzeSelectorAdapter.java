/*
 * Backs one column of KeySelect keywords, reusing row views through a ViewHolder tag. Each bind
 * colours the name by the keyword's selected flag and attaches a listener that flips that flag on
 * the shared KeySelect object, reports it to the BaseAdapterEvent and redraws. Because the flag
 * lives on the object, the selection survives view recycling and is seen by any other code holding
 * the same list.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landator.base.BaseAdapterEvent;
import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.KeySelect;

import java.util.List;

/**
 * One column of keywords; a tap flips the keyword's selection, reports it, then redraws.
 */
public class AnalyzeSelectorAdapter extends BaseAdapter {
	private BaseAdapterEvent<KeySelect> event;
	private LayoutInflater inflater;
	private List<KeySelect> datas;

	public AnalyzeSelectorAdapter(BaseAdapterEvent<KeySelect> event, LayoutInflater inflater, List<KeySelect> datas) {
		this.event = event;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.analyze_selector_item, null);
			holder.item = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The key is final so the listener below captures this row's keyword; rebinding replaces
		// the listener, so recycled rows never act on an old keyword.
		final KeySelect key = datas.get(position);
		holder.item.setText(key.getName());
		int color = key.isSelected() ? R.color.app_color : R.color.text_important;
		holder.item.setTextColor(inflater.getContext().getResources().getColor(color));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped before the event, so the handler already sees the new state.
				key.setSelected(!key.isSelected());
				event.adapterEvent(key);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		TextView item;
	}
}
