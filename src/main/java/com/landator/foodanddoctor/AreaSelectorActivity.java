/*
 * Lets the user pick a province and then one of its cities, and returns both names. Provinces from
 * AreaManager are sorted by title, shown in a list, and indexed by a column of first-letter
 * buttons. Clicking a province loads its cities into a panel on the right half of the screen that
 * slides in, and dragging the province list slides it back out. Clicking a city puts "province"
 * and "city" extras on the launching intent and finishes with EDIT_RESULT_OK, while back finishes
 * with EDIT_RESULT_CANCELED. cityShown records the panel state and changes only when an animation
 * ends.
 */
package com.landator.foodanddoctor;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.foodanddoctor.adapter.CityListAdapter;
import com.landator.foodanddoctor.adapter.ProvinceListAdapter;
import com.landator.foodanddoctor.bean.City;
import com.landator.foodanddoctor.bean.Province;
import com.landator.utils.AreaManager;
import com.landator.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AreaSelectorActivity extends BaseActivity  implements AdapterView.OnItemClickListener{
	
	private ListView pListView;
	
	private ListView cListView;
	
	private LinearLayout selectorLin;
	
	private LinearLayout cLin;
	
	private List<Province> provinceDatas;
	private List<City> cityDatas;
	
	private ProvinceListAdapter provinceListAdapter;
	private CityListAdapter cityListAdapter;
	
	private AreaManager areaManager;
	
	/**
	 * Id of the last clicked province, passed to areaManager.getCity.
	 */
	private int currentPID;
	
	/**
	 * Set only in the animation end callbacks, so it stays false while the show animation is
	 * running.
	 */
	private boolean cityShown;
	
	private int width;
	
	private RelativeLayout.LayoutParams lp;
	
	private Animation showAnim;
	private Animation hideAnim;
	
	private String province = "";
	
	private String city = "";
	
	private PinyinComparator pinyinComparator;
	
	@Override
	public void initView() {
		setContentView(R.layout.area_selector);
		areaManager = new AreaManager();
		pinyinComparator = new PinyinComparator();
		
		// The "city" extra from the caller is shown as the current choice.
		String name = getIntent().getStringExtra("city"); 
		if(!Utils.isEmpty(name)){
			TextView nameTv = (TextView) findViewById(R.id.name);
			nameTv.setText("已选城市: " + name);
		}
		
		((Button)findViewById(R.id.back)).setOnClickListener(this);
		
		selectorLin = (LinearLayout) findViewById(R.id.selectorlin);
		cLin = (LinearLayout) findViewById(R.id.clin);
		pListView = (ListView) findViewById(R.id.plist);
		pListView.setOnItemClickListener(this);
		cListView = (ListView) findViewById(R.id.clist);
		cListView.setOnItemClickListener(this);
		
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		
		// The city panel covers the right half of the screen: at a width of 1080 px it is 540 px
		// wide with a 540 px left margin.
		lp = new RelativeLayout.LayoutParams(width / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(width / 2, 0, 0, 0);
		cLin.setLayoutParams(lp);
		
		// Slides the panel in from half a screen to the right, for example from 540 px to 0 over
		// 600 ms.
		showAnim = new TranslateAnimation(width / 2, 0, 0, 0);
		showAnim.setInterpolator(new DecelerateInterpolator());
		showAnim.setDuration(600);
		showAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				// The panel is made visible at the start because hiding it leaves it GONE.
				cLin.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				cityShown = true;
				cLin.clearAnimation();
			}
		});
		
		// Slides the panel back out by half a screen; only its end callback hides the panel.
		hideAnim = new TranslateAnimation(0, width / 2, 0, 0);
		hideAnim.setInterpolator(new DecelerateInterpolator());
		hideAnim.setDuration(600);
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				cLin.setVisibility(View.GONE);
				cityShown = false;
				cLin.clearAnimation();
			}
		});
		
		provinceDatas = areaManager.getProvince();
		// With no province data, no adapters or listeners are set and cityDatas stays null.
		if(provinceDatas != null){
			// Sorting comes first because initSelector stores list positions from the sorted
			// order.
			Collections.sort(provinceDatas, pinyinComparator);
			provinceListAdapter = new ProvinceListAdapter(getLayoutInflater(), provinceDatas);
			pListView.setAdapter(provinceListAdapter);
			this.initSelector(selectorLin, provinceDatas);
			cityDatas = new ArrayList<City>();
			cityListAdapter = new CityListAdapter(getLayoutInflater(), cityDatas);
			cListView.setAdapter(cityListAdapter);
			
			pListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState){//0：当屏幕停止滚动时；1.滚动时  2：手指做了抛的动作
			        // Only a finger drag hides the panel; a fling or an idle state leaves it in
			        // place.
			        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			        	if(cityShown){
			        		cLin.startAnimation(hideAnim);
			        	}
			            break;
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
				}
			});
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
	
	private String processPY(String py){
		String result = "";
		if(Utils.isEmpty(py)){
			result = "#";
		}else{
			result = py.substring(0, 1).toUpperCase();
			if(!result.matches("[A-Z]")){
				result = "#";
			}
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The loop marks the clicked province selected and every other one unselected, then
		// redraws the list.
		if(arg0.getId() == R.id.plist){
			for (int i = 0; i < provinceDatas.size(); i++) {
				Province p = provinceDatas.get(i);
				if(arg2 == i){
					province = p.getName();
					currentPID = p.getId();
					List<City> cl = areaManager.getCity(currentPID);
					// The city list is replaced only when getCity returns a list; otherwise the
					// previous cities stay.
					if(cl != null){
						cityDatas.clear();
						for (int k = 0; k < cl.size(); k++) {
							cityDatas.add(cl.get(k));
						}
						cityListAdapter.notifyDataSetChanged();
						// Scrolls the refreshed city list back to its first entry.
						cListView.setSelection(0);//定位到第0个
					}
					p.setSelected(true);
					if(!cityShown){
						cLin.startAnimation(showAnim);
					}
				}else{
					p.setSelected(false);
				}
				
			}
			provinceListAdapter.notifyDataSetChanged();
		}else if(arg0.getId() == R.id.clist){
			// province was set by the earlier province click that filled cityDatas.
			City c = cityDatas.get(arg2);
			city = c.getName();
			
			// Both names are put on the activity's own launching intent, which is then handed back
			// as the result data.
			getIntent().putExtra("province", province);
			getIntent().putExtra("city", city);
			setResult(ArchivesActivity.EDIT_RESULT_OK, getIntent());
			finish();
		}
	}
	
	/**
	 * Adds one letter button each time the first letter of a title changes from the previous
	 * title, which relies on the list being sorted: titles starting a, a, b give button A for
	 * position 0 and B for position 2.
	 */
	public void initSelector(LinearLayout layout, List<Province> datas){
		String last = "";
		for (int i = 0; i < datas.size(); i++) {
			Province p = datas.get(i);
			final String title = p.getTitle().substring(0, 1).toUpperCase();
			if(!last.equals(title)){
				View view = getLayoutInflater().inflate(R.layout.zimu_item, null);
				Button btn = (Button) view.findViewById(R.id.item);
				btn.setText(title);
				
				// A final copy of the loop position, which the click listener scrolls the province
				// list to.
				final int selection = i;
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						pListView.setSelection(selection);
					}
				});
				
				selectorLin.addView(view);
				last = title;
			}
		}
	}
	
	/**
	 * Titles equal to "#" are ordered after every other title, and the rest follow
	 * String.compareTo, which is case-sensitive.
	 */
	class PinyinComparator implements Comparator<Province> {
	    public int compare(Province o1, Province o2) {
	        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
	    	if(o2.getTitle().equals("#")){
	    		return -1;
	    	}else if(o1.getTitle().equals("#")){
	    		return 1;
	    	}else{
	    		return o1.getTitle().compareTo(o2.getTitle());
	    	}
	    	
	    }
	}

}
