/*
 * Shows the signed-in user's orders and lets one of them be paid. initView loads the orders
 * through "order/getall", and onSuccessResponse turns the reply into Order objects with their Cart
 * lines and binds them to the list through OrderAdapter. When the adapter reports a row position
 * through adapterEvent, that order is sent to "order/appPay" and the reply is packed into a
 * WXPayRequest handed to the application. The command field is shared state: it is set before
 * buildHttpParams and stays set until the reply arrives, because onSuccessResponse uses it to
 * choose how to read the response. Back in onResume, the chosen order is marked with state "1" if
 * WXPayEntryActivity.isPay is set.
 */
package com.landator.foodanddoctor;

import android.widget.Button;
import android.widget.ListView;

import com.landator.base.BaseActivity;
import com.landator.base.BaseAdapterEvent;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.OrderAdapter;
import com.landator.foodanddoctor.bean.Cart;
import com.landator.foodanddoctor.bean.Order;
import com.landator.foodanddoctor.wxapi.WXPayEntryActivity;
import com.landator.foodanddoctor.wxapi.WXPayRequest;
import com.landator.utils.ULog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends BaseActivity implements BaseAdapterEvent 
{
	private ListView listView;

	private OrderAdapter adapter;

	private List<Order> orders = new ArrayList<Order>();

	// 0: get order,1: pay order
	private int command = 0;

	/**
	 * The order picked in adapterEvent; buildHttpParams reads it when command is 1, and onResume
	 * updates its state after payment.
	 */
	private Order currentOrder;
	
	/**
	 * Position of the picked order, or -1 when none is picked; onResume puts it back to -1, so one
	 * pick sets the state at most once.
	 */
	private int index = -1;

	@Override
	public void initView()
	{
		setContentView(R.layout.order);

		((Button) findViewById(R.id.back)).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list);

		// Set up before the first volleyRequest call below.
		initQueue(this);
		initLoadProgressDialog();

		// command picks both the parameters built here and the way onSuccessResponse parses the
		// reply, so it is set before building.
		command = 0;
		buildHttpParams();
		volleyRequest("order/getall", mMap);
	}

	@Override
	public void pressEvent(int id)
	{
		switch (id)
		{
			case R.id.back:
				finish();
				break;

			default:
				break;
		}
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
			// The amount is sent in hundredths of the stored total: "12.50" becomes the float
			// 1250.0 and then the string "1250.0".
			mMap.put("total_fee", "" + (Float.parseFloat(currentOrder.getTotalPrice()) * 100));
			JSONArray jArray = new JSONArray();
			
			try
			{
				// One JSON object per cart line, with the same keys the order list reply uses
				// (goodMixcode, goodName, goodPrice, goodNum).
				for (int i = 0; i < currentOrder.getCarts().size(); i++)
				{
					Cart cart = currentOrder.getCarts().get(i);
					JSONObject jObj = new JSONObject();
					jObj.put("goodMixcode", cart.getCode());
					jObj.put("goodName", cart.getName());
					jObj.put("goodPrice", cart.getPrice());
					jObj.put("goodNum", cart.getCount());
					jArray.put(jObj);
				}
			}
			catch (JSONException e)
			{
				// A JSONException is only printed, and the request still goes out with the items
				// added before it.
				e.printStackTrace();
			}
			mMap.put("jsonstr", jArray.toString());
			mMap.put("orderNum", currentOrder.getOrderNo());
			mMap.put("orderRecAddr", currentOrder.getAddress());
			mMap.put("orderRecName", currentOrder.getName());
			mMap.put("orderRecTel", currentOrder.getTel());
		}
	}

	@Override
	public boolean onSuccessResponse(String jsonString)
	{
		// The reply is parsed only when the base class accepts it; the method returns true either
		// way.
		if (super.onSuccessResponse(jsonString))
		{
			try
			{
				JSONObject jobj = new JSONObject(jsonString);
				if (command == 0)
				{
					// Each element of data becomes one Order, and its orderDetaiList entries
					// become its Cart lines.
					JSONArray data = jobj.getJSONArray("data");

					for (int i = 0; i < data.length(); i++)
					{
						JSONObject orderObj = data.getJSONObject(i);

						Order order = new Order();
						order.setId(orderObj.getString("id"));
						order.setDate(orderObj.getString("orderDate"));
						order.setOrderNo(orderObj.getString("orderNo"));
						order.setState(orderObj.getString("orderState"));
						order.setTotalPrice(orderObj.getString("orderTotal"));
						order.setName(orderObj.getString("orderRecName"));
						order.setTel(orderObj.getString("orderRecTel"));
						order.setAddress(orderObj.getString("orderRecAddr"));

						JSONArray cartArray = orderObj.getJSONArray("orderDetaiList");
						ArrayList<Cart> carts = new ArrayList<Cart>();
						for (int j = 0; j < cartArray.length(); j++)
						{
							JSONObject obj = cartArray.getJSONObject(j);
							Cart cart = new Cart();
							cart.setId(obj.getString("id"));
							cart.setName(obj.getString("goodName"));
							cart.setCode(obj.getString("goodMixcode"));
							// getString also accepts numeric JSON values, so these fields may
							// arrive quoted or as numbers before they are parsed.
							cart.setPrice(Float.parseFloat(obj.getString("goodPrice")));
							cart.setCount(Integer.parseInt(obj.getString("goodNum")));
							cart.setSelect(false);
							carts.add(cart);
						}
						order.setCarts(carts);
						orders.add(order);
					}

					// The adapter is created once over the shared orders list, so later state
					// changes show after notifyDataSetChanged.
					if (adapter == null)
					{
						adapter = new OrderAdapter(getLayoutInflater(), orders, this);
					}
					listView.setAdapter(adapter);
				}
				else if (command == 1)
				{
					// For a payment reply, each parameter is copied into a WXPayRequest and
					// logged, then passed to the application to start the payment.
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
		}
		return true;
	}

	@Override
	public void adapterEvent(Object t)
	{
		if (t instanceof Integer)
		{
			// The adapter passes the clicked row position as an Integer, and any other event
			// object is ignored.
			index = (Integer) t;
			currentOrder = orders.get(index);
			if (currentOrder != null)
			{
				// Switching to command 1 first makes buildHttpParams use currentOrder and makes
				// onSuccessResponse read the payment reply.
				command = 1;
				buildHttpParams();
				volleyRequest("order/appPay", mMap);
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// When the static isPay flag is set on return, the picked order is shown as paid by
		// setting its state to "1" and refreshing the list.
		if(WXPayEntryActivity.isPay)
		{
			if(index != -1 && currentOrder != null)
			{
				currentOrder.setState("1");
			}
			if(adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			index = -1;
		}
	}
}
