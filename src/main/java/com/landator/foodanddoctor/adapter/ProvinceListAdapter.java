/*
 * Shows Province items as an alphabetically grouped list, with a header letter at the start of
 * each group, a check mark for selected items, and a separator line between items of the same
 * group. Groups come from the first char of each item's title: getSectionForPosition returns that
 * char as an int, and getPositionForSection scans for the first item with that char. The header
 * and separator logic assume the list is already ordered so that items sharing a first char sit
 * next to each other.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.bean.Province;

import java.util.List;

public class ProvinceListAdapter extends BaseAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	private List<Province> datas;

	public ProvinceListAdapter(LayoutInflater inflater, List<Province> datas) {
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
		LinearLayout touLin;
		TextView touTv;
		TextView checkedTv;
		TextView nameTv;
		TextView lineTv;//间隔线
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.province_item,null);

			holder.touLin = (LinearLayout)convertView.findViewById(R.id.toulin);
			holder.touTv = (TextView)convertView.findViewById(R.id.tou);
			holder.checkedTv=(TextView)convertView.findViewById(R.id.checked);
			holder.nameTv=(TextView)convertView.findViewById(R.id.name);
			holder.lineTv=(TextView)convertView.findViewById(R.id.line);

			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		Province p=datas.get(position);
		
		holder.nameTv.setText(p.getName());
		if(p.isSelected()) {//显示勾选
			holder.checkedTv.setVisibility(View.VISIBLE);
		}else {//不显示勾选
			// INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned
			// whether or not an item is selected.
			holder.checkedTv.setVisibility(View.INVISIBLE);
		}

		//设置标题归档
		int section = getSectionForPosition(position); //得到字母标题

		//如果当前位置等于该分类首字母的Char的位置,则认为是第一次出现
		if(position == getPositionForSection(section)) {
			// The header shows only at the first position of its group: for titles "anhui",
			// "aomen", "beijing", the sections are 'a', 'a', 'b' and getPositionForSection('a') is
			// 0, so headers appear at positions 0 and 2.
			holder.touLin.setVisibility(View.VISIBLE);
			// Titles must be non-empty; substring(0,1) here and charAt(0) in the section methods
			// throw on an empty title.
			holder.touTv.setText(p.getTitle().substring(0,1).toUpperCase());
		}else {
			holder.touLin.setVisibility(View.GONE);
		}

		if(position == datas.size()-1) {
			//如果是最后一个元素则隐藏下划线
			holder.lineTv.setVisibility(View.INVISIBLE);
		}else {
			// The separator is hidden at the end of a group: in the example above, position 1
			// ("aomen") is followed by 'b', so its line is hidden.
			if(getSectionForPosition(position) != getSectionForPosition(position + 1)) {
				//如果当前位置字母和下一个位置的字母不同则隐藏下划线
				holder.lineTv.setVisibility(View.INVISIBLE);
			}else {
				//同一个标题则显示下划线
				holder.lineTv.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan over all items, run once per bound row by getView.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = datas.get(i).getTitle().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// When no title starts with that char, -1 is returned, which never equals a position, so
		// no header is shown.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the raw char code and is case-sensitive, so "a..." and "A..." titles form
		// separate groups even though both headers display "A".
		return datas.get(position).getTitle().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
