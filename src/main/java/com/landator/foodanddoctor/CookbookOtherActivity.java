/*
 * Shows a recipe for the entry given by the intent's id, loaded from "prescript/treatprescript",
 * and lets the user collect or uncollect it under one of their archives. Every request follows the
 * same order: set the command field, call buildHttpParams to fill mMap for that command, then call
 * volleyRequest. onSuccessResponse reads command again to decide how to parse the reply. The
 * category panel (nineLin) and the archive list panel are shown and hidden in place. onResume
 * hides lock icons on the categories according to the logged-in user's level, and the collect and
 * category buttons first check Constant.isLogin, offering a login dialog otherwise.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.base.constant.NineFoodTypeConstant;
import com.landator.base.constant.UserLevleConstant;
import com.landator.foodanddoctor.adapter.CollectTabAdapter;
import com.landator.foodanddoctor.bean.Archive;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.foodanddoctor.view.AppDialog.OnFirstDialogListener;
import com.landator.foodanddoctor.view.AppDialog.OnSecondDialogListener;
import com.landator.utils.TextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义食谱
 */
public class CookbookOtherActivity extends BaseActivity implements OnItemClickListener{

	/**
	 * Lock icons overlaid on the category buttons; onResume hides them by membership level, while
	 * the click handlers check login only.
	 */
	private ImageView tangIv,chaIv,gaoIv,jiuIv,jishifenIv,shengfenIv,yinIv,shanIv;
	
	private LinearLayout nineLin;//九大功能列表
	
	private Button collectBtn, cookAddBtn;

	/**
	 * Recipe text fields, filled from a command 0 response.
	 */
	private TextView zhengzhuangTv,bodyTypeTv, bodyKeyTv, cycleTv, cookNameTv, cookbookTv, makeTv, useMothTv;

	//收藏夹
	private LinearLayout collectTabLin,collecttab;
	/**
	 * Archive list inside collectTabLin, shown only when the user has two or more archives.
	 */
	private ListView listView;
	/**
	 * The adapter is built over FoodAndDoctorApplication.hasArchives, the same list onItemClick
	 * indexes by position, so rows and positions line up.
	 */
	private CollectTabAdapter adapter;
	
	private String id,ids,type;//辨证id，类别编号，类别存入
	
	/**
	 * isCollect is the server's "iscollect" string, "0" or "1"; it stays null until the first
	 * recipe loads, and while it is null or any other value the collect button does nothing.
	 * archId is the archive a collect request is filed under.
	 */
	private String  isCollect, archId;
	
	/**
	 * command must stay unchanged between volleyRequest and its response, since both parameter
	 * building and response parsing switch on it.
	 */
	private int command;//接口类型，1:收藏，2：取消收藏，0:食谱
	@Override
	public void initView() {
		setContentView(R.layout.cookbook);
		collectTabLin = (LinearLayout) findViewById(R.id.collecttablin);
		
		collecttab = (LinearLayout) findViewById(R.id.collecttab);
		//获取屏幕尺寸
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Sets the archive list container to one third of the screen width, e.g. 360 px on a 1080
		// px wide display.
		collecttab.setLayoutParams(new LinearLayout.LayoutParams(width/3,LayoutParams.WRAP_CONTENT));
		listView = (ListView) findViewById(R.id.list);
		adapter = new CollectTabAdapter(getLayoutInflater(),FoodAndDoctorApplication.hasArchives);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.collect)).setOnClickListener(this);
		((Button) findViewById(R.id.close)).setOnClickListener(this);
		((Button) findViewById(R.id.buy)).setOnClickListener(this);
		cookAddBtn = (Button)findViewById(R.id.more);
		collectBtn = (Button) findViewById(R.id.collect);
		collectBtn.setOnClickListener(this);
		
		//动画button
		AnimationDrawable animationDrawable = (AnimationDrawable) cookAddBtn.getBackground();
		// The cast above requires the more button's background to be an AnimationDrawable;
		// starting it here keeps that button animating.
		animationDrawable.start();
		cookAddBtn.setOnClickListener(this);

		zhengzhuangTv = (TextView) findViewById(R.id.zhengzhuang);
		bodyTypeTv = (TextView) findViewById(R.id.bodytype);
		bodyKeyTv = (TextView) findViewById(R.id.bodykey);
		cycleTv = (TextView) findViewById(R.id.cycle);
		cookNameTv = (TextView) findViewById(R.id.cookname);
		cookbookTv = (TextView) findViewById(R.id.cookbook);
		makeTv = (TextView) findViewById(R.id.make);
		useMothTv = (TextView) findViewById(R.id.usemoth);
		nineLin = (LinearLayout)findViewById(R.id.nine);
		((Button) findViewById(R.id.tang)).setOnClickListener(this);
		((Button) findViewById(R.id.cha)).setOnClickListener(this);
		((Button) findViewById(R.id.gao)).setOnClickListener(this);
		((Button) findViewById(R.id.jiu)).setOnClickListener(this);
		((Button) findViewById(R.id.jishifen)).setOnClickListener(this);
		((Button) findViewById(R.id.shengfen)).setOnClickListener(this);
		((Button) findViewById(R.id.yin)).setOnClickListener(this);
		((Button) findViewById(R.id.shan)).setOnClickListener(this);
		tangIv = (ImageView) findViewById(R.id.tanglock);
		chaIv = (ImageView) findViewById(R.id.chalock);
		gaoIv = (ImageView) findViewById(R.id.gaolock);
		jiuIv = (ImageView) findViewById(R.id.jiulock);
		jishifenIv = (ImageView) findViewById(R.id.jishifenlock);
		shengfenIv = (ImageView) findViewById(R.id.shengfenlock);
		yinIv = (ImageView) findViewById(R.id.yinlock);
		shanIv = (ImageView) findViewById(R.id.shanlock);
		
		// These extras supply mainId/diseaseId, bType and the category type sent with every
		// request; type is later replaced by whichever category button is tapped.
		id = getIntent().getStringExtra("id");
		ids = getIntent().getStringExtra("ids");
		type = getIntent().getStringExtra("type");
		initQueue(CookbookOtherActivity.this);
		initLoadProgressDialog();
		// The first load uses command 0, so its reply is parsed as a recipe.
		command = 0;
		buildHttpParams();
		volleyRequest("prescript/treatprescript", mMap);
	}
	
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch (id) {
		case R.id.back:
			finish();
			break;
		// Requires login, then either collects or uncollects depending on the isCollect value from
		// the last recipe load.
		case R.id.collect:
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"您还没有登录哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				if ("0".equals(isCollect)) {// 收藏夹没有，点击收藏
					// With no archives nothing happens; with exactly one, that archive is used
					// without asking; with two or more, the archive list is toggled and
					// onItemClick sends the request.
					int count = FoodAndDoctorApplication.hasArchives.size();
					if (count > 0) {// 有档案
						if (count == 1) {
							archId = FoodAndDoctorApplication.hasArchives.get(0).getId();
							command = 1;
							buildHttpParams();
							volleyRequest("user/collectOper", mMap);
						} else {// 显示档案列表
							if (collectTabLin.getVisibility() == View.VISIBLE) {
								collectTabLin.setVisibility(View.GONE);
							} else if (collectTabLin.getVisibility() == View.GONE) {
								collectTabLin.setVisibility(View.VISIBLE);
							}
						}
					}
				} else if ("1".equals(isCollect)) {// 收藏夹有，点击取消收藏
					// Uncollecting identifies the entry by disease id, bType and category, so
					// archId is not sent.
					command = 2;
					buildHttpParams();
					volleyRequest("user/delCollect", mMap);
				}
			}
			
			break;
		case R.id.buy:
			// Buy only logs an analytics event and shows an information dialog whose two listeners
			// do nothing.
			MobclickAgent.onEvent(this, "buy");
			new AppDialog(CookbookOtherActivity.this, "        商品暂未上架，敬请期待！为了方便您的食疗养生，我们根据您的专属食方，配伍食材，您只需按照制作方法，制作食用即可。祝您身体健康！", true, 0, new OnFirstDialogListener() {
				@Override
				public void onClick() {
					
				}
			}, new OnSecondDialogListener() {
				@Override
				public void onClick() {
					
				}
			}, "我知道了", "").show();
			break;
		case R.id.more:
			// The category panel is hidden again by close or by any successful recipe load.
			nineLin.setVisibility(View.VISIBLE);
			break;
		case R.id.tang:
			// Same login gate as collect, with a different message; after logging in, the user has
			// to tap the category again for the request to be sent.
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"登录后可以享受更多服务哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				// Each category button sets its own NineFoodTypeConstant code before reloading the
				// recipe, a fixed mapping that the server must match.
				type = Integer.toString(NineFoodTypeConstant.TYPE_TANG);
				// command is reset to 0 because an earlier collect or uncollect may have left it
				// at 1 or 2.
				command = 0;
				buildHttpParams();
				volleyRequest("prescript/treatprescript", mMap);
			}
			break;
		case R.id.cha:
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"登录后可以享受更多服务哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				type = Integer.toString(NineFoodTypeConstant.TYPE_CHA);
				command = 0;
				buildHttpParams();
				volleyRequest("prescript/treatprescript", mMap);
			}
			break;
		case R.id.gao:
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"登录后可以享受更多服务哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				type = Integer.toString(NineFoodTypeConstant.TYPE_GAO);
				command = 0;
				buildHttpParams();
				volleyRequest("prescript/treatprescript", mMap);
			}
			break;
		case R.id.jiu:
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"登录后可以享受更多服务哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				type = Integer.toString(NineFoodTypeConstant.TYPE_JIU);
				command = 0;
				buildHttpParams();
				volleyRequest("prescript/treatprescript", mMap);
			}
			break;
		case R.id.jishifen:
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"登录后可以享受更多服务哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				type = Integer.toString(NineFoodTypeConstant.TYPE_JISHIFEN);
				command = 0;
				buildHttpParams();
				volleyRequest("prescript/treatprescript", mMap);
			}
			break;
		case R.id.shengfen:
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"登录后可以享受更多服务哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				type = Integer.toString(NineFoodTypeConstant.TYPE_SHENGFEN);
				command = 0;
				buildHttpParams();
				volleyRequest("prescript/treatprescript", mMap);
			}
			break;
		case R.id.yin:
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"登录后可以享受更多服务哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				type = Integer.toString(NineFoodTypeConstant.TYPE_YIN);
				command = 0;
				buildHttpParams();
				volleyRequest("prescript/treatprescript", mMap);
			}
			break;
		case R.id.shan:
			if(!Constant.isLogin){
				AppDialog dialog = new AppDialog(CookbookOtherActivity.this,"登录后可以享受更多服务哦，快去登录吧！",false,0,new OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookOtherActivity.this,LoginActivity.class));
					}
				},new OnSecondDialogListener() {
					@Override
					public void onClick() {
						
					}
				});
				dialog.show();
			}else{
				type = Integer.toString(NineFoodTypeConstant.TYPE_SHAN);
				command = 0;
				buildHttpParams();
				volleyRequest("prescript/treatprescript", mMap);
			}
			break;
		case R.id.close:
			nineLin.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void buildHttpParams() {
		super.buildHttpParams();
		// Every command sends userName, the entry id and bType; command 0 sends the category as
		// "type" and also logs it to analytics, while 1 and 2 send it as "foodTypeId".
		if (command == 0) {//食谱
			mMap.put("userName", Constant.userName);
			mMap.put("mainId", id);
			mMap.put("bType", ids);
			mMap.put("type", type);
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("type", type);
			MobclickAgent.onEvent(CookbookOtherActivity.this, "foodType", map);
		}else if (command == 1){//收藏
			mMap.put("userName", Constant.userName);
			mMap.put("userArchId", archId);
			mMap.put("diseaseId", id);
			mMap.put("bType", ids);
			mMap.put("foodTypeId", type);
			// Collect is reachable only after a recipe load has set isCollect, so this title is
			// filled by then.
			mMap.put("foodBookName", cookNameTv.getText().toString().trim());
		}else if(command == 2){//取消收藏
			mMap.put("userName", Constant.userName);
			mMap.put("diseaseId", id);
			mMap.put("bType", ids);
			mMap.put("foodTypeId", type);
		}
	}
	
	@Override
	public boolean onSuccessResponse(String jsonString) {
		// Parsing runs only when the base class reports success; the method returns true on every
		// path, and a JSONException is only printed.
		boolean success = super.onSuccessResponse(jsonString);
		try {
			if (success) {
				if (command ==  0) {//食谱
					// A missing key throws JSONException, which skips the remaining fields and
					// leaves those already set on screen.
					JSONObject obj = new JSONObject(jsonString).getJSONObject("data");
					bodyTypeTv.setText(obj.getString("btname"));
					bodyKeyTv.setText(obj.getString("hkey"));
					cycleTv.setText(obj.getString("foodcycle"));
					cookNameTv.setText(obj.getString("mpname"));
					zhengzhuangTv.setText(obj.getString("diseaseName"));
					// 食材
					JSONArray relationfpArray = obj.getJSONArray("relationfp");
					String foods = "";
					// Example: ["ginger","jujube"] builds "ginger  jujube  ", which the trim below
					// turns into "ginger  jujube"; an empty array leaves foods empty.
					for (int i = 0; i < relationfpArray.length(); i++) {
						foods = foods + relationfpArray.getString(i)+"  ";
					}
					
					// Removes the two trailing spaces added by the loop, if it added any.
					if (foods.length() >= 2) {
						foods = foods.substring(0, foods.length() - 2);
					}
					cookbookTv.setText(foods);
					// 做法
					JSONArray makeArray = obj.getJSONArray("foodprocess");
					String make = "";
					// A single step is shown with "##" turned into line breaks and no step label;
					// several steps each get a label line from getStep, so ["a##b","c"] gives
					// "第一步\na\nb\n第二步\nc".
					if (makeArray.length() == 1) {
						String content = makeArray.getString(0);
					    content = content.replaceAll("##", "\n"); 
						make = content;
					} else {
						String content = "";
						for (int i = 0; i < makeArray.length(); i++) {
							content = makeArray.getString(i);
							content = content.replaceAll("##", "\n"); 
							if (i == 0) {
								make = getStep(i)+  "\n"+ content ;
							} else {
								make = make+ "\n"+ getStep(i)+ "\n"+ content;
							}
						}
					}
					make = TextUtils.ToDBC(make);
					makeTv.setText(make);
					// Usage text is fixed and not taken from the response.
					useMothTv.setText("一日两次");
					isCollect = obj.getString("iscollect");
					// Values other than "0" or "1" leave the button background as it was.
					if (isCollect.equals("0")) {//没有
						collectBtn.setBackgroundResource(R.drawable.tb07);
					}else if (isCollect.equals("1")){//有
						collectBtn.setBackgroundResource(R.drawable.tb7);
					}
					// Closes the category panel once the chosen category's recipe has loaded.
					nineLin.setVisibility(View.GONE);
					return true;
				}else if (command == 1) {
					// Collect and uncollect replies only flip the local isCollect and the icon;
					// the reply body is not read.
					isCollect = "1";
					collectBtn.setBackgroundResource(R.drawable.tb7);
				}else if (command == 2) {
					isCollect = "0";
					collectBtn.setBackgroundResource(R.drawable.tb07);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Maps a 0-based index to a label for steps one to six; any other index gives an empty string,
	 * so a seventh step gets a blank label line.
	 */
	private String getStep(int i){
		String step = "";
		switch (i) {
		case 0:
			step = "第一步";
			break;
		case 1:
			step = "第二步";
			break;
		case 2:
			step = "第三步";
			break;
		case 3:
			step = "第四步";
			break;
		case 4:
			step = "第五步";
			break;
		case 5:
			step = "第六步";
			break;
		default:
			break;
		}
		return step;
	}

	/*
	 * 判断是否登录，是否包含权限，做相应的设置
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(Constant.isLogin){
			// The level is read on every resume, so locks follow a login or upgrade made while
			// this screen was paused. TYPE_MIANFEI hides only the shan lock, either YINKA level
			// hides five, and either JINKA level hides all eight. Locks are only ever hidden here,
			// and nothing changes when logged out.
			int levleId = Integer.parseInt(FoodAndDoctorApplication.user.getLevelID());
			if(levleId == UserLevleConstant.TYPE_MIANFEI){//初级会员
				shanIv.setVisibility(View.GONE);
			}else if(levleId == UserLevleConstant.TYPE_MONTH_YINKA||levleId == UserLevleConstant.TYPE_YEAR_YINKA){//中级会员或者高级会员
				shanIv.setVisibility(View.GONE);
				tangIv.setVisibility(View.GONE);
				chaIv.setVisibility(View.GONE);
				jiuIv.setVisibility(View.GONE);
				shengfenIv.setVisibility(View.GONE);
			}else if(levleId == UserLevleConstant.TYPE_MONTH_JINKA||levleId == UserLevleConstant.TYPE_YEAR_JINKA){//私人定制和至尊尊享
				shanIv.setVisibility(View.GONE);
				tangIv.setVisibility(View.GONE);
				chaIv.setVisibility(View.GONE);
				jiuIv.setVisibility(View.GONE);
				shengfenIv.setVisibility(View.GONE);
				jishifenIv.setVisibility(View.GONE);
				yinIv.setVisibility(View.GONE);
				gaoIv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		 // Indexing hasArchives by position is valid because the adapter was built over the same
		 // list.
		 Archive arch = FoodAndDoctorApplication.hasArchives.get(position);
		 archId = arch.getId();
		 collectTabLin.setVisibility(View.GONE);
		 // Sends the same collect request as the single-archive case in pressEvent, using the
		 // archive the user picked.
		 command = 1;
		 buildHttpParams();
		 volleyRequest("user/collectOper", mMap);
	}
	
}
