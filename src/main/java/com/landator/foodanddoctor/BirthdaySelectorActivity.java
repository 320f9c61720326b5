/*
 * Lets the user pick a birth year and then a month from string-array resources, and returns them
 * as one "age" extra. A year click records the year and marks it in its adapter. A month click
 * finishes with EDIT_RESULT_OK only once a year has been chosen, and otherwise shows a toast. Back
 * finishes with EDIT_RESULT_CANCELED.
 */
package com.landator.foodanddoctor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.foodanddoctor.adapter.BirthdaySelectorMonthsAdapter;
import com.landator.foodanddoctor.adapter.BirthdaySelectorYearsAdapter;
import com.landator.utils.Utils;

public class BirthdaySelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView yListView;
	private ListView mListView;
	
	private String[] years;
	private String[] months;
	
	/**
	 * Both stay empty until a row is clicked, and the month click checks year.
	 */
	private String year = "";
	private String month = "";
	
	private BirthdaySelectorYearsAdapter birthdaySelectorYearsAdapter;
	private BirthdaySelectorMonthsAdapter birthdaySelectorMonthsAdapter; 

	@Override
	public void initView() {
		setContentView(R.layout.birthday_selector);
		
		String age = getIntent().getStringExtra("age"); 
		if(!Utils.isEmpty(age)){
			TextView nameTv = (TextView) findViewById(R.id.name);
			nameTv.setText("已选年月: " + age);
		}
		
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		
		years = getResources().getStringArray(R.array.years);
		// With an empty years array, neither list gets an adapter or a click listener.
		if(years != null && years.length > 0){
			months = getResources().getStringArray(R.array.months);
			
			yListView = (ListView) findViewById(R.id.ylist);
			yListView.setOnItemClickListener(this);
			mListView = (ListView) findViewById(R.id.mlist);
			mListView.setOnItemClickListener(this);
			
			birthdaySelectorYearsAdapter = new BirthdaySelectorYearsAdapter(getLayoutInflater(), years);
			birthdaySelectorMonthsAdapter = new BirthdaySelectorMonthsAdapter(getLayoutInflater(), months);
			yListView.setAdapter(birthdaySelectorYearsAdapter);
			mListView.setAdapter(birthdaySelectorMonthsAdapter);
		}
		
	}
	
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			setResult(ArchivesActivity.EDIT_RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(arg0.getId() == R.id.ylist){
			// updateSelected marks the clicked year row in its adapter.
			birthdaySelectorYearsAdapter.updateSelected(arg2);
			year = years[arg2];
		}else if(arg0.getId() == R.id.mlist){
			month = months[arg2];
			// A month picked before any year brings up the toast and keeps the screen open.
			if(Utils.isEmpty(year)){
				Utils.popAppToast(this, getLayoutInflater(), "        请选择您的出生年份！", Toast.LENGTH_SHORT);
			}else{
				// The result joins year and month, for example year "1990" and month "5" give
				// "1990年5月", and is placed on the launching intent.
				getIntent().putExtra("age", year + "年" + month + "月");
				setResult(ArchivesActivity.EDIT_RESULT_OK, getIntent());
				finish();
			}
		}
	}

}
