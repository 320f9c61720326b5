/*
 * Shows one RedPacket per row, reusing row views through a ViewHolder tag. Each row shows money,
 * source, application, state and end time straight from the bean's strings, without parsing or
 * formatting them.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.RedPacket;

import java.util.List;

/**
 * Red packet list: money, source, use, state and end date of each packet.
 */
public class MyPacketListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RedPacket> datas;

	public MyPacketListAdapter(LayoutInflater inflater, List<RedPacket> datas) {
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
			convertView = inflater.inflate(R.layout.my_packet_item, null);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			// The yongtu view shows the packet's application field.
			holder.yongtu = (TextView) convertView.findViewById(R.id.yongtu);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RedPacket r = datas.get(position);
		// money is a String added after the currency sign as it stands: "5" shows "￥5", with no
		// two-decimal formatting as used for cart prices.
		holder.price.setText("￥" + r.getMoney());
		holder.source.setText(r.getSource());
		holder.yongtu.setText(r.getApplication());
		holder.state.setText(r.getState());
		// endTime is shown as stored, with no date parsing.
		holder.date.setText(r.getEndTime());
		return convertView;
	}

	public final class ViewHolder {
		TextView source;
		TextView price;
		TextView yongtu;
		TextView state;
		TextView date;
	}
}
