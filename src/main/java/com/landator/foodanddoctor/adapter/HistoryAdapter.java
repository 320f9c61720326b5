/*
 * Binds a list of Collect records to rows of the history_item layout, showing each record's
 * getZhengzhuang, date, body type and body key text with fixed label prefixes. Rows are recycled:
 * a view is inflated and its ViewHolder built only when convertView is null, and otherwise the
 * holder is read back from the view's tag.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.Collect;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; every count and bind reads the caller's list as it is at that
	 * moment.
	 */
	private List<Collect> datas;

	public HistoryAdapter(LayoutInflater inflater, List<Collect> datas) {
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

	public final class ViewHolder {
		TextView bingzhengTv;//病症
		TextView dateTv;//日期
		TextView bodyTypeTv;//体质
		TextView bodyKeyTv;//健康密码
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row runs the findViewById lookups; reused rows skip straight to binding.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_item,null);

			holder.bingzhengTv=(TextView)convertView.findViewById(R.id.bingzheng);
			holder.dateTv=(TextView)convertView.findViewById(R.id.date);
			holder.bodyTypeTv=(TextView)convertView.findViewById(R.id.bodytype);
			holder.bodyKeyTv=(TextView)convertView.findViewById(R.id.bodykey);

			// The tag is where the else branch finds the holder again on reuse.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final Collect c=datas.get(position);
		
		// Each field is rewritten on every bind so a recycled row never shows the previous
		// record's text.
		holder.bingzhengTv.setText("身体征状:"+c.getZhengzhuang());
		holder.dateTv.setText(c.getDate());
		holder.bodyTypeTv.setText("体质分型:"+c.getBodyType());
		holder.bodyKeyTv.setText("健康密码:"+c.getBodyKey());

		return convertView;
	}
}
