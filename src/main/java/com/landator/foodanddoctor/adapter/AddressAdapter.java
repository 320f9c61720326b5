/*
 * Lists saved addresses, one row each with name, phone and address, and shows the radio icon and
 * the default label only for the default entry. Row actions go to the BaseAdapterEvent: edit sends
 * the row's Address and delete sends its position as an Integer, so the receiver tells the two
 * apart by type. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.landator.foodanddoctor.bean.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private LayoutInflater	inflater;
	private List<Address>	datas;
	/**
	 * Receives either an Address, from edit, or an Integer position, from delete.
	 */
	private BaseAdapterEvent event;

	public AddressAdapter( LayoutInflater inflater , List<Address> datas , BaseAdapterEvent event ) {
		this.inflater = inflater;
		this.datas = datas;
		this.event = event;
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem( int position ) {
		return datas.get( position );
	}

	public long getItemId( int position ) {
		// The item id is the list position, so it is not stable when the list changes.
		return position;
	}

	public View getView( final int position , View convertView , ViewGroup parent ) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder stored in their tag.
		if ( convertView == null ) {
			holder = new ViewHolder();
			convertView = inflater.inflate( R.layout.address_item , null );
			holder.name = (TextView) convertView.findViewById( R.id.name );
			holder.tel = (TextView) convertView.findViewById( R.id.tel );
			holder.address = (TextView) convertView.findViewById( R.id.address );
			holder.select = (ImageButton) convertView.findViewById( R.id.select );
			holder.edit = (TextView) convertView.findViewById( R.id.edit );
			holder.del = (TextView) convertView.findViewById( R.id.del );
			holder.defaultText = (TextView) convertView.findViewById( R.id.defaulttext );
			convertView.setTag( holder );
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Address ars = datas.get( position );
		holder.name.setText( ars.getReiceiveName() );
		holder.tel.setText( ars.getReiceiveTel() );
		holder.address.setText( ars.getReiceiveAddress() );
		// Both branches set the icon and visibility, because a recycled row may still show the
		// state of the address it displayed before.
		if ( ars.isDefault() ) {
			holder.select.setBackgroundResource( R.drawable.icon_public_radio_on );
			holder.select.setVisibility( View.VISIBLE );
			holder.defaultText.setVisibility( View.VISIBLE );
		} else {
			holder.select.setBackgroundResource( R.drawable.icon_public_radio_off );
			holder.select.setVisibility( View.INVISIBLE );
			holder.defaultText.setVisibility( View.INVISIBLE );
		}
		// Listeners are attached again on every bind so they use this row's Address and position,
		// not those of the row's earlier use.
		holder.edit.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				event.adapterEvent( ars );
			}
		} );
		holder.del.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is boxed as an Integer so the event handler can tell a delete apart
				// from an edit, which sends an Address.
				event.adapterEvent( new Integer( position ) );
			}
		} );
		return convertView;
	}

	public final class ViewHolder {
		TextView		name;
		TextView		tel;
		TextView		address;
		ImageButton		select;
		TextView		edit;
		TextView		del;
		TextView		defaultText;
	}
}
