/*
 * Shows one encyclopedia entry. If the intent carries content, it is formatted locally. If not,
 * the entry is fetched by id from ency/getEncycloped and the reply is formatted instead. In both
 * cases the title comes from the intent's name extra.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.utils.TextUtils;
import com.landator.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodDetailActivity extends BaseActivity
{
	private TextView titleTv;
	private TextView contentTv;
	
	private String encyclopediaId;
	private String encyclopediaName;
	private String encyclopediaContent;

	@Override
	public void initView()
	{
		setContentView(R.layout.food_detail);
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		((Button)findViewById(R.id.set)).setOnClickListener(this);
		titleTv = (TextView)findViewById(R.id.title);
		contentTv = (TextView)findViewById(R.id.content);
		
		encyclopediaId = getIntent().getStringExtra("encyclopediaId");
		encyclopediaName = getIntent().getStringExtra("encyclopediaName");
		encyclopediaContent = getIntent().getStringExtra("encyclopediaContent");
		
		// The request queue and progress dialog are set up only on this network path.
		if(Utils.isEmpty(encyclopediaContent))
		{
			initQueue(this);
			initLoadProgressDialog();

			buildHttpParams();
			volleyRequest("ency/getEncycloped", mMap);
		}
		else
		{
			titleTv.setText(encyclopediaName);
			// "##" marks a paragraph break, so "A##B" becomes an 8-space-indented "A", a newline,
			// and an indented "B".
			encyclopediaContent = encyclopediaContent.replaceAll("##", "\n        ");
			encyclopediaContent = TextUtils.ToDBC("        "+encyclopediaContent);
			contentTv.setText(encyclopediaContent);
		}		
	}
	
	@Override
	public void pressEvent(int id) 
	{
		// The base handler runs first, before the back and settings buttons are handled here.
		super.pressEvent(id);
		switch (id) 
		{
			case R.id.back:
				finish();
				break;
			case R.id.set:
				startActivity(new Intent(this, SettingActivity.class));
				break;
		}
	}
	
	public void buildHttpParams()
	{
		super.buildHttpParams();
		mMap.put("userName", Constant.userName);
		mMap.put("encyclopediaId", encyclopediaId);
		// A fixed type of "0" is sent with every lookup.
		mMap.put("type", "0");
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) 
	{
		if(super.onSuccessResponse(jsonString))
		{
			try 
			{
				JSONObject jobj = new JSONObject(jsonString);
				JSONObject data = jobj.getJSONObject("data");
				// The title comes from the intent, not the reply.
				titleTv.setText(encyclopediaName);
				
				// Formatting runs in a fixed order: ToDBC, ToSpace, swapping "##" for a newline
				// plus a ToDBC'd indent, and finally a ToDBC'd leading indent.
				String content = data.getString("encyclopediaContent");
				content = TextUtils.ToDBC(content);                     //转码   
				content = TextUtils.ToSpace(content);                   //全角空格        
				content = content.replaceAll("##", "\n"+TextUtils.ToDBC("        ")); //替换换行标志 
				content = TextUtils.ToDBC(TextUtils.ToDBC("        ")+content);          //转码，空格    
				
				contentTv.setText(content);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		
		// Returns true whether or not parsing succeeded.
		return true;
	}
}
