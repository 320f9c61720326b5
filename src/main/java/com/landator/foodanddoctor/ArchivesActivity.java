/*
 * Shows a user's archives as up to five tabs plus an add tab, with the selected archive's details
 * above a list of view-log entries. initView wires the clicks and sends a "user/getArch" request
 * carrying Constant.userName. onSuccessResponse turns the "archs" array into archDatas and the
 * "viewLogs" array into historyDatas, then fills the tabs and shows the first archive. The index
 * field holds the selected tab: pressEvent changes it, and changeArchive redraws the details and
 * tab backgrounds. Edit and add open other screens for a result, and onActivityResult merges the
 * returned archive into archDatas and into FoodAndDoctorApplication.hasArchives.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.HistoryAdapter;
import com.landator.foodanddoctor.bean.Archive;
import com.landator.foodanddoctor.bean.Collect;
import com.landator.foodanddoctor.view.NoScrollListView;
import com.landator.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchivesActivity extends BaseActivity{
	
	/**
	 * Result codes are shared with the edit, add and selector screens; the add branch of
	 * onActivityResult also tests EDIT_RESULT_OK.
	 */
	public static final int EDIT_RESULT_OK = 1002;
	
	public static final int EDIT_RESULT_CANCELED = 1003;
	
	/**
	 * The two request codes let onActivityResult tell an edit return from an add return.
	 */
	public static final int EDIT_REQUEST_CODE = 2001;
	
	public static final int ADD_REQUEST_CODE = 2002;

	private List<Archive> archDatas;
	
	private List<Collect> historyDatas;
	
	private HistoryAdapter adapter;
	
	/**
	 * Position of the selected tab, from 0 to 4, and also the position in archDatas that edit and
	 * changeArchive read.
	 */
	private int index = -1;
	
	private NoScrollListView listView;
	
	private RelativeLayout archive1Btn;
	private RelativeLayout archive2Btn;
	private RelativeLayout archive3Btn;
	private RelativeLayout archive4Btn;
	private RelativeLayout archive5Btn;
	private RelativeLayout addBtn;
	
	private TextView aname1Tv;
	private TextView aname2Tv;
	private TextView aname3Tv;
	private TextView aname4Tv;
	private TextView aname5Tv;
	
	private TextView nameTv;
	private TextView sexTv;
	private TextView birthdayTv;
	private TextView workTv;
	private TextView addressTv;
	private TextView historyTv;
	
	@Override
	public void initView() {
		setContentView(R.layout.archives);
		// onSuccessResponse appends to both lists and never clears them, so they must exist before
		// the request is sent.
		archDatas = new ArrayList<Archive>();
		historyDatas = new ArrayList<Collect>();
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		((Button)findViewById(R.id.set)).setOnClickListener(this);
		((Button)findViewById(R.id.edit)).setOnClickListener(this);
		
		listView = (NoScrollListView)findViewById(R.id.list);
		
		archive1Btn = (RelativeLayout)findViewById(R.id.archive1);
		// bq01 marks the selected tab and bq02 marks the others, the same pairing that
		// changeArchive uses.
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
		addBtn = (RelativeLayout)findViewById(R.id.add);
		addBtn.setOnClickListener(this);
		addBtn.setBackgroundResource(R.drawable.bq02);
		// performClick runs the click listener set above at once, while archDatas is still empty,
		// so changeArchive finds no archive and changes nothing.
		archive1Btn.performClick();
		
		aname1Tv = (TextView)findViewById(R.id.aname1);
		aname2Tv = (TextView)findViewById(R.id.aname2);
		aname3Tv = (TextView)findViewById(R.id.aname3);
		aname4Tv = (TextView)findViewById(R.id.aname4);
		aname5Tv = (TextView)findViewById(R.id.aname5);
		
		nameTv = (TextView)findViewById(R.id.name);
		sexTv = (TextView)findViewById(R.id.sex);
		birthdayTv = (TextView)findViewById(R.id.birthday);
		workTv = (TextView)findViewById(R.id.work);
		addressTv = (TextView)findViewById(R.id.address);
		historyTv = (TextView)findViewById(R.id.history);
		
		// The add tab starts hidden; initArchiveTabs shows it while fewer than five archives exist.
		addBtn.setVisibility(View.GONE);
		
		// buildHttpParams must fill mMap before volleyRequest sends it.
		initQueue(this);
		initLoadProgressDialog();
		buildHttpParams();
		volleyRequest("user/getArch", mMap);
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.set:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.archive1:
			// The guard skips a redraw when the clicked tab is already selected.
			if(index != 0){
				index = 0;
				changeArchive(index);
			}
			break;
		case R.id.archive2:
			if(index != 1){
				index = 1;
				changeArchive(index);
			}
			break;
		case R.id.archive3:
			if(index != 2){
				index = 2;
				changeArchive(index);
			}
			break;
		case R.id.archive4:
			if(index != 3){
				index = 3;
				changeArchive(index);
			}
			break;
		case R.id.archive5:
			if(index != 4){
				index = 4;
				changeArchive(index);
			}
			break;
		case R.id.add://添加
			// Adding needs at least one loaded archive, Constant.isLogin and fewer than five
			// archives; with 5 archives, or with 0, the click does nothing.
			int count = archDatas.size();
			if(count != 0 && Constant.isLogin && count < 5){
				startActivityForResult(new Intent(this, ArchiveAddActivity.class), ADD_REQUEST_CODE);
			}
			break;
		case R.id.edit://修改
			// index is -1 only until the first click or response sets it, and it can point past the
			// archives (none at all, or a tab without one), so it is checked against the list.
			if(index != -1 && index < archDatas.size()){
				startActivityForResult(new Intent(this, ArchiveEditActivity.class).putExtra("archive", archDatas.get(index)), EDIT_REQUEST_CODE);
			}
			break;
		case R.id.collect:
			startActivity(new Intent(this, CollectActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// userName is put after the base class has prepared mMap, so the request carries it.
		mMap.put("userName", Constant.userName);
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		// The body is parsed only when the base handler's flag is true, yet the method returns
		// true in every case, including after a JSONException.
		boolean flag = super.onSuccessResponse(jsonString);
		try {
			if(flag){
				JSONObject object = new JSONObject(jsonString);
				JSONObject dataObject = object.getJSONObject("data");
				
				JSONArray archsArray = dataObject.getJSONArray("archs"); 
				for (int i = 0; i < archsArray.length(); i++) {
					JSONObject obj = archsArray.getJSONObject(i);
					Archive arch = new Archive();
					// getString throws JSONException for a missing key, which ends parsing here:
					// archives already added stay, and no tabs or view logs are built.
					arch.setId(obj.getString("id"));
					arch.setArchiveName(obj.getString("archName"));
					arch.setName(obj.getString("nickName"));
					arch.setAge(obj.getString("age"));
					arch.setSex(obj.getString("sex"));
					arch.setProvince(obj.getString("province"));
					arch.setCity(obj.getString("city"));
					// With the same province and city the address is the city alone; with province
					// "A" and city "B" it is "A  B", joined by two spaces.
					if(arch.getProvince().equals(arch.getCity())){
						arch.setAddress(arch.getCity());
					}else{
						arch.setAddress(arch.getProvince() + "  " + arch.getCity());
					}
					arch.setWork(obj.getString("work"));
					String history = obj.getString("anamnesis");
					// A history that Utils.isEmpty reports as empty is stored as "".
					if(Utils.isEmpty(history)){
						history = "";
					}
					arch.setHistory(history);
					archDatas.add(arch);
				}
				// Tabs are named before the first archive is shown, and index is reset to 0 even
				// with no archives, matching the tab that performClick highlighted.
				initArchiveTabs();
				if(archDatas.size() != 0){
					Archive arch = archDatas.get(0);
					setContent(arch);
				}
				index = 0;
				
				JSONArray viewLogsArray = dataObject.getJSONArray("viewLogs"); 
				for (int i = 0; i < viewLogsArray.length(); i++) {
					JSONObject cobj = viewLogsArray.getJSONObject(i);
					Collect c = new Collect();
					c.setDate(cobj.getString("viewLogTime"));
					c.setBodyType(cobj.getString("bodyTypeName"));
					c.setBodyKey(cobj.getString("hkeyName"));
					c.setZhengzhuang(cobj.getString("diseaseName"));
					historyDatas.add(c);
				}
				
				// The adapter is built only once and is handed historyDatas itself.
				if(adapter == null){
					adapter = new HistoryAdapter(getLayoutInflater(), historyDatas);
					listView.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Copies one archive into the detail views; the birthday view shows the age field, which holds
	 * the year-and-month text from the birthday selector.
	 */
	private void setContent(Archive arch){
		nameTv.setText(arch.getName());
		sexTv.setText(arch.getSex());
		birthdayTv.setText(arch.getAge());
		workTv.setText(arch.getWork());
		addressTv.setText(arch.getAddress());
		historyTv.setText(arch.getHistory());
	}
	
	/**
	 * An index with no archive behind it changes nothing, not even the tab backgrounds; otherwise
	 * the address is rebuilt from province and city before display.
	 */
	private void changeArchive(int i){
		if(i < archDatas.size()){
			Archive arch = archDatas.get(i);
			if(arch != null){
				if(arch.getProvince().equals(arch.getCity())){
					arch.setAddress(arch.getCity());
				}else{
					arch.setAddress(arch.getProvince() + "  " + arch.getCity());
				}
				setContent(arch);
			}
			// Gives tab i the bq01 background and every other tab bq02.
			switch (i) {
			case 0:
				archive1Btn.setBackgroundResource(R.drawable.bq01);
				archive2Btn.setBackgroundResource(R.drawable.bq02);
				archive3Btn.setBackgroundResource(R.drawable.bq02);
				archive4Btn.setBackgroundResource(R.drawable.bq02);
				archive5Btn.setBackgroundResource(R.drawable.bq02);
				break;
			case 1:
				archive1Btn.setBackgroundResource(R.drawable.bq02);
				archive2Btn.setBackgroundResource(R.drawable.bq01);
				archive3Btn.setBackgroundResource(R.drawable.bq02);
				archive4Btn.setBackgroundResource(R.drawable.bq02);
				archive5Btn.setBackgroundResource(R.drawable.bq02);
				break;
			case 2:
				archive1Btn.setBackgroundResource(R.drawable.bq02);
				archive2Btn.setBackgroundResource(R.drawable.bq02);
				archive3Btn.setBackgroundResource(R.drawable.bq01);
				archive4Btn.setBackgroundResource(R.drawable.bq02);
				archive5Btn.setBackgroundResource(R.drawable.bq02);
				break;
			case 3:
				archive1Btn.setBackgroundResource(R.drawable.bq02);
				archive2Btn.setBackgroundResource(R.drawable.bq02);
				archive3Btn.setBackgroundResource(R.drawable.bq02);
				archive4Btn.setBackgroundResource(R.drawable.bq01);
				archive5Btn.setBackgroundResource(R.drawable.bq02);
				break;
			case 4:
				archive1Btn.setBackgroundResource(R.drawable.bq02);
				archive2Btn.setBackgroundResource(R.drawable.bq02);
				archive3Btn.setBackgroundResource(R.drawable.bq02);
				archive4Btn.setBackgroundResource(R.drawable.bq02);
				archive5Btn.setBackgroundResource(R.drawable.bq01);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Only shows and names tabs. Tabs beyond the archive count are never hidden here, so their old
	 * visibility stays. The add tab shows while fewer than five archives exist.
	 */
	private void initArchiveTabs(){
		if(archDatas != null){
			// The add tab is made visible before counting, so it shows even with no archives.
			addBtn.setVisibility(View.VISIBLE);
			if(archDatas.size() > 0){
				aname1Tv.setText(archDatas.get(0).getArchiveName());
				archive1Btn.setVisibility(View.VISIBLE);
			}
			if(archDatas.size() > 1){
				aname2Tv.setText(archDatas.get(1).getArchiveName());
				archive2Btn.setVisibility(View.VISIBLE);
			}
			if(archDatas.size() > 2){
				aname3Tv.setText(archDatas.get(2).getArchiveName());
				archive3Btn.setVisibility(View.VISIBLE);
			}
			if(archDatas.size() > 3){
				aname4Tv.setText(archDatas.get(3).getArchiveName());
				archive4Btn.setVisibility(View.VISIBLE);
			}
			if(archDatas.size() > 4){
				aname5Tv.setText(archDatas.get(4).getArchiveName());
				archive5Btn.setVisibility(View.VISIBLE);
				addBtn.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is read only when the result is EDIT_RESULT_OK.
		if(requestCode == EDIT_REQUEST_CODE){
			// Edits the archive at the current index in place and copies only the archive name
			// into the shared application list, matched by id.
			if(resultCode == EDIT_RESULT_OK){//修改或完善
				Archive arch = (Archive) data.getSerializableExtra("archive");
				if(arch != null){
					// The edited archive replaces the one at index, the position whose archive was
					// sent to the edit screen.
					Archive a = archDatas.get(index);
					a.setArchiveName(arch.getArchiveName());
					a.setName(arch.getName());
					a.setWork(arch.getWork());
					a.setSex(arch.getSex());
					a.setAge(arch.getAge());
					a.setProvince(arch.getProvince());
					a.setCity(arch.getCity());
					// Province or city may have changed, so the address is rebuilt.
					if(a.getProvince().equals(a.getCity())){
						a.setAddress(a.getCity());
					}else{
						a.setAddress(a.getProvince() + "  " + a.getCity());
					}
					a.setHistory(arch.getHistory());
					// changeArchive redraws the details, and initArchiveTabs puts the possibly
					// renamed archive name on its tab.
					changeArchive(index);
					initArchiveTabs();
					
					// Every entry with a matching id is updated.
					for (int i = 0; i < FoodAndDoctorApplication.hasArchives.size(); i++) {
						Archive temp = FoodAndDoctorApplication.hasArchives.get(i);
						if(temp.getId().equals(a.getId())){
							temp.setArchiveName(a.getArchiveName());
						}
					}
				}
			}
		}else if(requestCode == ADD_REQUEST_CODE){
			if(resultCode == EDIT_RESULT_OK){//添加
				Archive arch = (Archive) data.getSerializableExtra("archive");
				if(arch != null){
					// The added archive arrives without a built address, so it is computed here
					// before it is stored.
					if(arch.getProvince().equals(arch.getCity())){
						arch.setAddress(arch.getCity());
					}else{
						arch.setAddress(arch.getProvince() + "  " + arch.getCity());
					}
					// The new archive goes at the end of both lists and becomes selected: with 2
					// archives it lands at index 2, the third tab.
					archDatas.add(arch);
					FoodAndDoctorApplication.hasArchives.add(arch);
					index = archDatas.size() - 1;
					changeArchive(index);
					// initArchiveTabs then reveals the new tab and hides the add tab once five
					// archives exist.
					initArchiveTabs();
				}
			}
		}
	}
	
}
