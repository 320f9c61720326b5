/*
 * Shows the user's saved recipes grouped by archive, one list per archive for up to five archives,
 * with a header button to switch between them. initView wires five header buttons, five list views
 * and five empty lists, then requests "user/collectList". onSuccessResponse turns every entry of
 * every archive into a Collect and appends it to the list whose index equals that archive's
 * position in FoodAndDoctorApplication.hasArchives, then binds adapters and labels the headers.
 * Tapping a header shows one list and hides the other four; tapping a row opens CookbookActivity
 * with that row's ids. The archiveNBtn, listView and collect fields are parallel sets: archiveN
 * goes with listView(N-1) and collect(N-1).
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.CollectListAdapter;
import com.landator.foodanddoctor.bean.Archive;
import com.landator.foodanddoctor.bean.Collect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：收藏
 */
public class CollectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Header buttons for archives one to five; their backgrounds mark which one is selected.
	 */
	private RelativeLayout archive1Btn;
	private RelativeLayout archive2Btn;
	private RelativeLayout archive3Btn;
	private RelativeLayout archive4Btn;
	private RelativeLayout archive5Btn;
	
	private TextView aname1Tv;
	private TextView aname2Tv;
	private TextView aname3Tv;
	private TextView aname4Tv;
	private TextView aname5Tv;
	
	/**
	 * One list per archive; exactly one is made visible by each header press.
	 */
	private ListView listView0;
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	private ListView listView4;
	
	private CollectListAdapter adapter;
	private FoodAndDoctorApplication application;
	
	/**
	 * Backing data for listView0 to listView4; onItemClick indexes these directly by row position.
	 */
	private List<Collect> collect0;
	private List<Collect> collect1;
	private List<Collect> collect2;
	private List<Collect> collect3;
	private List<Collect> collect4;

	@Override
	public void initView() {
		setContentView(R.layout.collect);
		
		application = (FoodAndDoctorApplication) getApplication();
		
		Button backBtn = (Button) findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		Button setBtn = (Button) findViewById(R.id.set);
		setBtn.setOnClickListener(this);
		
		archive1Btn = (RelativeLayout)findViewById(R.id.archive1);
		// bq01 marks the selected header and bq02 the rest, so the first archive starts selected,
		// matching the archive1 case of pressEvent.
		archive1Btn.setBackgroundResource(R.drawable.bq01);
		archive1Btn.setOnClickListener(this);
		archive2Btn = (RelativeLayout)findViewById(R.id.archive2);
		archive2Btn.setBackgroundResource(R.drawable.bq02);
		archive2Btn.setOnClickListener(this);
		archive3Btn = (RelativeLayout)findViewById(R.id.archive3);
		archive3Btn.setBackgroundResource(R.drawable.bq02);
		archive3Btn.setOnClickListener(this);
		archive4Btn = (RelativeLayout)findViewById(R.id.archive4);
		archive4Btn.setBackgroundResource(R.drawable.bq02);
		archive4Btn.setOnClickListener(this);
		archive5Btn = (RelativeLayout)findViewById(R.id.archive5);
		archive5Btn.setBackgroundResource(R.drawable.bq02);
		archive5Btn.setOnClickListener(this);
		
		aname1Tv = (TextView)findViewById(R.id.aname1);
		aname2Tv = (TextView)findViewById(R.id.aname2);
		aname3Tv = (TextView)findViewById(R.id.aname3);
		aname4Tv = (TextView)findViewById(R.id.aname4);
		aname5Tv = (TextView)findViewById(R.id.aname5);
		
		listView0 = (ListView) findViewById(R.id.list0);
		listView0.setOnItemClickListener(this);
		listView1 = (ListView) findViewById(R.id.list1);
		listView1.setOnItemClickListener(this);
		listView2 = (ListView) findViewById(R.id.list2);
		listView2.setOnItemClickListener(this);
		listView3 = (ListView) findViewById(R.id.list3);
		listView3.setOnItemClickListener(this);
		listView4 = (ListView) findViewById(R.id.list4);
		listView4.setOnItemClickListener(this);
		
		// The lists exist before the request is sent so onSuccessResponse can append to them.
		collect0 = new ArrayList<Collect>();
		collect1 = new ArrayList<Collect>();
		collect2 = new ArrayList<Collect>();
		collect3 = new ArrayList<Collect>();
        collect4 = new ArrayList<Collect>();
		
		// The queue and progress dialog are prepared before the request below is issued.
		initQueue(this);
		
		initLoadProgressDialog();
		
		buildHttpParams();
		volleyRequest("user/collectList",mMap);
	}
	
	@Override
	public void pressEvent(int resId) {
		// The base handler runs first, then this switch handles this screen's own ids.
		super.pressEvent(resId);
		switch(resId){
		case R.id.back:
			finish();
			break;
		case R.id.set:
			startActivity(new Intent(CollectActivity.this,SettingActivity.class));
			break;
		// Each header case shows only its own list and highlights only its own header; for example
		// archive3 shows listView2 and gives archive3Btn the bq01 background.
		case R.id.archive1:
			listView0.setVisibility(View.VISIBLE);
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView4.setVisibility(View.GONE);
			
			archive1Btn.setBackgroundResource(R.drawable.bq01);
			archive2Btn.setBackgroundResource(R.drawable.bq02);
			archive3Btn.setBackgroundResource(R.drawable.bq02);
			archive4Btn.setBackgroundResource(R.drawable.bq02);
			archive5Btn.setBackgroundResource(R.drawable.bq02);
			break;
		case R.id.archive2:
			listView0.setVisibility(View.GONE);
			listView1.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView4.setVisibility(View.GONE);
			
			archive1Btn.setBackgroundResource(R.drawable.bq02);
			archive2Btn.setBackgroundResource(R.drawable.bq01);
			archive3Btn.setBackgroundResource(R.drawable.bq02);
			archive4Btn.setBackgroundResource(R.drawable.bq02);
			archive5Btn.setBackgroundResource(R.drawable.bq02);
			break;
		case R.id.archive3:
			listView0.setVisibility(View.GONE);
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			listView3.setVisibility(View.GONE);
			listView4.setVisibility(View.GONE);
			
			archive1Btn.setBackgroundResource(R.drawable.bq02);
			archive2Btn.setBackgroundResource(R.drawable.bq02);
			archive3Btn.setBackgroundResource(R.drawable.bq01);
			archive4Btn.setBackgroundResource(R.drawable.bq02);
			archive5Btn.setBackgroundResource(R.drawable.bq02);
			break;
		case R.id.archive4:
			listView0.setVisibility(View.GONE);
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.VISIBLE);
			listView4.setVisibility(View.GONE);
			
			archive1Btn.setBackgroundResource(R.drawable.bq02);
			archive2Btn.setBackgroundResource(R.drawable.bq02);
			archive3Btn.setBackgroundResource(R.drawable.bq02);
			archive4Btn.setBackgroundResource(R.drawable.bq01);
			archive5Btn.setBackgroundResource(R.drawable.bq02);
			break;
		case R.id.archive5:
			listView0.setVisibility(View.GONE);
			listView1.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			listView3.setVisibility(View.GONE);
			listView4.setVisibility(View.VISIBLE);
			
			archive1Btn.setBackgroundResource(R.drawable.bq02);
			archive2Btn.setBackgroundResource(R.drawable.bq02);
			archive3Btn.setBackgroundResource(R.drawable.bq02);
			archive4Btn.setBackgroundResource(R.drawable.bq02);
			archive5Btn.setBackgroundResource(R.drawable.bq01);
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// The collection list is requested by user name only.
		mMap.put("userName", Constant.userName);
	}

	@Override
	public boolean onSuccessResponse(String jsonString) {
		// The reply is parsed only when the base class accepts it; true is returned either way.
		boolean flag = super.onSuccessResponse(jsonString);
		try {
			if (flag) {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONArray array = jsonObject.getJSONArray("data");
				// The outer loop walks archives in "data", the inner loop walks each archive's
				// "collectList"; archive-level fields (id, name) are copied into every Collect of
				// that archive.
				for(int i=0;i<array.length();i++){
					JSONObject obj = array.getJSONObject(i);
					JSONArray collectArr = obj.getJSONArray("collectList");
					for(int j=0;j<collectArr.length();j++){
						JSONObject cobj = collectArr.getJSONObject(j);
						Collect collect = new Collect();
						collect.setArchId(obj.getString("userArchId"));
						collect.setArchName(obj.getString("archName"));
						collect.setId(cobj.getString("collectId"));
						collect.setName(cobj.getString("foodBookName"));
						collect.setDate(cobj.getString("collectTime"));
						collect.setDiseaseId(cobj.getString("diseaseId"));
						collect.setBodyTypeId(cobj.getString("bodyTypeId"));
						collect.setClassifyId(cobj.getString("classifyId"));
						collect.setBodyType(cobj.getString("bodyTypeName"));
						collect.setBodyKey(cobj.getString("hkey"));
						collect.setZhengzhuang(cobj.getString("diseaseName"));
						
						// Only the first entry of each archive is flagged as top; an archive with
						// three entries gives true, false, false.
						if (j == 0) {
							collect.setTop(true);
						} else {
							collect.setTop(false);
						}
						
						// The target list is chosen by the archive's position in hasArchives, not
						// its position in the reply. An archive found at position 5 or beyond, or
						// not found at all, adds its entries to no list; break stops the search at
						// the first id match.
						for(int m=0;m<FoodAndDoctorApplication.hasArchives.size();m++){
							Archive archive = FoodAndDoctorApplication.hasArchives.get(m);
							if(archive.getId().equals(obj.getString("userArchId"))){
								if(m == 0){
									collect0.add(collect);
								}else if(m == 1){
									collect1.add(collect);
								}else if(m == 2){
									collect2.add(collect);
								}else if(m == 3){
									collect3.add(collect);
								}else if(m == 4){
									collect4.add(collect);
								}
								break;
							}
						}
					}
				}
				// Each list view gets an adapter over its own collect list, so a row position maps
				// straight to an index in that list.
				listView0.setAdapter(new CollectListAdapter(getLayoutInflater(), collect0));
				listView1.setAdapter(new CollectListAdapter(getLayoutInflater(), collect1));
				listView2.setAdapter(new CollectListAdapter(getLayoutInflater(), collect2));
				listView3.setAdapter(new CollectListAdapter(getLayoutInflater(), collect3));
				listView4.setAdapter(new CollectListAdapter(getLayoutInflater(), collect4));
				
				// Header labels follow the order of the reply array, while the lists above follow
				// the order of hasArchives.
				initArchiveTabs(array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Shows and labels one header per archive in the reply, up to five; with two archives only
	 * archive1 and archive2 are made visible, and the rest keep the visibility set by the layout.
	 */
	private void initArchiveTabs(JSONArray array){
		try {
			if(array.length() > 0){
				JSONObject obj = array.getJSONObject(0);
				aname1Tv.setText(obj.getString("archName"));
				archive1Btn.setVisibility(View.VISIBLE);
			}
			if(array.length() > 1){
				JSONObject obj = array.getJSONObject(1);
				aname2Tv.setText(obj.getString("archName"));
				archive2Btn.setVisibility(View.VISIBLE);
			}
			if(array.length() > 2){
				JSONObject obj = array.getJSONObject(2);
				aname3Tv.setText(obj.getString("archName"));
				archive3Btn.setVisibility(View.VISIBLE);
			}
			if(array.length() > 3){
				JSONObject obj = array.getJSONObject(3);
				aname4Tv.setText(obj.getString("archName"));
				archive4Btn.setVisibility(View.VISIBLE);
			}
			if(array.length() > 4){
				JSONObject obj = array.getJSONObject(4);
				aname5Tv.setText(obj.getString("archName"));
				archive5Btn.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The clicked list is identified by comparing its view id with each list view's id, and
	 * position then indexes the matching collect list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Collect collect = null;
		if(parent.getId() == listView0.getId()){
			collect = collect0.get(position);
		}else if(parent.getId() == listView1.getId()){
			collect = collect1.get(position);
		}else if(parent.getId() == listView2.getId()){
			collect = collect2.get(position);
		}else if(parent.getId() == listView3.getId()){
			collect = collect3.get(position);
		}else if(parent.getId() == listView4.getId()){
			collect = collect4.get(position);
		}
		
		// The row's body type, disease and classify ids are passed as the "ids", "id" and "type"
		// extras for CookbookActivity.
		Intent intent = new Intent(CollectActivity.this, CookbookActivity.class);
		intent.putExtra("ids", collect.getBodyTypeId());
		intent.putExtra("id", collect.getDiseaseId());
		intent.putExtra("type", collect.getClassifyId());
		startActivity(intent);
	}
	

}
