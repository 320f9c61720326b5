/*
 * Backs the cart list, one Cart per row, reusing views through a ViewHolder tag. Each row shows
 * the name with its code, the price, the count and a radio image for the selection flag. Tapping
 * the row or its select button flips that flag on the Cart object, reports the Cart to the
 * BaseAdapterEvent and redraws, so the handler can react to the new selection.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.landator.base.BaseAdapterEvent;
import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.Cart;

import java.util.List;

/**
 * Cart rows; tapping a row or its select button toggles that item's selection.
 */
public class CartAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Cart> datas;
	private BaseAdapterEvent event;

	public CartAdapter(LayoutInflater inflater, List<Cart> datas, BaseAdapterEvent event) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cart_item, null);
			holder.select = (ImageButton) convertView.findViewById(R.id.select);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Cart cart = datas.get(position);
		// Name "Tea" with code "A1" is shown as "Tea(A1)".
		holder.name.setText(cart.getName() + "(" + cart.getCode() + ")");
		// Rounds to two decimals after the currency sign: price 12.5 shows "￥12.50".
		holder.price.setText(String.format("￥%.2f", cart.getPrice()));
		holder.count.setText(Integer.toString(cart.getCount()));
		holder.select.setBackgroundResource(cart.isSelect() ? R.drawable.icon_public_radio_on : R.drawable.icon_public_radio_off);
		// The flag is flipped before the event fires, so the handler reads the new state; the
		// redraw then swaps the radio image.
		View.OnClickListener toggle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cart.setSelect(!cart.isSelect());
				event.adapterEvent(cart);
				notifyDataSetChanged();
			}
		};
		holder.select.setOnClickListener(toggle);
		// The same listener is set on both views, so a tap on either toggles exactly once.
		convertView.setOnClickListener(toggle);
		return convertView;
	}

	public final class ViewHolder {
		ImageButton select;
		TextView name;
		TextView price;
		TextView count;
	}
}
