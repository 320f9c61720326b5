/*
 * Shows eight fixed categories as buttons, each tied to a numeric id string from 76 to 83. Tapping
 * one opens AnalyzeSelectorActicity with that id as the "id" extra and logs a MobclickAgent
 * "zhengzClick" event whose "type" is S followed by the id. initView fills the list, labels button
 * nameN from entry N-1 and makes the fragment each button's click listener. pressEvent maps the
 * clicked view id back to that index.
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

public class TabClassifyShenFragment extends BaseFragment {
	private Button name1Btn, name2Btn, name3Btn, name4Btn, name5Btn, name6Btn, name7Btn, name8Btn;
	/**
	 * Entries are in button order: index 0 backs name1 and index 7 backs name8. Because initView
	 * appends, a second run on the same instance leaves sixteen entries, but lookups only use
	 * indices 0 to 7, which keep the first set.
	 */
	private List<Classify> datas = new ArrayList<Classify>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the root's layout_* attributes have no parent to
		// resolve against; the fragment attaches the returned view itself.
		View view = inflater.inflate(R.layout.tab_classify_shen, null);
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
		
		// These adds fix the button mapping by position; for example, the fifth add, id 80,
		// belongs to name5.
		datas.add(new Classify("76", "养颜祛斑"));
		datas.add(new Classify("77", "遗忘痴呆"));
		datas.add(new Classify("78", "体弱贫血"));
		datas.add(new Classify("79", "腰腿风湿"));
		datas.add(new Classify("80", "男性低下"));
		datas.add(new Classify("81", "浮肿滞留"));
		datas.add(new Classify("82", "骨质疏松"));
		datas.add(new Classify("83", "骨质增生"));
		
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
		// Empty until a case matches, so a click on any other view id starts nothing and logs
		// nothing.
		String typeId="";
		switch(id) {
		case R.id.name1:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(0).getId()));
			typeId = "S"+datas.get(0).getId();
			break;
		case R.id.name2:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(1).getId()));
			typeId = "S"+datas.get(1).getId();
			break;
		case R.id.name3:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(2).getId()));
			typeId = "S"+datas.get(2).getId();
			break;
		case R.id.name4:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(3).getId()));
			typeId = "S"+datas.get(3).getId();
			break;
		case R.id.name5:
			// Tapping name5 sends extra id "80" and sets typeId to "S80".
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(4).getId()));
			typeId = "S"+datas.get(4).getId();
			break;
		case R.id.name6:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(5).getId()));
			typeId = "S"+datas.get(5).getId();
			break;
		case R.id.name7:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(6).getId()));
			typeId = "S"+datas.get(6).getId();
			break;
		case R.id.name8:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(7).getId()));
			typeId = "S"+datas.get(7).getId();
			break;
		}
		if(!Utils.isEmpty(typeId)) {
			// Each tap builds its own one-entry map keyed "type"; for example, name1 gives "S76".
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", typeId);
			MobclickAgent.onEvent(getActivity(), "zhengzClick", map);
		}
	}
	
}
