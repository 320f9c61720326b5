/*
 * Builds the home tab: an auto-scrolling image banner with position dots, filled from the index
 * page request, and five buttons that switch among five classification child fragments stacked in
 * one container. initView adds all five children in a single transaction, then clicks the first
 * button. That click makes pressEvent hide all five, show the chosen one and swap the button
 * backgrounds. When the index response arrives, onSuccessResponse creates one dot and one banner
 * image per ad and hands the images to the banner. From then on, onPageSelected keeps the
 * highlighted dot in step with the banner page by taking the page index modulo the dot count.
 */
package com.landator.foodanddoctor;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.landator.base.BaseFragment;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.view.ChildViewPager;
import com.landator.volleyHttpRequest.VolleyImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	private LinearLayout ponitLayout;
	private RelativeLayout bannerLayout;
	private VolleyImageLoader imageLoader;
	/**
	 * Banner page images; with exactly two ads it holds four, so it can be longer than the dot
	 * list.
	 */
	private List<ImageView> imgList;
	private List<ImageView> bannerPointList; // 底点

	/**
	 * Index of the dot highlighted once the banner loads; nothing in this class changes it, so the
	 * first dot starts highlighted.
	 */
	private int currentItem = 0;

	private ChildViewPager banner;
	private ChildViewPager.BannerPicAdapter bannerAdapter;

	private Button xinBUT, ganBUT, piBUT, feiBUT, shenBUT;
	private FragmentManager fragmentManager;
	private int command;
	private ListView listView;

	private TabClassifyXinFragment xinFra;
	private TabClassifyGanFragment ganFra;
	private TabClassifyPiFragment piFra;
	private TabClassifyFeiFragment feiFra;
	private TabClassifyShenFragment shenFra;

	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.tab_home, null);
		initView(view, inflater);
		return view;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView(View view, LayoutInflater inflater) {
		imageLoader = new VolleyImageLoader(getActivity());

		// All five children are added to the same container at once and stay attached; switching
		// tabs only hides and shows them.
		fragmentManager = this.getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		xinFra = new TabClassifyXinFragment();
		ganFra = new TabClassifyGanFragment();
		piFra = new TabClassifyPiFragment();
		feiFra = new TabClassifyFeiFragment();
		shenFra = new TabClassifyShenFragment();
		ft.add(R.id.gridcontent, xinFra);
		ft.add(R.id.gridcontent, ganFra);
		ft.add(R.id.gridcontent, piFra);
		ft.add(R.id.gridcontent, feiFra);
		ft.add(R.id.gridcontent, shenFra);
		ft.commit();

		xinBUT = (Button) view.findViewById(R.id.xin);
		xinBUT.setOnClickListener(this);
		ganBUT = (Button) view.findViewById(R.id.gan);
		ganBUT.setOnClickListener(this);
		piBUT = (Button) view.findViewById(R.id.pi);
		piBUT.setOnClickListener(this);
		feiBUT = (Button) view.findViewById(R.id.fei);
		feiBUT.setOnClickListener(this);
		shenBUT = (Button) view.findViewById(R.id.shen);
		shenBUT.setOnClickListener(this);

		banner = (ChildViewPager) view.findViewById(R.id.banner);
		ponitLayout = (LinearLayout) view.findViewById(R.id.banner_ponit_layout);
		bannerLayout = (RelativeLayout) view.findViewById(R.id.banner_layout);
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Banner height is half the screen width, a 2:1 shape; a 720-pixel-wide screen gives a
		// 360-pixel-tall banner and banner area.
		banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 2));
		bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 2));

		imgList = new ArrayList<ImageView>();
		bannerPointList = new ArrayList<ImageView>();
		
		// Must follow the creation of fragmentManager and the five children, because the click
		// path uses them to show the first child and highlight its button.
		xinBUT.performClick();

		initQueue(getActivity());
		initLoadProgressDialog();
		command = 0;
		buildHttpParams();
		// Sent last, once the dot layout and the lists exist, since the response handler adds to
		// them.
		volleyRequest("indexPage/getIndexPageInfo", mMap);
	}

	/**
	 * 设置点背景
	 */
	private void setImageBackground(int selectItems) {
		// Highlights only the dot at selectItems with doc and draws every other dot with doc_1; an
		// index outside the list leaves no dot highlighted.
		for (int i = 0; i < bannerPointList.size(); i++) {
			if (i == selectItems) {
				bannerPointList.get(i).setImageResource(R.drawable.doc);
			} else {
				bannerPointList.get(i).setImageResource(R.drawable.doc_1);
			}
		}
	}

	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		// All five are hidden first so that exactly one is visible after commit; an id the switch
		// does not match commits with all five hidden.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.hide(xinFra);
		ft.hide(ganFra);
		ft.hide(piFra);
		ft.hide(feiFra);
		ft.hide(shenFra);
		switch (id) {
		case R.id.xin:
			// The chosen button gets its btmN drawable, and every other button gets its btm0N
			// drawable.
			xinBUT.setBackgroundResource(R.drawable.btm1);
			ganBUT.setBackgroundResource(R.drawable.btm02);
			piBUT.setBackgroundResource(R.drawable.btm03);
			feiBUT.setBackgroundResource(R.drawable.btm04);
			shenBUT.setBackgroundResource(R.drawable.btm05);
			ft.show(xinFra);
			break;
		case R.id.gan:
			xinBUT.setBackgroundResource(R.drawable.btm01);
			ganBUT.setBackgroundResource(R.drawable.btm2);
			piBUT.setBackgroundResource(R.drawable.btm03);
			feiBUT.setBackgroundResource(R.drawable.btm04);
			shenBUT.setBackgroundResource(R.drawable.btm05);
			ft.show(ganFra);
			break;
		case R.id.pi:
			xinBUT.setBackgroundResource(R.drawable.btm01);
			ganBUT.setBackgroundResource(R.drawable.btm02);
			piBUT.setBackgroundResource(R.drawable.btm3);
			feiBUT.setBackgroundResource(R.drawable.btm04);
			shenBUT.setBackgroundResource(R.drawable.btm05);
			ft.show(piFra);
			break;
		case R.id.fei:
			xinBUT.setBackgroundResource(R.drawable.btm01);
			ganBUT.setBackgroundResource(R.drawable.btm02);
			piBUT.setBackgroundResource(R.drawable.btm03);
			feiBUT.setBackgroundResource(R.drawable.btm4);
			shenBUT.setBackgroundResource(R.drawable.btm05);
			ft.show(feiFra);
			break;
		case R.id.shen:
			xinBUT.setBackgroundResource(R.drawable.btm01);
			ganBUT.setBackgroundResource(R.drawable.btm02);
			piBUT.setBackgroundResource(R.drawable.btm03);
			feiBUT.setBackgroundResource(R.drawable.btm04);
			shenBUT.setBackgroundResource(R.drawable.btm5);
			ft.show(shenFra);
			break;
		default:
			break;
		}
		ft.commit();
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		if (command == 0) {
			mMap.put("userName", Constant.userName);
		}
	}

	/**
	 * 成功之后处理数据
	 */
	@Override
	public boolean onSuccessResponse(String jsonString) {
		boolean success = super.onSuccessResponse(jsonString);
		try {
			if (success) {
				if (command == 0) {
					JSONArray data = new JSONObject(jsonString).getJSONObject("data").getJSONArray("ad");
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					JSONObject obj = null;
					ImageView pointImg = null;
					ImageView img = null;
					// For each ad, one dot starts unselected, and one full-width image loads from
					// the ad's aurl, with ad720 passed for both drawable arguments.
					for (int i = 0; i < data.length(); i++) {
						obj = data.getJSONObject(i);

						pointImg = new ImageView(getActivity());
						pointImg.setPadding(10, 10, 10, 10);
						pointImg.setLayoutParams(lp);
						pointImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
						pointImg.setImageResource(R.drawable.doc_1);
						bannerPointList.add(pointImg);
						ponitLayout.addView(pointImg);

						img = new ImageView(getActivity());
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						imageLoader.loadImage(img, R.drawable.ad720, R.drawable.ad720, obj.getString("aurl"));
						imgList.add(img);
					}
					// With exactly two ads the images are built a second time, giving four pages
					// but two dots. Pages 0 to 3 then map through the modulo to dots 0, 1, 0, 1.
					// One ad or three or more are not duplicated.
					if (imgList.size() == 2) {
						for (int i = 0; i < data.length(); i++) {
							obj = data.getJSONObject(i);
							img = new ImageView(getActivity());
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							imageLoader.loadImage(img, R.drawable.ad720, R.drawable.ad720, obj.getString("aurl"));
							imgList.add(img);
						}
					}

					// An empty ad list leaves the banner without an adapter, page listener or
					// auto-scroll.
					if (imgList.size() != 0) {
						banner.setOnPageChangeListener(this);
						banner.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
							@Override
							public void onSingleTouch() {
								int cIndex = banner.getCurrentItem() ;
								ImageView img = imgList.get(cIndex % imgList.size());
							}
						});

						bannerAdapter = new ChildViewPager.BannerPicAdapter(imgList);
						banner.setAdapter(bannerAdapter);
						banner.autoScroll(true);
						banner.setTimeDelay(6000);

						// Highlights the starting dot right away, before any page change is
						// reported.
						setImageBackground(currentItem % imgList.size());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Maps the banner page to a dot; with two dots, page 3 gives 3 % 2 = 1, the second dot.
		setImageBackground(arg0 % bannerPointList.size());
	}

}
