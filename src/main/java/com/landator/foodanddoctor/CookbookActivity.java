/*
 * Shows one recipe that is loaded from the server, lets a logged-in user collect or uncollect it
 * under one of their archives, and opens eight related food-type screens. initView binds the
 * views, reads the id, ids and type extras, sets command to 0 and sends the first request. Every
 * request is built by buildHttpParams and answered in onSuccessResponse, and both branch on the
 * shared command field. So command must be set before params are built, and it decides how the
 * next successful response is read. onResume hides lock icons according to the user's level.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.base.constant.NineFoodTypeConstant;
import com.landator.base.constant.UserLevleConstant;
import com.landator.foodanddoctor.adapter.CollectTabAdapter;
import com.landator.foodanddoctor.bean.Archive;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.utils.TextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The setOnClickListener(this) calls compile only because BaseActivity supplies a click listener,
 * and clicks are handled in pressEvent by view id. List rows in the archive picker are handled in
 * onItemClick.
 */
public class CookbookActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private LinearLayout collecttab;
	private ListView listView;
	private CollectTabAdapter adapter;
	private TextView makeTv;
	private TextView bodyTypeTv;
	private TextView bodyKeyTv;
	private TextView cycleTv;
	private TextView cookbookTv;
	private TextView zhengzhuangTv;
	private Button cookAddBtn;
	private Button collectBtn;
	/**
	 * This is the archive picker panel. It is toggled only when the user has more than one
	 * archive.
	 */
	private LinearLayout collectTabLin;
	private LinearLayout nineLin;
	/**
	 * The archive the recipe will be collected under. It must be assigned before a command 1
	 * request is built.
	 */
	private String archId;
	/**
	 * id, ids and type come from the launching intent. They are sent unchanged in every request
	 * and passed on to CookbookOtherActivity.
	 */
	private String id;
	private String ids;
	private String name;
	private String type;
	private int command;//0--食疗方参数，1--收藏参数，2--取消收藏参数
	/**
	 * Stays empty when the user is not logged in, so the detail request then carries an empty
	 * userName.
	 */
	private String userName = "";
	
	private ImageView tangIv;
	private ImageView chaIv;
	private ImageView gaoIv;
	private ImageView jiuIv;
	private ImageView jishifenIv;
	private ImageView shengfenIv;
	private ImageView yinIv;
	private ImageView shanIv;
	private TextView useMothTv;
	private TextView cookNameTv;
	/**
	 * Holds "0" or "1" from the server's iscollect field. It is null until the first detail
	 * response, and while it is null or any other value, the collect button does nothing for a
	 * logged-in user.
	 */
	private String isCollect;
	
	@Override
	public void initView() {
		setContentView(R.layout.cookbook);
		collectTabLin = (LinearLayout) findViewById(R.id.collecttablin);
		collecttab = (LinearLayout) findViewById(R.id.collecttab);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// The collect tab is one third of the screen width, e.g. a 1080-pixel-wide display gives
		// 360.
		collecttab.setLayoutParams(new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
		listView = (ListView) findViewById(R.id.list);
		// The adapter shows the application-wide archive list, and onItemClick indexes that same
		// list by row position.
		adapter = new CollectTabAdapter(getLayoutInflater(), FoodAndDoctorApplication.hasArchives);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((Button) findViewById(R.id.collect)).setOnClickListener(this);
		((Button) findViewById(R.id.close)).setOnClickListener(this);
		((Button) findViewById(R.id.buy)).setOnClickListener(this);
		cookAddBtn = (Button) findViewById(R.id.more);
		collectBtn = (Button) findViewById(R.id.collect);
		collectBtn.setOnClickListener(this);
		// The cast requires the more button's background to be an AnimationDrawable, and its frame
		// animation starts here.
		AnimationDrawable animationDrawable = (AnimationDrawable) cookAddBtn.getBackground();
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
		nineLin = (LinearLayout) findViewById(R.id.nine); 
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
		
		id = getIntent().getStringExtra("id");
		ids = getIntent().getStringExtra("ids");
		type = getIntent().getStringExtra("type");
		// userName is captured once, at creation, for the detail request. The collect and
		// uncollect requests read Constant.userName directly when they are built.
		if (Constant.isLogin) {
			userName = Constant.userName;
		}
		// The request queue and progress dialog are set up before the first volleyRequest.
		initQueue(this);
		initLoadProgressDialog();
		// Command 0 selects the recipe-detail parameters and the detail parsing branch.
		command = 0;
		buildHttpParams();
		volleyRequest("prescript/treatprescript", mMap);
	}
	
	@Override
	public void pressEvent(int id) {
		super.pressEvent(id);
		switch(id) {
		case R.id.back:
			finish();
			break;
		case R.id.collect://收藏
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "您还没有登录哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				// Branches on the server's collect state: "0" starts collecting, "1" removes the
				// collection.
				if ("0".equals(isCollect)) {
					// With no archives the click is ignored. With exactly one, the recipe is
					// collected under it at once. With more, the picker is toggled, and the choice
					// is completed in onItemClick.
					int count = FoodAndDoctorApplication.hasArchives.size();
					if (count == 0) {
						return;
					} else if (count == 1) {
						archId = FoodAndDoctorApplication.hasArchives.get(0).getId();
						command = 1;
						buildHttpParams();
						volleyRequest("user/collectOper", mMap);
					} else {
						// Only VISIBLE and GONE are toggled, so a panel in any other state stays
						// as it is.
						if (collectTabLin.getVisibility() == View.VISIBLE) {
							collectTabLin.setVisibility(View.GONE);
						} else if (collectTabLin.getVisibility() == View.GONE) {
							collectTabLin.setVisibility(View.VISIBLE);
						}
					}
				} else if ("1".equals(isCollect)) {
					command = 2;
					buildHttpParams();
					volleyRequest("user/delCollect", mMap);
				}
			}
			break;
		case R.id.buy:
			// The analytics event is recorded before the notice dialog opens.
			MobclickAgent.onEvent(this, "buy");
			// The dialog only informs the user, so both of its listeners do nothing.
			new AppDialog(this, "        商品暂未上架，敬请期待！为了方便您的食疗养生，我们根据您的专属食方，配伍食材，您只需按照制作方法，制作食用即可。祝您身体健康！",
					true, 0, new AppDialog.OnFirstDialogListener() {
						@Override
						public void onClick() {
						}
					}, new AppDialog.OnSecondDialogListener() {
						@Override
						public void onClick() {
						}
					}, "我知道了", "").show();
			break;
		case R.id.more:
			// Opens the panel of eight food-type buttons.
			nineLin.setVisibility(View.VISIBLE);
			break;
		// All eight food-type cases follow this pattern. A logged-out user gets a login prompt. A
		// logged-in user gets CookbookOtherActivity with the same id and ids, and the food-type
		// constant as a string in type. The panel is then hidden.
		case R.id.tang:
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "登录后可以享受更多服务哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				Intent intentTang = new Intent(this, CookbookOtherActivity.class);
				intentTang.putExtra("ids", ids);
				intentTang.putExtra("id", this.id);
				intentTang.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_TANG));
				startActivity(intentTang);
				// The panel is hidden after the launch, so returning to this screen shows the
				// recipe without it.
				nineLin.setVisibility(View.GONE);
			}
			break;
		case R.id.cha:
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "登录后可以享受更多服务哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				Intent intentCha = new Intent(this, CookbookOtherActivity.class);
				intentCha.putExtra("ids", ids);
				intentCha.putExtra("id", this.id);
				intentCha.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_CHA));
				startActivity(intentCha);
				nineLin.setVisibility(View.GONE);
			}
			break;
		case R.id.gao:
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "登录后可以享受更多服务哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				Intent intentGao = new Intent(this, CookbookOtherActivity.class);
				intentGao.putExtra("ids", ids);
				intentGao.putExtra("id", this.id);
				intentGao.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_GAO));
				startActivity(intentGao);
				nineLin.setVisibility(View.GONE);
			}
			break;
		case R.id.jiu:
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "登录后可以享受更多服务哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				Intent intentJiu = new Intent(this, CookbookOtherActivity.class);
				intentJiu.putExtra("ids", ids);
				intentJiu.putExtra("id", this.id);
				intentJiu.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_JIU));
				startActivity(intentJiu);
				nineLin.setVisibility(View.GONE);
			}
			break;
		case R.id.jishifen:
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "登录后可以享受更多服务哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				Intent intentJishifen = new Intent(this, CookbookOtherActivity.class);
				intentJishifen.putExtra("ids", ids);
				intentJishifen.putExtra("id", this.id);
				intentJishifen.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_JISHIFEN));
				startActivity(intentJishifen);
				nineLin.setVisibility(View.GONE);
			}
			break;
		case R.id.shengfen:
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "登录后可以享受更多服务哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				Intent intentShengfen = new Intent(this, CookbookOtherActivity.class);
				intentShengfen.putExtra("ids", ids);
				intentShengfen.putExtra("id", this.id);
				intentShengfen.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_SHENGFEN));
				startActivity(intentShengfen);
				nineLin.setVisibility(View.GONE);
			}
			break;
		case R.id.yin:
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "登录后可以享受更多服务哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				Intent intentYin = new Intent(this, CookbookOtherActivity.class);
				intentYin.putExtra("ids", ids);
				intentYin.putExtra("id", this.id);
				intentYin.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_YIN));
				startActivity(intentYin);
				nineLin.setVisibility(View.GONE);
			}
			break;
		case R.id.shan:
			if (!Constant.isLogin) {
				AppDialog dialog = new AppDialog(this, "登录后可以享受更多服务哦，快去登录吧！", false, 0, new AppDialog.OnFirstDialogListener() {
					@Override
					public void onClick() {
						startActivity(new Intent(CookbookActivity.this, LoginActivity.class));
					}
				}, new AppDialog.OnSecondDialogListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.show();
			} else {
				Intent intentShan = new Intent(this, CookbookOtherActivity.class);
				intentShan.putExtra("ids", ids);
				intentShan.putExtra("id", this.id);
				intentShan.putExtra("type", Integer.toString(NineFoodTypeConstant.TYPE_SHAN));
				startActivity(intentShan);
				nineLin.setVisibility(View.GONE);
			}
			break;
		case R.id.close:
			nineLin.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void buildHttpParams() {
		// Runs the base step first, then adds this screen's entries to the shared mMap according
		// to command.
		super.buildHttpParams();
		// Command 0 uses the captured userName, while commands 1 and 2 use Constant.userName.
		if (command == 0) {
			mMap.put("userName", userName);
			mMap.put("mainId", id);
			mMap.put("bType", ids);
			mMap.put("type", type);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", type);
			// A foodType analytics event tagged with the type is recorded each time detail params
			// are built.
			MobclickAgent.onEvent(this, "foodType", map);
		} else if (command == 1) {
			mMap.put("userName", Constant.userName);
			mMap.put("userArchId", archId);
			mMap.put("diseaseId", id);
			mMap.put("bType", ids);
			mMap.put("foodTypeId", type);
			// The name is read from the displayed text view. If collecting happens before the
			// detail response arrives, it sends whatever that view shows at the time.
			mMap.put("foodBookName", cookNameTv.getText().toString().trim());
		} else if (command == 2) {
			mMap.put("userName", Constant.userName);
			mMap.put("diseaseId", id);
			mMap.put("bType", ids);
			mMap.put("foodTypeId", type);
		}
	}
	
	@Override
	public boolean onSuccessResponse(String response) {
		// When the base class reports failure, no view or state below changes.
		boolean result = super.onSuccessResponse(response);
		try {
			if (result) {
				// command holds the value from the most recent buildHttpParams. If a newer request
				// was built before this response arrived, the response is read with the newer
				// branch.
				if (command == 0) {
					JSONObject object = new JSONObject(response);
					JSONObject data = object.getJSONObject("data");
					bodyTypeTv.setText(data.getString("btname"));
					bodyKeyTv.setText(data.getString("hkey"));
					cycleTv.setText(data.getString("foodcycle"));
					cookNameTv.setText(data.getString("mpname"));
					zhengzhuangTv.setText(data.getString("diseaseName"));
					
					JSONArray relationfp = data.getJSONArray("relationfp");
					String foods = "";
					// Each ingredient is followed by two spaces, and the last pair is trimmed. For
					// example, ["a","b"] gives "a  b  " and then "a  b", while an empty array
					// stays "".
					for (int i = 0; i < relationfp.length(); i++) {
						foods += relationfp.getString(i) + "  ";
					}
					// drop the trailing separator
					if (foods.length() >= 2) {
						foods = foods.substring(0,foods.length() - 2);
					}
					cookbookTv.setText(foods);
					JSONArray foodprocess = data.getJSONArray("foodprocess");
					String process = "";
					// A single entry gets no step heading. With several entries, each one follows
					// its step label on its own line. In both cases "##" becomes a line break, so
					// ["x","y##z"] gives label0, x, label1, y, z on separate lines.
					if (foodprocess.length() == 1) {
						process = foodprocess.getString(0).replaceAll("##", "\n");
					} else {
						for (int i = 0; i < foodprocess.length(); i++) {
							String content = foodprocess.getString(i).replaceAll("##", "\n");
							if (i == 0) {
								process = getStep(i) + "\n" + content;
							} else {
								process = process + "\n" + getStep(i) + "\n" + content;
							}
						}
					}
					process = TextUtils.ToDBC(process);
					makeTv.setText(process);
					// The usage text is fixed here and does not come from the response.
					useMothTv.setText("一日两次");
					
					// A missing key throws JSONException, which is caught below. Views that were
					// already set keep their new text, and the rest keep their old text.
					isCollect = data.getString("iscollect");
					if (isCollect.equals("0")) {
						collectBtn.setBackgroundResource(R.drawable.tb07);//未收藏
					} else if (isCollect.equals("1")) {
						collectBtn.setBackgroundResource(R.drawable.tb7);//已收藏
					}
					// The food-type panel is hidden after each detail load.
					nineLin.setVisibility(View.GONE);
				} else if (command == 1) {
					// After a successful collect, the local state and icon are flipped without
					// fetching the details again.
					isCollect = "1";
					collectBtn.setBackgroundResource(R.drawable.tb7);
				} else if (command == 2) {
					// After a successful removal, the state goes back to uncollected so the next
					// click collects again.
					isCollect = "0";
					collectBtn.setBackgroundResource(R.drawable.tb07);
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Always returns true, whatever the base result or the parse outcome.
		return true;
	}

	/**
	 * Maps a zero-based index from 0 to 5 onto the first through sixth step labels. Any other
	 * index returns "", so a seventh step is shown under an empty label line.
	 */
	private String getStep(int index) {
		String step = "";
		switch(index) {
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
		}
		return step;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so after the user logs in from one of the dialogs, the locks are
		// updated on return. This method only hides locks and never shows them again.
		if (Constant.isLogin) {
			// The level ID is parsed as an int. TYPE_MIANFEI hides one lock, the two YINKA levels
			// hide five, and the two JINKA levels hide all eight. Any other level leaves every
			// lock visible.
			int levleId = Integer.parseInt(FoodAndDoctorApplication.user.getLevelID());
			if (levleId == UserLevleConstant.TYPE_MIANFEI) {
				shanIv.setVisibility(View.GONE);
			} else if (levleId == UserLevleConstant.TYPE_MONTH_YINKA || levleId == UserLevleConstant.TYPE_YEAR_YINKA) {
				shanIv.setVisibility(View.GONE);
				tangIv.setVisibility(View.GONE);
				chaIv.setVisibility(View.GONE);
				jiuIv.setVisibility(View.GONE);
				shengfenIv.setVisibility(View.GONE);
			} else if (levleId == UserLevleConstant.TYPE_MONTH_JINKA || levleId == UserLevleConstant.TYPE_YEAR_JINKA) {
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is used directly as the index into hasArchives, the same list the
		// adapter shows.
		Archive archive = FoodAndDoctorApplication.hasArchives.get(position);
		archId = archive.getId();
		// The picker closes once an archive is chosen, then the collect request is sent as command
		// 1.
		collectTabLin.setVisibility(View.GONE);
		command = 1;
		buildHttpParams();
		volleyRequest("user/collectOper", mMap);
	}
	
}
