/*
 * Shows one Order per row, reusing row views through a ViewHolder tag. Each bind writes the order
 * number, date, a state label, the total and contact details, and builds a text block with one
 * line per Cart in the order. An order whose state is not "1" shows a pay button whose listener
 * sends the row position, boxed as an Integer, to the BaseAdapterEvent; the handler looks the
 * order up by that position.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.landator.base.BaseAdapterEvent;
import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.Cart;
import com.landator.foodanddoctor.bean.Order;

import java.util.List;

/**
 * Order list; an unpaid order (state other than "1") shows a pay button that reports its position.
 */
public class OrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Order> datas;
	private BaseAdapterEvent event;

	public OrderAdapter(LayoutInflater inflater, List<Order> datas, BaseAdapterEvent event) {
		this.inflater = inflater;
		this.datas = datas;
		this.event = event;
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

	/**
	 * position is final because the pay listener captures it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.pay = (Button) convertView.findViewById(R.id.pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = datas.get(position);
		// Only the exact string "1" counts as paid; null or any other value counts as unpaid.
		boolean paid = "1".equals(order.getState());
		holder.title.setText(order.getOrderNo());
		holder.date.setText(order.getDate());
		// The first label is used for state "1", the second for every other state.
		holder.state.setText(paid ? "已支付" : "未支付");
		// totalPrice is a String parsed here, so "12.5" shows "￥12.50"; a non-numeric value makes
		// parseFloat throw NumberFormatException.
		holder.price.setText(String.format("￥%.2f", Float.parseFloat(order.getTotalPrice())));
		holder.name.setText(order.getName());
		holder.tel.setText(order.getTel());
		holder.address.setText(order.getAddress());
		// getCarts must not be null; with two items the text is "Tea(A1) ￥3.00 x 2", a newline,
		// then the second item, with no newline after the last.
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < order.getCarts().size(); i++) {
			Cart cart = order.getCarts().get(i);
			if (i > 0) {
				content.append("\n");
			}
			content.append(cart.getName() + "(" + cart.getCode() + ") " + String.format("￥%.2f", cart.getPrice()) + " x " + cart.getCount());
		}
		holder.content.setText(content.toString());
		// GONE removes the button's space for paid orders.
		holder.pay.setVisibility(paid ? View.GONE : View.VISIBLE);
		// The listener is set on every bind, so a recycled row reports its current position.
		holder.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event.adapterEvent(Integer.valueOf(position));
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		TextView title;
		TextView date;
		TextView state;
		TextView price;
		TextView name;
		TextView tel;
		TextView address;
		TextView content;
		Button pay;
	}
}
