/*
 * Shows the "other" keywords from the intent in three list columns, lets the user add them to the
 * keywords already chosen, and sends the combined ids to "bodytype/treatwords". initView reads the
 * extras, deals the candidates into three adapters and passes this activity to each one as its
 * BaseAdapterEvent. adapterEvent then adds entries to keywordsSelected or removes them. On next,
 * pressEvent requires more keywords than were carried in, joins their ids into keyStr and sends
 * the request. onSuccessResponse reads the server's "order" field and opens either
 * CookbookActivity or AnalyzeOrderActicity.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;

import com.landator.base.BaseActivity;
import com.landator.base.BaseAdapterEvent;
import com.landator.base.constant.Constant;
import com.landator.base.constant.NineFoodTypeConstant;
import com.landator.foodanddoctor.adapter.AnalyzeSelectorAdapter;
import com.landator.foodanddoctor.bean.KeySelect;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.foodanddoctor.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyzeSelectorOtherActicity extends BaseActivity implements BaseAdapterEvent<KeySelect>
{
	private NoScrollListView listLeft,listCenter,listRight;
	private AnalyzeSelectorAdapter adapterLeft,adapterCenter,adapterRight;
	/**
	 * keywordsOther is the candidate pool that initView splits among the three column lists;
	 * keywordsSelected is the running selection that adapterEvent edits and that next submits.
	 */
	private List<KeySelect> keywordsLeft,keywordsCenter,keywordsRight,keywordsOther,keywordsSelected;
	/**
	 * Size of the selection on arrival; next is accepted only once the selection grows beyond
	 * this.
	 */
	private int hasCount;
	private String  id;
	/**
	 * Comma-joined ids sent as "keyIds"; pressEvent rebuilds it on each accepted press of next.
	 */
	private String keyStr="";
	@Override
	public void initView()
	{
		this.setContentView(R.layout.analyze_other_selector);

		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.set)).setOnClickListener(this);
		((Button) findViewById(R.id.next)).setOnClickListener(this);

		listLeft = (NoScrollListView) findViewById(R.id.left);
		listCenter = (NoScrollListView) findViewById(R.id.center);
		listRight = (NoScrollListView) findViewById(R.id.right);

		keywordsLeft = new ArrayList<KeySelect>();
		keywordsCenter = new ArrayList<KeySelect>();
		keywordsRight = new ArrayList<KeySelect>();
		keywordsOther = new ArrayList<KeySelect>();
		keywordsSelected = new ArrayList<KeySelect>();
		
		id=getIntent().getStringExtra("id");
		// This replaces the empty list created above, so the list from the intent is the one that
		// adapterEvent later grows and shrinks.
		keywordsSelected=(ArrayList<KeySelect>) getIntent().getSerializableExtra("keywords");
		hasCount=keywordsSelected.size();
		keywordsOther=(ArrayList<KeySelect>) getIntent().getSerializableExtra("other");
		
		// distribute the other keywords over three columns
		for(int i=0;i<keywordsOther.size();i++)
		{
			KeySelect item=keywordsOther.get(i);
			// Every candidate starts unselected here, whatever flag it arrived with.
			item.setSelected(false);
			// Index modulo 3 picks the column: with 7 items, indices 0, 3 and 6 go left, 1 and 4
			// go to the center, and 2 and 5 go right.
			if(i%3==0)
			{
				keywordsLeft.add(item);
			}
			else if(i%3==1)
			{
				keywordsCenter.add(item);
			}
			else if(i%3==2)
			{
				keywordsRight.add(item);
			}
		}
	
		// Each adapter is built only if it is still null, so an existing adapter is kept and not
		// rebuilt.
		if (adapterLeft == null)
		{
			adapterLeft = new AnalyzeSelectorAdapter(this, getLayoutInflater(),keywordsLeft);
			listLeft.setAdapter(adapterLeft);
		}
		if (adapterCenter == null)
		{
			adapterCenter = new AnalyzeSelectorAdapter(this, getLayoutInflater(),keywordsCenter);
			listCenter.setAdapter(adapterCenter);
		}
		if (adapterRight == null)
		{
			adapterRight = new AnalyzeSelectorAdapter(this, getLayoutInflater(),keywordsRight);
			listRight.setAdapter(adapterRight);
		}
		initQueue(this);
		initLoadProgressDialog();
	}
	@Override
	public void pressEvent(int id)
	{
		super.pressEvent(id);
		switch (id)
		{
		case R.id.back:
			finish();
			break;
		case R.id.set:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.next:
			// At least one keyword must be added on this screen: with 2 carried in, the size must
			// reach 3. Both dialog listeners are empty, so the user stays on this screen.
			if(keywordsSelected.size()<=hasCount)
			{
				AppDialog dialog = new AppDialog(AnalyzeSelectorOtherActicity.this, "请您选择最能反映您身体现状的描述!", true, 0,
						new AppDialog.OnFirstDialogListener() {

							@Override
							public void onClick() {

							}
						}, new AppDialog.OnSecondDialogListener() {

					@Override
					public void onClick() {
					}
				});
				dialog.show();
			}
			else
			{
				// Reset so that repeated presses do not append onto the previous ids.
				keyStr="";
				for(int i=0;i<keywordsSelected.size();i++)
				{
					KeySelect item=keywordsSelected.get(i);
					keyStr+=item.getId()+",";
				}
				// Cuts the trailing comma, so ids 4 and 9 give "4,9". This branch runs only with a
				// non-empty selection, so keyStr has at least one character here.
				keyStr=keyStr.substring(0,keyStr.length()-1);
				
				// Must run before volleyRequest, because it fills mMap from the keyStr just built.
				buildHttpParams();
				volleyRequest("bodytype/treatwords", mMap);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams()
	{
		super.buildHttpParams();

		mMap.put("userName", Constant.userName);
		mMap.put("keyIds", keyStr);
		mMap.put("order", "0");
	}
	@Override
	public boolean onSuccessResponse(String jsonString)
	{
		// The body is parsed only when the base class accepts the response; the method returns
		// true either way.
		if (super.onSuccessResponse(jsonString))
		{
			try {
				JSONObject obj=new JSONObject(jsonString);
				JSONObject data=obj.getJSONObject("data");
				String order=data.getString("order");
				// "0" sends the body type ids to CookbookActivity with the TYPE_ZHOU type; "1"
				// passes the selection on to AnalyzeOrderActicity; any other value opens nothing.
				if(order.equals("0"))
				{
					JSONArray array=data.getJSONArray("ids");
					String idStr="";
					for(int i=0;i<array.length();i++)
					{
						String bodyTypeId=array.getString(i);
						idStr+=bodyTypeId+",";
					}
					// An empty "ids" array leaves idStr "", with no trailing comma to cut.
					if(idStr.length()>0)
					{
						idStr=idStr.substring(0,idStr.length()-1);
					}
					
					Intent intent=new Intent(this,CookbookActivity.class);
					intent.putExtra("ids", idStr);
					intent.putExtra("id", id);
					intent.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_ZHOU));
					startActivity(intent);
				}
				else if(order.equals("1"))
				{
					Intent intent=new Intent(this,AnalyzeOrderActicity.class);
					intent.putExtra("keywords", (Serializable)keywordsSelected);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	@Override
	public void adapterEvent(KeySelect keyObj)
	{
		// The keyword's current selected flag decides the action. When it is cleared, the first
		// entry with the same id is removed, matched by id rather than by object. When it is set,
		// the keyword is appended with no duplicate check, so one reported as selected twice
		// appears twice.
		if(!keyObj.isSelected())
		{
			String id=keyObj.getId();
			for(int i=0;i<keywordsSelected.size();i++)
			{
				KeySelect item=keywordsSelected.get(i);
				if(item.getId().equals(id))
				{
					keywordsSelected.remove(i);
					break;
				}
			}
		}
		else
		{
			keywordsSelected.add(keyObj);
		}
	}
}
