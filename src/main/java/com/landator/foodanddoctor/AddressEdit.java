/*
 * Edits an existing address passed in the "address" intent extra, or adds a new one when no extra
 * is given. On save, name, phone and address are trimmed and checked in that order, and the first
 * failure shows a dialog and stops. buildHttpParams then fills mMap from those captured values,
 * and the request goes to the update or the add endpoint depending on whether an address was
 * passed. After a successful reply, the static hasEdit or hasAdd flag is set for the list screen
 * to read, and FoodAndDoctorApplication.address is overwritten when the saved address is the
 * default or when no address existed before.
 */
package com.landator.foodanddoctor;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.bean.Address;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.utils.Utils;

public class AddressEdit extends BaseActivity {

	/**
	 * Static so AddressManagerActivity can read it in onResume after this screen finishes; it is
	 * set only after a successful update, and that screen clears it.
	 */
	public static boolean hasEdit = false;
	/**
	 * Set after a successful add and read by AddressManagerActivity.onResume to trigger a reload
	 * of the list.
	 */
	public static boolean hasAdd = false;
	public EditText nameET,telET,addressET;
	public ImageButton selectIB;
	public String name,tel,ads;
	public Address address;
	/**
	 * Whether the address is saved as the default; it starts from the passed address and is
	 * flipped by the select button.
	 */
	public boolean isSelect = false;
	
	@Override
	public void initView() {
		setContentView(R.layout.address_edit);
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		((Button)findViewById(R.id.save)).setOnClickListener(this);
		
		nameET = (EditText)findViewById(R.id.name);
		telET = (EditText)findViewById(R.id.tel);
		addressET = (EditText)findViewById(R.id.address);
		selectIB = (ImageButton)findViewById(R.id.select);
		selectIB.setOnClickListener(this);
		
		// Null means add mode and non-null means edit mode; every later branch tests this same
		// field.
		address = (Address)getIntent().getSerializableExtra("address");
		if(address != null) {
			nameET.setText(address.getReiceiveName());
			telET.setText(address.getReiceiveTel());
			addressET.setText(address.getReiceiveAddress());
			isSelect = address.isDefault();
			if(isSelect) {
				selectIB.setBackgroundResource(R.drawable.icon_public_radio_on);
			}else {
				selectIB.setBackgroundResource(R.drawable.icon_public_radio_off);
			}
		}
		
		initQueue(this);
		initLoadProgressDialog();
	}

	@Override
	public void pressEvent(int rid) {
		switch (rid) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			name = nameET.getText().toString().trim();
			if(Utils.isEmpty(name)) {
				AppDialog dialog = new AppDialog(this, "请输入收货人姓名!", true, 1, 
						new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				}, getResources().getString(R.string.alert_custem1),null);
				dialog.show();
				return;
			}
			tel = telET.getText().toString().trim();
			// Only the length is checked, so "1380013800" (10 characters) fails while any text of
			// 11 or more characters passes.
			if(Utils.isEmpty(tel) || tel.length() < 11) {
				AppDialog dialog = new AppDialog(this, "请输入正确的手机号码!", true, 1, 
						new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				}, getResources().getString(R.string.alert_custem1),null);
				dialog.show();
				return;
			}
			ads = addressET.getText().toString().trim();
			if(Utils.isEmpty(ads)) {
				AppDialog dialog = new AppDialog(this, "请输入收货人详细地址!", true, 1, 
						new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				}, getResources().getString(R.string.alert_custem1),null);
				dialog.show();
				return;
			}
			// In edit mode the passed object is updated in place before the request is sent, so
			// its fields match what is sent.
			if(address != null) {
				address.setReiceiveName(name);
				address.setReiceiveTel(tel);
				address.setReiceiveAddress(ads);
				address.setDefault(isSelect);
			}else {
				// the first address added becomes the default one
				if(FoodAndDoctorApplication.address.getReiceiveName() == null ||
						FoodAndDoctorApplication.address.getReiceiveName().length() == 0) {
					// Forcing this on makes the request send default "1", and the success handler
					// then copies the fields into the application-wide address.
					isSelect = true;
				}
			}
			// This must run after validation because it reads the name, tel and ads values
			// captured above.
			buildHttpParams();
			if(address != null) {
				volleyRequest("receiveaddress/updateaddress", mMap);
			}else {
				volleyRequest("receiveaddress/addaddress", mMap);
			}
			break;
		case R.id.select:
			isSelect = !isSelect;
			if(isSelect) {
				selectIB.setBackgroundResource(R.drawable.icon_public_radio_on);
			}else {
				selectIB.setBackgroundResource(R.drawable.icon_public_radio_off);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		mMap.put("userName", Constant.userName);
		if(address != null) {
			// Only edit mode sends an id, so the update endpoint knows which record to change; an
			// add request carries none.
			mMap.put("id", address.getId());
		}
		mMap.put("name", name);
		mMap.put("phoneNum", tel);
		mMap.put("address", ads);
		if(isSelect) {
			mMap.put("default", "1");
		}else {
			mMap.put("default", "0");
		}
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		// Everything below runs only when the base class reports success, but the method returns
		// true either way.
		if (super.onSuccessResponse(jsonString)) {
			Utils.popAppToast(this,getLayoutInflater(), "        操作成功！", Toast.LENGTH_SHORT);
			if(address != null) {
				hasEdit = true;
			}else {
				hasAdd = true;
				// For an add made when the application-wide address has no name yet, the new
				// address is copied in and marked as the default.
				if(FoodAndDoctorApplication.address.getReiceiveName() == null ||
						FoodAndDoctorApplication.address.getReiceiveName().length() == 0) {
					FoodAndDoctorApplication.address.setReiceiveName(name);
					FoodAndDoctorApplication.address.setReiceiveTel(tel);
					FoodAndDoctorApplication.address.setReiceiveAddress(ads);
					FoodAndDoctorApplication.address.setDefault(true);
				}
			}
			// When the saved address is the default, its fields overwrite the application-wide
			// address, whether it was an edit or an add.
			if(isSelect) {
				FoodAndDoctorApplication.address.setReiceiveName(name);
				FoodAndDoctorApplication.address.setReiceiveTel(tel);
				FoodAndDoctorApplication.address.setReiceiveAddress(ads);
				FoodAndDoctorApplication.address.setDefault(true);
			}
			finish();
		}
		return true;
	}
	
}
