/*
 * Shows the Cart items of a payment as read-only rows, reusing views through a ViewHolder tag.
 * Each row shows name with code, price and count in the same format as the cart list, with no
 * selection state and no click handling.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.Cart;

import java.util.List;

/**
 * The cart items being paid for, shown without selection.
 */
public class CartPayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Cart> datas;

	public CartPayAdapter(LayoutInflater inflater, List<Cart> datas) {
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
			convertView = inflater.inflate(R.layout.cart_pay_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Cart cart = datas.get(position);
		// Name "Tea" with code "A1" becomes "Tea(A1)".
		holder.name.setText(cart.getName() + "(" + cart.getCode() + ")");
		// Two decimals after the currency sign, e.g. 3 becomes "￥3.00".
		holder.price.setText(String.format("￥%.2f", cart.getPrice()));
		// Count is shown as a plain integer string, e.g. 2 becomes "2".
		holder.count.setText(Integer.toString(cart.getCount()));
		return convertView;
	}

	public final class ViewHolder {
		TextView name;
		TextView price;
		TextView count;
	}
}
