/*
 * Shows eight fixed categories as buttons, each tied to a numeric id string from 49 to 56. Tapping
 * one opens AnalyzeSelectorActicity with that id in the "id" extra and logs a MobclickAgent
 * "zhengzClick" event whose "type" is X followed by the id. initView builds the list first, then
 * copies each entry's name onto the matching button and sets the fragment as listener. pressEvent
 * looks the same index up again from the clicked view id.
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

public class TabClassifyXinFragment extends BaseFragment {
	private Button name1Btn, name2Btn, name3Btn, name4Btn, name5Btn, name6Btn, name7Btn, name8Btn;
	/**
	 * Positions matter: index i supplies both the label and the sent id of button name(i+1).
	 * initView only appends, so if it runs twice on one instance the list has sixteen entries, but
	 * only indices 0 to 7 are ever read, and those stay the first eight.
	 */
	private List<Classify> datas = new ArrayList<Classify>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout parameters are not taken from
		// the container; the fragment attaches the returned view.
		View view = inflater.inflate(R.layout.tab_classify_xin, null);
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
		
		// The add order is the button order; for example, the seventh add, id 55, is what name7
		// shows and sends.
		datas.add(new Classify("49", "神经衰弱"));
		datas.add(new Classify("50", "心脏血管"));
		datas.add(new Classify("51", "皮肤癣痒"));
		datas.add(new Classify("52", "高血脂症"));
		datas.add(new Classify("53", "血压高位"));
		datas.add(new Classify("54", "习惯头疼"));
		datas.add(new Classify("55", "中风遗症"));
		datas.add(new Classify("56", "长期低烧"));
		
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
		// typeId stays empty if no case matches, which leaves the analytics guard below with
		// nothing to send.
		String typeId="";
		switch(id) {
		case R.id.name1:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(0).getId()));
			typeId = "X"+datas.get(0).getId();
			break;
		case R.id.name2:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(1).getId()));
			typeId = "X"+datas.get(1).getId();
			break;
		case R.id.name3:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(2).getId()));
			typeId = "X"+datas.get(2).getId();
			break;
		case R.id.name4:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(3).getId()));
			typeId = "X"+datas.get(3).getId();
			break;
		case R.id.name5:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(4).getId()));
			typeId = "X"+datas.get(4).getId();
			break;
		case R.id.name6:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(5).getId()));
			typeId = "X"+datas.get(5).getId();
			break;
		case R.id.name7:
			// Tapping name7 sends extra id "55" and sets typeId to "X55".
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(6).getId()));
			typeId = "X"+datas.get(6).getId();
			break;
		case R.id.name8:
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(7).getId()));
			typeId = "X"+datas.get(7).getId();
			break;
		}
		// All five classify tabs log "zhengzClick"; the letter prefix on type is what separates
		// them.
		if(!Utils.isEmpty(typeId)) {
			// One map per tap with the single key "type"; for example, name2 logs "X50".
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", typeId);
			MobclickAgent.onEvent(getActivity(), "zhengzClick", map);
		}
	}
	
}
