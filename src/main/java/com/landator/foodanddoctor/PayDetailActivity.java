/*
 * Shows one product passed in the Intent extra "product" and lets the user change its quantity,
 * choose a delivery address, add it to the cart or pay for it directly. initView fills the product
 * views and requests the user's default address. For pay and add-to-cart, pressEvent sets command,
 * builds the parameters and sends the request. onSuccessResponse reads each reply according to
 * command, and after every accepted reply it refreshes the address area from the shared
 * FoodAndDoctorApplication.address. Addresses chosen in AddressManagerActivity come back through
 * onActivityResult. The quantity in count and the derived totalPrice feed both the display and the
 * request parameters.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.bean.Address;
import com.landator.foodanddoctor.bean.Product;
import com.landator.foodanddoctor.wxapi.WXPayRequest;
import com.landator.utils.ULog;
import com.landator.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDetailActivity extends BaseActivity
{
	private TextView foodNameTv;

	private TextView countTv;

	private TextView priceTv;

	private TextView totalTv;

	private TextView nameTv;

	private TextView telTv;

	private TextView addressTv;

	/**
	 * Formats prices with exactly two decimals; for example, 3.5 shows as "3.50".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	/**
	 * Quantity chosen on this screen; it starts from the product's own count, and the minus button
	 * never leaves it below 1.
	 */
	private int count;

	/**
	 * Price times count, recomputed by setTotalPrice and sent in hundredths when paying.
	 */
	private float totalPrice;

	private Product product;

	// 0:get address,1:add cart,2:pay
	private int command;

	/**
	 * Shown when no address is known; chooseAddressLin takes its place once one is.
	 */
	private TextView addAddressTv;

	private LinearLayout chooseAddressLin;

	@Override
	public void initView()
	{
		setContentView(R.layout.pay_detail);

		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.jia)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.jian)).setOnClickListener(this);

		addAddressTv = (TextView) findViewById(R.id.addaddress);
		addAddressTv.setOnClickListener(this);

		chooseAddressLin = (LinearLayout) findViewById(R.id.reiceiveInfo);
		chooseAddressLin.setOnClickListener(this);

		nameTv = (TextView) findViewById(R.id.name);
		telTv = (TextView) findViewById(R.id.tel);
		addressTv = (TextView) findViewById(R.id.address);
		foodNameTv = (TextView) findViewById(R.id.foodname);
		countTv = (TextView) findViewById(R.id.count);
		priceTv = (TextView) findViewById(R.id.price);
		totalTv = (TextView) findViewById(R.id.total);

		((TextView) findViewById(R.id.pay)).setOnClickListener(this);
		((TextView) findViewById(R.id.addcart)).setOnClickListener(this);

		// The product arrives as a Serializable extra; when it is absent, the product views keep
		// their layout text.
		product = (Product) getIntent().getSerializableExtra("product");

		if (product != null)
		{
			foodNameTv.setText(product.getName() + "(" + product.getCode() + ")");
			priceTv.setText("￥" + decimalFormat.format(product.getPrice()));
			count = product.getCount();
			countTv.setText(Integer.toString(count));
			setTotalPrice();
		}

		initQueue(this);
		initLoadProgressDialog();

		// The first request fetches the user's default receiving address.
		command = 0;
		buildHttpParams();
		volleyRequest("receiveaddress/getdefaultaddress", mMap);
	}

	@Override
	public void pressEvent(int id)
	{
		switch (id)
		{
			case R.id.back:
				finish();
				break;
			case R.id.pay:
				// Direct payment sends an empty order number along with the address currently
				// shown.
				command = 2;
				buildHttpParams();
				volleyRequest("order/appPay", mMap);
				break;
			case R.id.addaddress:
				// Both open AddressManagerActivity in choose mode; request code 100 comes from the
				// empty-address prompt, and 200 from the shown address.
				startActivityForResult(new Intent(this, AddressManagerActivity.class).putExtra("isChoose", true), 100);
				break;
			case R.id.reiceiveInfo:
				startActivityForResult(new Intent(this, AddressManagerActivity.class).putExtra("isChoose", true), 200);
				break;
			case R.id.jian:
				// At 1 the decrement is undone with no redraw: count 2 becomes 1 and updates,
				// while count 1 goes to 0 and back to 1.
				count--;
				if (count < 1)
				{
					count = 1;
				}
				else
				{
					countTv.setText(Integer.toString(count));
					setTotalPrice();
				}
				break;
			case R.id.jia:
				count++;
				countTv.setText(Integer.toString(count));
				setTotalPrice();
				break;
			case R.id.addcart:
				if (product != null)
				{
					command = 1;
					buildHttpParams();
					volleyRequest("shopcar/addgoods", mMap);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	public void setTotalPrice()
	{
		// For example, price 12.5 and count 3 give 37.5, shown as "￥37.50".
		totalPrice = product.getPrice() * count;
		totalTv.setText("￥" + decimalFormat.format(totalPrice));
	}

	@Override
	public void buildHttpParams()
	{
		super.buildHttpParams();

		if (command == 0)
		{
			mMap.put("userName", Constant.userName);
		}
		else if (command == 1)
		{
			mMap.put("userName", Constant.userName);
			// btcode carries the product code, and the price goes through Float.toString, so 12.5
			// becomes "12.5".
			mMap.put("btcode", product.getCode());
			mMap.put("count", Integer.toString(count));
			mMap.put("price", Float.toString(product.getPrice()));
			mMap.put("goodName", product.getName());
		}
		else if (command == 2)
		{
			mMap.put("userName", Constant.userName);
			// A totalPrice of 37.5 gives 3750.0, sent as the string "3750.0".
			mMap.put("total_fee", "" + (totalPrice * 100));
			JSONArray jArray = new JSONArray();
			JSONObject jObj = new JSONObject();
			try
			{
				jObj.put("goodMixcode", product.getCode());
				jObj.put("goodName", product.getName());
				jObj.put("goodPrice", product.getPrice());
				jObj.put("goodNum", count);
				jArray.put(jObj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			mMap.put("jsonstr", jArray.toString());
			// The order number is empty here, where OrderActivity sends the stored order's number.
			mMap.put("orderNum", "");
			// Receiver details are read from the text views, so they are the address last shown,
			// either the default one or one from onActivityResult.
			mMap.put("orderRecAddr", addressTv.getText().toString());
			mMap.put("orderRecName", nameTv.getText().toString());
			mMap.put("orderRecTel", telTv.getText().toString());
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString)
	{
		if (super.onSuccessResponse(jsonString))
		{
			try
			{
				JSONObject jobj = new JSONObject(jsonString);
				if (command == 0)
				{
					JSONObject data = jobj.getJSONObject("data");
					// A missing or non-object defAddr throws JSONException, which jumps to the
					// catch and then to the finally block.
					JSONObject addr = data.getJSONObject("defAddr");
					if (addr != null)
					{
						// The default address is kept in the application-wide
						// FoodAndDoctorApplication.address, which the finally block reads; its
						// numeric id is stored as a string.
						FoodAndDoctorApplication.address.setId(Integer.toString(addr.getInt("id")));
						FoodAndDoctorApplication.address.setReiceiveName(addr.getString("reiceiveName"));
						FoodAndDoctorApplication.address.setReiceiveTel(addr.getString("reiceiveTel"));
						FoodAndDoctorApplication.address.setReiceiveAddress(addr.getString("reiceiveAddress"));
						// isDefault 1 means default, and any other number means not default.
						if (addr.getInt("isDefault") == 1)
						{
							FoodAndDoctorApplication.address.setDefault(true);
						}
						else
						{
							FoodAndDoctorApplication.address.setDefault(false);
						}
					}
				}
				// These are separate ifs, but command holds one value, so at most one branch runs.
				if (command == 1)
				{
					Utils.popAppToast(this, getLayoutInflater(), "        添加成功！", Toast.LENGTH_SHORT);
				}
				if (command == 2)
				{
					JSONObject data = jobj.getJSONObject("data");
					WXPayRequest req = new WXPayRequest();
					req.setAppId(data.getString("appid"));
					ULog.i(Constant.TAG, req.getAppId());
					req.setNonceStr(data.getString("noncestr"));
					ULog.i(Constant.TAG, req.getNonceStr());
					req.setPackageValue(data.getString("package"));
					ULog.i(Constant.TAG, req.getPackageValue());
					req.setPartnerId(data.getString("partnerid"));
					ULog.i(Constant.TAG, req.getPartnerId());
					req.setPrepayId(data.getString("prepayid"));
					ULog.i(Constant.TAG, req.getPrepayId());
					req.setSign(data.getString("sign"));
					ULog.i(Constant.TAG, req.getSign());
					req.setTimeStamp(data.getString("timestamp"));
					ULog.i(Constant.TAG, req.getTimeStamp());

					FoodAndDoctorApplication application = (FoodAndDoctorApplication) getApplication();
					application.sendWXPayResquest(req);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// This runs for every accepted reply, including add-to-cart and pay, so each one
				// rewrites the address views from the shared address. An address picked through
				// onActivityResult is replaced unless it is that shared one.
				if (FoodAndDoctorApplication.address.getReiceiveName() != null && FoodAndDoctorApplication.address.getReiceiveName().length() > 0)
				{
					nameTv.setText(FoodAndDoctorApplication.address.getReiceiveName());
					telTv.setText(FoodAndDoctorApplication.address.getReiceiveTel());
					addressTv.setText(FoodAndDoctorApplication.address.getReiceiveAddress());
					chooseAddressLin.setVisibility(View.VISIBLE);
					addAddressTv.setVisibility(View.INVISIBLE);
				}
				else
				{
					chooseAddressLin.setVisibility(View.INVISIBLE);
					addAddressTv.setVisibility(View.VISIBLE);
				}
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// resultCode is not checked; a result with no data or no address extra leaves the screen
		// unchanged.
		Address address = data == null ? null : (Address) data.getSerializableExtra("address");
		if (address != null)
		{
			switch (requestCode)
			{
				// Code 100 came from the add-address prompt, so the address area is also swapped
				// into view.
				case 100:
					nameTv.setText(address.getReiceiveName());
					telTv.setText(address.getReiceiveTel());
					addressTv.setText(address.getReiceiveAddress());
					chooseAddressLin.setVisibility(View.VISIBLE);
					addAddressTv.setVisibility(View.INVISIBLE);
					break;
				case 200:
					// Code 200 came from the visible address area, so only its text changes.
					nameTv.setText(address.getReiceiveName());
					telTv.setText(address.getReiceiveTel());
					addressTv.setText(address.getReiceiveAddress());
					break;
				default:
					break;
			}
		}
	}
}
