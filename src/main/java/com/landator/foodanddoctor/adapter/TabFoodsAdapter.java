/*
 * Lays out a JSONArray of objects as rows of three buttons and hands the clicked object to a
 * BaseAdapterEvent listener. getCount rounds the element count up to whole rows. getView maps row
 * position to array indices position*3 through position*3+2, binding each slot whose index exists
 * and hiding the others. Each element must be an object with a "name" string, used as the button
 * text. Rows use the encyclopedia_item layout and recycle views through a ViewHolder kept in the
 * view's tag.
 */
package com.landator.foodanddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.landator.base.BaseAdapterEvent;
import com.landator.foodanddoctor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Flat array of elements; each group of three consecutive elements forms one row, computed on
     * every call.
     */
    private JSONArray datas;
    private BaseAdapterEvent event;

    public TabFoodsAdapter(BaseAdapterEvent event, LayoutInflater inflater, JSONArray datas) {
        this.event = event;
        this.inflater = inflater;
        this.datas = datas;
    }

    /**
     * 返回items可以换做3个
     */
    @Override
    public int getCount() {
        // Rounds up: 10 elements give 10/3 = 3 plus one row for the remainder 1, so 4 rows; 9
        // elements give 3 rows; an empty array gives none.
        int coun = datas.length() / 3;
        if (datas.length() % 3 > 0)
            coun++;
        return coun;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public final class ViewHolder {
        Button item1;
        Button item2;
        Button item3;
        RelativeLayout bg1;
        RelativeLayout bg2;
        RelativeLayout bg3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.encyclopedia_item, null);

            holder.item1 = (Button) convertView.findViewById(R.id.name1);
            holder.item2 = (Button) convertView.findViewById(R.id.name2);
            holder.item3 = (Button) convertView.findViewById(R.id.name3);
            holder.bg1 = (RelativeLayout) convertView.findViewById(R.id.bg1);
            holder.bg2 = (RelativeLayout) convertView.findViewById(R.id.bg2);
            holder.bg3 = (RelativeLayout) convertView.findViewById(R.id.bg3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
			// The first element of this row: row 3 starts at element 9.
			final int index = position * 3;
			
			
			// The bounds check covers a partial last row; with 10 elements, row 3 shows only
			// element 9 and hides the second and third slots.
			if (index < datas.length()) {
                final JSONObject jobj = datas.getJSONObject(index);// 当前item的第一个视图显示值
                holder.item1.setText(jobj.getString("name"));
                holder.item1.setVisibility(View.VISIBLE);
                holder.bg1.setVisibility(View.VISIBLE);

                // Setting a new listener on each bind keeps a recycled button pointing at its
                // current element instead of the one it showed before.
                holder.item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        event.adapterEvent(jobj);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the slot's space so the row's columns do not
                // shift.
                holder.item1.setVisibility(View.INVISIBLE);
                holder.bg1.setVisibility(View.INVISIBLE);
            }
            
            // Second slot, same pattern with index + 1.
            if (index + 1 < datas.length()) {
                final JSONObject jobj = datas.getJSONObject(index + 1);
                holder.item2.setText(jobj.getString("name"));
                holder.item2.setVisibility(View.VISIBLE);
                holder.bg2.setVisibility(View.VISIBLE);

                holder.item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						event.adapterEvent(jobj);
					}
				});
            } else {
                holder.item2.setVisibility(View.INVISIBLE);
                holder.bg2.setVisibility(View.INVISIBLE);
            }

            // Third slot, same pattern with index + 2.
            if (index + 2 < datas.length()) {
                final JSONObject jobj = datas.getJSONObject(index + 2);
                holder.item3.setText(jobj.getString("name"));
                holder.item3.setVisibility(View.VISIBLE);
                holder.bg3.setVisibility(View.VISIBLE);

                holder.item3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						event.adapterEvent(jobj);
					}
				});
            } else {
                holder.item3.setVisibility(View.INVISIBLE);
                holder.bg3.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            // Raised when an element is not an object or has no "name"; the row is still returned,
            // with slots after the failing one left as the recycled view last showed them.
            e.printStackTrace();
        }
        return convertView;
    }
}
