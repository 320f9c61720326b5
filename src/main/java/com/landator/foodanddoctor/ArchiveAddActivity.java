/*
 * A form for creating a new archive. initView wires the fields and starts a fresh Archive with the
 * man option preselected. pressEvent toggles sex, opens the birthday and area pickers for a
 * result, and on ok checks the name against FoodAndDoctorApplication.hasArchives before sending
 * "user/addArch". onActivityResult writes the picker answers into the archive. buildHttpParams
 * replaces null fields through checkNull and maps the archive onto the request, and
 * onSuccessResponse stores the server's archive id and returns the archive to the caller.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.bean.Archive;
import com.landator.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveAddActivity extends BaseActivity
{
	/**
	 * Request codes tell onActivityResult which picker answered; ArchiveEditActivity uses the same
	 * values.
	 */
	public static final int AGE_REQUEST_CODE = 2002;
	public static final int ADDRESS_REQUEST_CODE = 2003;
	
	private EditText archiveNameEt,nameEt,workEt,historyEt;
	private Button birthdayBtn,addressBtn;
	private ImageButton manIb,womanIb;
	/**
	 * Holds the form state. The sex buttons and picker results write into it at once, while the
	 * text fields are copied in only when ok passes validation.
	 */
	private Archive archive;
	@Override
	public void initView()
	{
		setContentView(R.layout.archives_edit);
		
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		((Button)findViewById(R.id.set)).setOnClickListener(this);
		((Button)findViewById(R.id.ok)).setOnClickListener(this);

		archiveNameEt=(EditText) findViewById(R.id.archivename);
		nameEt=(EditText) findViewById(R.id.name);
		workEt=(EditText) findViewById(R.id.work);
		historyEt=(EditText) findViewById(R.id.history);
		birthdayBtn=(Button) findViewById(R.id.birthday);
		birthdayBtn.setOnClickListener(this);
		addressBtn=(Button) findViewById(R.id.address);
		addressBtn.setOnClickListener(this);
		manIb=(ImageButton) findViewById(R.id.man);
		manIb.setOnClickListener(this);
		womanIb=(ImageButton) findViewById(R.id.woman);
		womanIb.setOnClickListener(this);
		
		archive=new Archive();
		if(archive!=null)
		{
			// Both the highlighted button and the stored sex start on the man option, so sex has a
			// value even if neither button is tapped.
			manIb.setBackgroundResource(R.drawable.checkok);
			womanIb.setBackgroundResource(R.drawable.tb012);
			archive.setSex("男");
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
			// Uses ArchivesActivity's result codes, so the caller can tell that nothing was added.
			setResult(ArchivesActivity.EDIT_RESULT_CANCELED);
			finish();
			break;
		case R.id.set:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.birthday:
			// Passes the current age so the picker can start from it; the city is passed the same
			// way for the address picker below.
			startActivityForResult(new Intent(this, BirthdaySelectorActivity.class).putExtra("age", archive.getAge()),
					AGE_REQUEST_CODE);
			break;
		case R.id.address:
			startActivityForResult(
					new Intent(this, AreaSelectorActivity.class).putExtra("city", archive.getCity()),
					ADDRESS_REQUEST_CODE);
			break;
		case R.id.man:
			// The chosen button gets the checkok background and the other gets tb012; the woman
			// case mirrors this.
			manIb.setBackgroundResource(R.drawable.checkok);
			womanIb.setBackgroundResource(R.drawable.tb012);
			archive.setSex("男");
			break;
		case R.id.woman:
			manIb.setBackgroundResource(R.drawable.tb012);
			womanIb.setBackgroundResource(R.drawable.checkok);
			archive.setSex("女");
			break;
		case R.id.ok:
			// The trimmed name must be non-empty: "   " trims to "", shows a toast and sends
			// nothing.
			if(Utils.isEmpty(archiveNameEt.getText().toString().trim())){
				Utils.popAppToast(ArchiveAddActivity.this, getLayoutInflater(), "        您还没有给这个档案取名哦！", Toast.LENGTH_SHORT);
				return;
			}
			// Compares the trimmed input with every existing archive name using exact equals, so
			// "Home " is rejected when "Home" already exists.
			for(int i=0;i<FoodAndDoctorApplication.hasArchives.size();i++)
			{
				Archive arch=FoodAndDoctorApplication.hasArchives.get(i);
				if(arch.getArchiveName().equals((archiveNameEt.getText().toString().trim())))
				{
					Utils.popAppToast(ArchiveAddActivity.this, getLayoutInflater(), "        已存在名为\""+
							archiveNameEt.getText().toString().trim()+"\"的档案！", Toast.LENGTH_SHORT);
					return;
				}
			}

			archive.setArchiveName(archiveNameEt.getText().toString().trim());
			archive.setName(nameEt.getText().toString().trim());
			archive.setWork(workEt.getText().toString().trim());
			archive.setHistory(historyEt.getText().toString().trim());
					
			// Must run before volleyRequest, because it fills mMap from the fields just copied
			// into the archive.
			buildHttpParams();
			volleyRequest("user/addArch", mMap);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void buildHttpParams()
	{
		super.buildHttpParams();
		// Turns fields that were never set into "", so an age that was never picked is sent as an
		// empty "age".
		checkNull(archive);
		
		mMap.put("userName", Constant.userName);
		mMap.put("nickName", archive.getName());
		mMap.put("archName", archive.getArchiveName());
		mMap.put("sex", archive.getSex());
		mMap.put("age", archive.getAge());
		mMap.put("province", archive.getProvince());
		mMap.put("city", archive.getCity());
		mMap.put("work", archive.getWork());
		mMap.put("anamnesis", archive.getHistory());
	}
	@Override
	public boolean onSuccessResponse(String jsonString)
	{
		if (super.onSuccessResponse(jsonString))
		{
			try {
				JSONObject obj=new JSONObject(jsonString);
				JSONObject data=obj.getJSONObject("data");
				// The server's "userArchId" becomes the archive id, which ArchiveEditActivity
				// later sends as "id" and uses to skip this archive in its duplicate-name check.
				archive.setId(data.getString("userArchId"));
				
				setResult(ArchivesActivity.EDIT_RESULT_OK, getIntent().putExtra("archive", archive));
				finish();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == ADDRESS_REQUEST_CODE)
		{
			// Pickers report success with ArchivesActivity.EDIT_RESULT_OK; any other result leaves
			// the archive unchanged.
			if (resultCode == ArchivesActivity.EDIT_RESULT_OK)
			{
				String province = data.getStringExtra("province");
				String city = data.getStringExtra("city");
				// Nothing changes unless both values came back.
				if (province != null && city != null)
				{
					archive.setProvince(province);
					archive.setCity(city);
					
					// When province and city are equal, the address is the city alone; otherwise
					// it is province, two spaces, then city.
					if (archive.getProvince().equals(archive.getCity()))
						archive.setAddress(archive.getCity());
					else
						archive.setAddress(archive.getProvince() + "  " + archive.getCity());
					
					addressBtn.setText(archive.getAddress());
				}
			}
		}
		else if (requestCode == AGE_REQUEST_CODE)
		{
			if (resultCode == ArchivesActivity.EDIT_RESULT_OK)
			{
				String age = data.getStringExtra("age");
				// An empty age leaves the earlier value and the button text as they were.
				if (!Utils.isEmpty(age))
				{
					archive.setAge(age);
					birthdayBtn.setText(age);
				}
			}
		}
	}
	/**
	 * Replaces each null field that buildHttpParams sends with "", leaves non-null values alone,
	 * and ignores a null archive.
	 */
	private void checkNull(Archive item)
	{
		if(item!=null)
		{
			if(item.getName()==null)
			{
				item.setName("");
			}
			if(item.getArchiveName()==null)
			{
				item.setArchiveName("");
			}
			if(item.getSex()==null)
			{
				item.setSex("");
			}
			if(item.getAge()==null)
			{
				item.setAge("");
			}
			if(item.getProvince()==null)
			{
				item.setProvince("");
			}
			if(item.getCity()==null)
			{
				item.setCity("");
			}
			if(item.getWork()==null)
			{
				item.setWork("");
			}
			if(item.getHistory()==null)
			{
				item.setHistory("");
			}
			
		}
	}
}
