/*
 * Binds a list of Collect records to rows of the collect_item layout, one row per record. getView
 * inflates a row only when no recycled view is passed in, caches its child views in a ViewHolder
 * stored as the view's tag, and reads that holder back from the tag when a row is reused. Each
 * bind writes the record's name, getZhengzhuang, date, body type and body key text, and shows the
 * header strip only for records whose isTop() is true.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.Collect;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so getCount, getItem and getView always read the caller's
	 * current list contents.
	 */
	private List<Collect> datas;

	public CollectListAdapter(LayoutInflater inflater, List<Collect> datas) {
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
		// The id is just the position, so a row's id changes whenever records before it are added
		// or removed.
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only once, when a row is first inflated.
	 */
	public final class ViewHolder {
		LinearLayout touLin;
		TextView touTv;
		TextView nameTv;//姓名
		TextView bingzhengTv;//病症
		TextView dateTv;//日期
		TextView bodyTypeTv;//体质
		TextView bodyKeyTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A non-null convertView is a recycled row that already carries its ViewHolder tag from
		// this branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collect_item,null);

			holder.touLin = (LinearLayout)convertView.findViewById(R.id.toulin);
			holder.touTv = (TextView)convertView.findViewById(R.id.tou);
			holder.nameTv=(TextView)convertView.findViewById(R.id.name);
			holder.bingzhengTv=(TextView)convertView.findViewById(R.id.bingzheng);
			holder.dateTv=(TextView)convertView.findViewById(R.id.date);
			holder.bodyTypeTv=(TextView)convertView.findViewById(R.id.bodytype);
			holder.bodyKeyTv=(TextView)convertView.findViewById(R.id.bodykey);

			// The else branch depends on this tag; a reused row without it would yield a null
			// holder.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final Collect c=datas.get(position);
		
		holder.nameTv.setText(c.getName());
		holder.bingzhengTv.setText("身体征状:"+c.getZhengzhuang());
		holder.dateTv.setText(c.getDate());
		holder.bodyTypeTv.setText("体质分型:"+c.getBodyType());
		holder.bodyKeyTv.setText("健康密码:"+c.getBodyKey());

		//设置归档
		if(c.isTop()) {
			holder.touLin.setVisibility(View.VISIBLE);
			holder.touTv.setText(c.getArchName());
		}else {
			// Both branches must set visibility, because a recycled row keeps whatever the
			// previous record left; without GONE here, a header would linger on rows that are not
			// top.
			holder.touLin.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	//根据选择的position得出归档ID
	private String getArchId(int position) {
		Collect c = datas.get(position);
		return c.getArchId();
	}
}
