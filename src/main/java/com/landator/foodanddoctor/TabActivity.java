/*
 * Hosts the four main tabs as fragments stacked in one container and switches between them by
 * hiding all four and showing one, while restyling the tab labels and the title. initView builds
 * and commits the fragments, wires the tab and settings buttons to this activity, then clicks the
 * home tab so startup follows the same pressEvent path as a tap. The account fragment is refreshed
 * when its tab is chosen and on every resume, and the back key is replaced by an exit
 * confirmation. It also stores the default display in Constant.display and starts a
 * UmengUpdateAgent update check.
 */
package com.landator.foodanddoctor;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.view.AppDialog;
import com.umeng.update.UmengUpdateAgent;

@SuppressLint("NewApi")
public class TabActivity extends BaseActivity {

	private Fragment homeFra;
	private Fragment foodFra;
	private Fragment docFra;
	private TabAccountFragment accountFra;
	private FragmentManager fragmentManager;
	
	private TextView tabHome;
	private TextView tabFood;
	private TextView tabDoc;
	private TextView tabAccont;
	private TextView titleTV;

	@SuppressWarnings("deprecation")
	public void initView() {
		super.initView();
		WindowManager wm = this.getWindowManager();

		// Shared through the static Constant.display field. It is set before the fragments below
		// are added.
		Constant.display = wm.getDefaultDisplay();

		setContentView(R.layout.fragment_container);
		
		titleTV = (TextView) findViewById(R.id.title);

		fragmentManager = this.getFragmentManager();
		// All four fragments are added once and kept. Later tab switches only hide and show them,
		// so each keeps its view and state instead of being recreated.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		homeFra = new TabHomeFragment();
		foodFra = new TabFoodsFragment();
		docFra = new TabDocFragment();
		accountFra = new TabAccountFragment();
		
		fragmentTransaction.add(R.id.content, homeFra);
		fragmentTransaction.add(R.id.content, foodFra);
		fragmentTransaction.add(R.id.content, docFra);
		fragmentTransaction.add(R.id.content, accountFra);
		
		// commit is asynchronous, but transactions on one FragmentManager run in order, so the
		// hide/show transaction started by performClick below runs after these adds.
		fragmentTransaction.commit();
		
		((Button) findViewById(R.id.set)).setOnClickListener(this);
		
		tabHome = (TextView) findViewById(R.id.tab_home);
		tabHome.setOnClickListener(this);
		
		tabFood = (TextView) findViewById(R.id.tab_food);
		tabFood.setOnClickListener(this);
		
		tabDoc = (TextView) findViewById(R.id.tab_doc);
		tabDoc.setOnClickListener(this);
		
		tabAccont = (TextView) findViewById(R.id.tab_mine);
		tabAccont.setOnClickListener(this);
		
		// Goes through the click listener so the home tab gets its selected icon, colour and title
		// the same way a tap would.
		tabHome.performClick();
		// The update check uses full packages (no delta) and runs on any network, not only Wi-Fi.
		UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
	}

	@Override
	public void pressEvent(int id) {
		// The base handling runs first for every id, including the settings button.
		super.pressEvent(id);
		
		// The settings button opens SettingActivity and leaves the current tab as it is.
		if (id == R.id.set) {
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
		}else {
			// Each tab click hides all four fragments, then one case shows its own. An id with no
			// case still commits, leaving every fragment hidden.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			  transaction.hide(homeFra);
			  transaction.hide(foodFra);
			  transaction.hide(docFra);
			  transaction.hide(accountFra);
			  switch (id) {
			case R.id.tab_home:
				// In each case the chosen tab gets the tbN drawable and app_color text, and the
				// other three get tb0N and text_important. For example, tab_food sets tb01, tb2,
				// tb03 and tb04.
				tabHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb1), null, null);
				tabFood.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb02), null, null);
				tabDoc.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb03), null, null);
				tabAccont.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb04), null, null);
				
				tabHome.setTextColor(getResources().getColor(R.color.app_color));
				tabFood.setTextColor(getResources().getColor(R.color.text_important));
				tabDoc.setTextColor(getResources().getColor(R.color.text_important));
				tabAccont.setTextColor(getResources().getColor(R.color.text_important));
				
				titleTV.setText("膳食医生");
				transaction.show(homeFra);
				break;
				
			case R.id.tab_food:
				tabHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb01), null, null);
				tabFood.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb2), null, null);
				tabDoc.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb03), null, null);
				tabAccont.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb04), null, null);
				
				tabHome.setTextColor(getResources().getColor(R.color.text_important));
				tabFood.setTextColor(getResources().getColor(R.color.app_color));
				tabDoc.setTextColor(getResources().getColor(R.color.text_important));
				tabAccont.setTextColor(getResources().getColor(R.color.text_important));
				
				titleTV.setText("食材百科");
				transaction.show(foodFra);
				break;
				
			case R.id.tab_doc:
				tabHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb01), null, null);
				tabFood.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb02), null, null);
				tabDoc.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb3), null, null);
				tabAccont.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb04), null, null);
				
				tabHome.setTextColor(getResources().getColor(R.color.text_important));
				tabFood.setTextColor(getResources().getColor(R.color.text_important));
				tabDoc.setTextColor(getResources().getColor(R.color.app_color));
				tabAccont.setTextColor(getResources().getColor(R.color.text_important));
				
				titleTV.setText("征状百科");
				transaction.show(docFra);
				break;
				
			case R.id.tab_mine:
				tabHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb01), null, null);
				tabFood.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb02), null, null);
				tabDoc.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb03), null, null);
				tabAccont.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.tb4), null, null);
				
				tabHome.setTextColor(getResources().getColor(R.color.text_important));
				tabFood.setTextColor(getResources().getColor(R.color.text_important));
				tabDoc.setTextColor(getResources().getColor(R.color.text_important));
				tabAccont.setTextColor(getResources().getColor(R.color.app_color));
				
				titleTV.setText("个人中心");
				transaction.show(accountFra);
				// Refreshes the account panel each time the tab is shown, so a new login appears
				// without recreating the fragment.
				accountFra.update();
				break;

			default:
				break;
			}
			  transaction.commit();
		}
		
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed by returning true, so the activity is not closed directly. Only the
		// dialog's first button finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AppDialog dialog = new AppDialog(this, "是否要退出膳食医生？", false, 1, 
					
					new AppDialog.OnFirstDialogListener() {
						
						@Override
						public void onClick() {
							TabActivity.this.finish();
						}
					}, 
					new AppDialog.OnSecondDialogListener() {

						@Override
						public void onClick() {

						}
					});
			dialog.show();
			return true;
		}
		// Every other key keeps the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this activity, for example after LoginActivity or
		// SettingActivity closes, so a login made there shows up in the account panel.
		accountFra.update();
	}
}
