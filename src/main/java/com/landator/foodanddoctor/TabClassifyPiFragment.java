/*
 * Shows eight fixed categories as buttons, each tied to a numeric id string from 57 to 64. Tapping
 * one opens AnalyzeSelectorActicity with that id as the "id" extra. It also logs a MobclickAgent
 * "zhengzClick" event whose "type" is P followed by the id. initView sets the label of button
 * nameN from list entry N-1 and makes the fragment its click listener. pressEvent maps the clicked
 * view id back to the same index.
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

public class TabClassifyPiFragment extends BaseFragment {
	private Button name1Btn, name2Btn, name3Btn, name4Btn, name5Btn, name6Btn, name7Btn, name8Btn;
	/**
	 * Categories are kept in button order, so index i backs button name(i+1). initView appends
	 * entries rather than replacing them. If it runs again on the same instance the list grows to
	 * sixteen, but indices 0 to 7 still hold the same first eight.
	 */
	private List<Classify> datas = new ArrayList<Classify>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout_* attributes are not resolved
		// against the container; the returned view is attached by the fragment machinery.
		View view = inflater.inflate(R.layout.tab_classify_pi, null);
		initView(view, inflater);
		return view;
	}
	
	@Override
	public void initView(View view, LayoutInflater inflater) {
		name1Btn = (Button)view.findViewById(R.id.name1);
		name2Btn = (Button)view.findViewById(R.id.name2);
		name3Btn = (Button)view.findViewById(R.id.name3);
		name4Btn = (Button)view.findViewById(R.id.name4);
		name5Btn = (Button)view.findViewById(R.id.name5);
		name6Btn = (Button)view.findViewById(R.id.name6);
		name7Btn = (Button)view.findViewById(R.id.name7);
		name8Btn = (Button)view.findViewById(R.id.name8);
		
		// The order of these adds decides what each button sends; for example, the third add, id
		// 59, is both the label and the id for name3.
		datas.add(new Classify("57", "慢性疲劳"));
		datas.add(new Classify("58", "糖尿综合"));
		datas.add(new Classify("59", "肠道腹泻"));
		datas.add(new Classify("60", "肾炎水肿"));
		datas.add(new Classify("61", "消化不良"));
		datas.add(new Classify("62", "肥胖超重"));
		datas.add(new Classify("63", "胃痛胃炎"));
		datas.add(new Classify("64", "虚弱早衰"));
		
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
		// typeId stays empty when the id matches no case, and nothing is started or logged; only a
		// matched case fills it.
		String typeId="";
		switch(id) {
		case R.id.name1:
			// Tapping name3 here starts AnalyzeSelectorActicity with extra id "59" and sets typeId
			// to "P59".
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(0).getId()));
			typeId = "P"+datas.get(0).getId();
			break;
		case R.id.name2:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(1).getId()));
			typeId = "P"+datas.get(1).getId();
			break;
		case R.id.name3:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(2).getId()));
			typeId = "P"+datas.get(2).getId();
			break;
		case R.id.name4:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(3).getId()));
			typeId = "P"+datas.get(3).getId();
			break;
		case R.id.name5:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(4).getId()));
			typeId = "P"+datas.get(4).getId();
			break;
		case R.id.name6:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(5).getId()));
			typeId = "P"+datas.get(5).getId();
			break;
		case R.id.name7:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(6).getId()));
			typeId = "P"+datas.get(6).getId();
			break;
		case R.id.name8:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(7).getId()));
			typeId = "P"+datas.get(7).getId();
			break;
		}
		if(!Utils.isEmpty(typeId)) {
			// A new map with the single key "type" is built for each tap; for example, name8 logs
			// type "P64".
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", typeId);
			MobclickAgent.onEvent(getActivity(), "zhengzClick", map);
		}
	}
	
}
