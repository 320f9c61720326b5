/*
 * Follows the same pattern as TabClassifyFeiFragment for a second fixed set of eight categories
 * with ids "41" to "48". initView loads datas and labels buttons name1 to name8 in list order, and
 * pressEvent opens AnalyzeSelectorActicity with the tapped entry's id. Each tap is also reported
 * as a "zhengzClick" event with type "G" plus the id, so the two screens share one event name and
 * differ only by prefix.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.landator.base.BaseFragment;
import com.landator.foodanddoctor.bean.Classify;
import com.landator.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabClassifyGanFragment extends BaseFragment{

	/**
	 * Order matters: index N-1 belongs to button nameN, and pressEvent reads it by that fixed
	 * index.
	 */
	private List<Classify> datas = new ArrayList<Classify>();
	private Button name1Btn;
	private Button name2Btn;
	private Button name3Btn;
	private Button name4Btn;
	private Button name5Btn;
	private Button name6Btn;
	private Button name7Btn;
	private Button name8Btn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_classify_gan, null);
		initView(v, inflater);
		return v;
	}
	
	public void initView(View v, LayoutInflater inflater) {
		name1Btn = (Button) v.findViewById(R.id.name1);
		name2Btn = (Button) v.findViewById(R.id.name2);
		name3Btn = (Button) v.findViewById(R.id.name3);
		name4Btn = (Button) v.findViewById(R.id.name4);
		name5Btn = (Button) v.findViewById(R.id.name5);
		name6Btn = (Button) v.findViewById(R.id.name6);
		name7Btn = (Button) v.findViewById(R.id.name7);
		name8Btn = (Button) v.findViewById(R.id.name8);
		
		// Added on every view creation. The list grows by eight each time, but the first eight
		// entries, which the labels and pressEvent use, keep the same values.
		datas.add(new Classify("41", "妇科阴道"));
		datas.add(new Classify("42", "胆囊胆道"));
		datas.add(new Classify("43", "跌打损伤"));
		datas.add(new Classify("44", "肝炎肝病"));
		datas.add(new Classify("45", "慢性疼痛"));
		datas.add(new Classify("46", "更年期症"));
		datas.add(new Classify("47", "乳腺增生"));
		datas.add(new Classify("48", "经痛不调"));
		
		// Labels come from datas, so each button's text and the id it sends are defined in one
		// place.
		name1Btn.setText(datas.get(0).getName());
		name2Btn.setText(datas.get(1).getName());
		name3Btn.setText(datas.get(2).getName());
		name4Btn.setText(datas.get(3).getName());
		name5Btn.setText(datas.get(4).getName());
		name6Btn.setText(datas.get(5).getName());
		name7Btn.setText(datas.get(6).getName());
		name8Btn.setText(datas.get(7).getName());
		
		name1Btn.setOnClickListener(this);
		name2Btn.setOnClickListener(this);
		name3Btn.setOnClickListener(this);
		name4Btn.setOnClickListener(this);
		name5Btn.setOnClickListener(this);
		name6Btn.setOnClickListener(this);
		name7Btn.setOnClickListener(this);
		name8Btn.setOnClickListener(this);
	}
	
	@Override
	public void pressEvent(int id) {
		// An unknown id leaves type empty, so nothing is started and no event is sent.
		String type = "";
		switch (id) {
		case R.id.name1:
			// Passes the id string under the extra key "id". name1 sends "41" and records type
			// "G41".
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(0).getId()));
			type = "G" + datas.get(0).getId();
			break;
					
		case R.id.name2:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(1).getId()));
			type = "G" + datas.get(1).getId();
			break;
			
		case R.id.name3:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(2).getId()));
			type = "G" + datas.get(2).getId();
			break;
			
		case R.id.name4:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(3).getId()));
			type = "G" + datas.get(3).getId();
			break;
			
		case R.id.name5:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(4).getId()));
			type = "G" + datas.get(4).getId();
			break;
			
		case R.id.name6:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(5).getId()));
			type = "G" + datas.get(5).getId();
			break;
			
		case R.id.name7:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(6).getId()));
			type = "G" + datas.get(6).getId();
			break;
			
		case R.id.name8:
			// The last button reads index 7, so datas must hold at least eight entries. initView
			// adds them before the listeners are set.
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(7).getId()));
			type = "G" + datas.get(7).getId();
			break;
			
		default:
			break;
		}
		
		// Sent through MobclickAgent under "zhengzClick" with a single "type" entry. For example,
		// tapping name4 sends {"type": "G44"}.
		if (!Utils.isEmpty(type)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", type);
			MobclickAgent.onEvent(getActivity(), "zhengzClick", map);
		}
	}
	
	
}
