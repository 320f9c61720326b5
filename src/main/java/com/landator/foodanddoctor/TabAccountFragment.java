/*
 * Shows the account tab: a banner for guests and, once Constant.isLogin is set, a panel with the
 * level, start date and expiry of FoodAndDoctorApplication.user. initView finds the views and
 * registers this fragment as click listener for four rows and the up button. pressEvent sends
 * those ids to activities, and the archive and collection rows first check for a login, otherwise
 * showing a dialog that leads to LoginActivity. update is called from outside to refresh the panel
 * and uses the view fields that initView sets, so it must not run before onCreateView.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landator.base.BaseFragment;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.foodanddoctor.view.ShareDialog;

public class TabAccountFragment extends BaseFragment{

	private ImageView bannerIv;
	private LinearLayout userInfoLin;
	private TextView levelNameTv;
	private TextView startTimeTv;
	private TextView daysTimeTv;
	private Button upBtn;
	private FoodAndDoctorApplication application;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against the
		// container.
		View v = inflater.inflate(R.layout.tab_account, null);
		initView(v, inflater);
		return v;
	}
	
	public void initView(View v, LayoutInflater inflater) {
		application = (FoodAndDoctorApplication) getActivity().getApplication();
		bannerIv = (ImageView) v.findViewById(R.id.banner);
		userInfoLin = (LinearLayout) v.findViewById(R.id.userInfo);
		levelNameTv = (TextView) v.findViewById(R.id.levelName);
		startTimeTv = (TextView) v.findViewById(R.id.startTime);
		daysTimeTv = (TextView) v.findViewById(R.id.days);
		
		// The fragment starts in the guest state; update swaps these two views when a login is
		// present.
		bannerIv.setVisibility(View.VISIBLE);
		userInfoLin.setVisibility(View.GONE);
		
		((RelativeLayout) v.findViewById(R.id.file)).setOnClickListener(this);
		((RelativeLayout) v.findViewById(R.id.collect)).setOnClickListener(this);
		((RelativeLayout) v.findViewById(R.id.share)).setOnClickListener(this);
		((RelativeLayout) v.findViewById(R.id.des)).setOnClickListener(this);
		
		upBtn = (Button) v.findViewById(R.id.up);
		upBtn.setOnClickListener(this);
	}
	
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.file:
			// When not logged in, the first dialog button opens LoginActivity and the second does
			// nothing extra. When logged in, the row goes straight to ArchivesActivity.
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(getActivity(), "您还没有登录哦，快去登录吧！", false, 0, 
						new AppDialog.OnFirstDialogListener() {
							
							@Override
							public void onClick() {
								startActivity(new Intent(getActivity(), LoginActivity.class));
							}
						}, 
						new AppDialog.OnSecondDialogListener() {

							@Override
							public void onClick() {

							}
						});
				dialog.show();
			}else {
				startActivity(new Intent(getActivity(), ArchivesActivity.class));
			}
			break;
			
		case R.id.collect:
			// The same login gate as the archive row, ending in CollectActivity.
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(getActivity(), "您还没有登录哦，快去登录吧！", false, 0, 
						new AppDialog.OnFirstDialogListener() {
							
							@Override
							public void onClick() {
								startActivity(new Intent(getActivity(), LoginActivity.class));
							}
						}, 
						new AppDialog.OnSecondDialogListener() {

							@Override
							public void onClick() {

							}
						});
				dialog.show();
			}else {
				startActivity(new Intent(getActivity(), CollectActivity.class));
			}
			
			
			break;
			
		case R.id.share:
			// Sharing, the instructions screen and the level screen open without a login check.
			ShareDialog dialog = new ShareDialog(getActivity());
			dialog.show();
			break;
			
		case R.id.des:
			startActivity(new Intent(getActivity(), InstructionsActivity.class));
			break;
			
		case R.id.up:
			startActivity(new Intent(getActivity(), UserLevelActivity.class));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Fills the logged-in panel. When Constant.isLogin is false it changes nothing, so the views
	 * keep whatever state they last had.
	 */
	public void update() {
		if (Constant.isLogin) {
			levelNameTv.setText(FoodAndDoctorApplication.user.getLevelName());
			// The start date must split on "-" into at least three parts, so "Y-M-D" becomes
			// "Y年M月D日". Fewer parts throw ArrayIndexOutOfBoundsException.
			String[] startTime = FoodAndDoctorApplication.user.getStartDate().split("-");
			String time = startTime[0] + "年" + startTime[1] + "月" + startTime[2] + "日";
			startTimeTv.setText(time);
			bannerIv.setVisibility(View.GONE);
			userInfoLin.setVisibility(View.VISIBLE);
			// Level "1" with end date "-1" shows the fixed permanent-membership text instead of a
			// date. Every other case formats the end date like the start date, and "-1" splits
			// into only two parts, "" and "1".
			if (FoodAndDoctorApplication.user.getLevelID().equals("1") && FoodAndDoctorApplication.user.getEndDate().equals("-1")) {
				daysTimeTv.setText("注册会员永久免费");
			}else {
				String[] endTime = FoodAndDoctorApplication.user.getEndDate().split("-");
				String daysTime = endTime[0] + "年" + endTime[1] + "月" + endTime[2] + "日";
				daysTimeTv.setText(daysTime);
			}
			
		}
	}
		
}
