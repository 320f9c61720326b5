/*
 * Shows a fixed set of eight categories, each with a numeric id string, on eight buttons, and
 * opens AnalyzeSelectorActicity with the tapped category's id. initView fills datas and labels
 * name1 to name8 from it in order, so button nameN maps to datas.get(N-1). pressEvent relies on
 * that mapping, then records the tap as a "zhengzClick" analytics event whose type is "F" plus the
 * category id.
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

public class TabClassifyFeiFragment extends BaseFragment{

	/**
	 * Holds the categories in button order. It is filled in initView, not here, so it is empty
	 * until the view has been created.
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
		View v = inflater.inflate(R.layout.tab_classify_fei, null);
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
		
		// Each onCreateView appends eight more entries to the same list. get(0) to get(7) still
		// read the first eight, which carry the same ids and names, so labels and intents stay
		// correct.
		datas.add(new Classify("65", "气管气喘"));
		datas.add(new Classify("66", "感冒发烧"));
		datas.add(new Classify("67", "痔疮下脱"));
		datas.add(new Classify("71", "咳嗽慢支"));
		datas.add(new Classify("72", "前列腺病"));
		datas.add(new Classify("73", "咽炎喉痛"));
		datas.add(new Classify("74", "鼻炎鼻塞"));
		datas.add(new Classify("75", "痈肿疖毒"));
		
		name1Btn.setText(datas.get(0).getName());
		name2Btn.setText(datas.get(1).getName());
		name3Btn.setText(datas.get(2).getName());
		name4Btn.setText(datas.get(3).getName());
		name5Btn.setText(datas.get(4).getName());
		name6Btn.setText(datas.get(5).getName());
		name7Btn.setText(datas.get(6).getName());
		name8Btn.setText(datas.get(7).getName());
		
		// All eight buttons share this fragment as listener, and pressEvent tells them apart by
		// view id.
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
		// Stays empty when the id matches no case, and then neither navigation nor the analytics
		// event happens.
		String type = "";
		switch (id) {
		case R.id.name1:
			// The category id is passed under the extra key "id". For example, name1 sends "65"
			// and sets type to "F65".
			getActivity().startActivity(new Intent(getActivity(), AnalyzeSelectorActicity.class).putExtra("id", datas.get(0).getId()));
			type = "F" + datas.get(0).getId();
			break;
					
		case R.id.name2:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(1).getId()));
			type = "F" + datas.get(1).getId();
			break;
			
		case R.id.name3:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(2).getId()));
			type = "F" + datas.get(2).getId();
			break;
			
		case R.id.name4:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(3).getId()));
			type = "F" + datas.get(3).getId();
			break;
			
		case R.id.name5:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(4).getId()));
			type = "F" + datas.get(4).getId();
			break;
			
		case R.id.name6:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(5).getId()));
			type = "F" + datas.get(5).getId();
			break;
			
		case R.id.name7:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(6).getId()));
			type = "F" + datas.get(6).getId();
			break;
			
		case R.id.name8:
			getActivity().startActivity(new Intent(getActivity(),AnalyzeSelectorActicity.class)
			.putExtra("id", datas.get(7).getId()));
			type = "F" + datas.get(7).getId();
			break;
			
		default:
			break;
		}
		
		// The event name is shared with TabClassifyGanFragment, and the "F" prefix on type keeps
		// these taps apart. For example, name4 sends {"type": "F71"}.
		if (!Utils.isEmpty(type)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", type);
			MobclickAgent.onEvent(getActivity(), "zhengzClick", map);
		}
	}
	
}
