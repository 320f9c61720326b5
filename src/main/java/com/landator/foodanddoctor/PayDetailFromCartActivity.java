/*
 * Shows the cart items chosen for checkout, sums their price times count, and fetches the user's
 * default receiving address from the server when the screen opens. Pressing pay submits an order
 * and passes the returned payment fields to the application as a WXPayRequest. The command field
 * is shared state: it must be set before buildHttpParams and volleyRequest, because both the
 * request parameters and the way onSuccessResponse parses the reply depend on it. The address
 * shown comes either from the static FoodAndDoctorApplication.address, after the default-address
 * reply, or from the Address that AddressManagerActivity returns.
 */
package com.landator.foodanddoctor;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landator.base.BaseActivity;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.adapter.CartPayAdapter;
import com.landator.foodanddoctor.bean.Address;
import com.landator.foodanddoctor.bean.Cart;
import com.landator.foodanddoctor.wxapi.WXPayRequest;
import com.landator.utils.ULog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDetailFromCartActivity extends BaseActivity {

	private LinearLayout					chooseAddressLin;
	private TextView						addAddressTv;
	private TextView						nameTv;
	private TextView						telTv;
	private TextView						addressTv;
	private TextView						totalTv;
	private ListView						listView;
	private CartPayAdapter					adapter;
	private List<Cart>						seletcCarts;
	/**
	 * Starts at 0 and is only added to in initView; buildHttpParams later reads it for the order
	 * amount.
	 */
	private float							totalPrice;
	private DecimalFormat					decimalFormat	= new DecimalFormat( "0.00" );
	// 0: load the default address, 1: place the order
	private int								command;

	@Override
	public void initView() {
		setContentView( R.layout.pay_detail_cart );

		Button back = (Button) findViewById( R.id.back );
		back.setOnClickListener( this );

		listView = (ListView) findViewById( R.id.list );

		addAddressTv = (TextView) findViewById( R.id.addaddress );
		addAddressTv.setOnClickListener( this );
		chooseAddressLin = (LinearLayout) findViewById( R.id.reiceiveInfo );
		chooseAddressLin.setOnClickListener( this );
		nameTv = (TextView) findViewById( R.id.name );
		telTv = (TextView) findViewById( R.id.tel );
		addressTv = (TextView) findViewById( R.id.address );
		totalTv = (TextView) findViewById( R.id.total );

		TextView payTv = (TextView) findViewById( R.id.pay );
		payTv.setOnClickListener( this );

		// If the "list" extra is missing or empty, no total is shown and no adapter is set.
		seletcCarts = (ArrayList) getIntent().getSerializableExtra( "list" );

		if ( seletcCarts != null && seletcCarts.size() > 0 ) {
			for ( int i = 0; i < seletcCarts.size(); i++ ) {
				Cart cart = seletcCarts.get( i );
				// Example: items priced 12.5 x 2 and 3.0 x 1 sum to 28.0, which the "0.00" format
				// shows as "￥28.00".
				totalPrice = totalPrice + cart.getPrice() * cart.getCount();
			}
			totalTv.setText( "￥" + decimalFormat.format( totalPrice ) );

			adapter = new CartPayAdapter( getLayoutInflater(), seletcCarts );
			listView.setAdapter( adapter );
		}

		// The queue and progress dialog are set up before the first request, and command is set to
		// 0 before buildHttpParams because that method reads it.
		initQueue( this );
		initLoadProgressDialog(); 
		command = 0;
		buildHttpParams();
		volleyRequest( "receiveaddress/getdefaultaddress", mMap );
	}

	@Override
	public void pressEvent( int id ) {
		switch ( id ) {
		case R.id.back:
			finish();
			break;
		case R.id.pay:
			// Setting command to 1 first makes buildHttpParams add the order fields and makes
			// onSuccessResponse parse payment data instead of an address.
			command = 1;
			buildHttpParams();
			volleyRequest( "order/appPay", mMap );
			break;
		case R.id.addaddress:
			Intent intent1 = new Intent( this , AddressManagerActivity.class );
			intent1.putExtra("isChoose", true);
			// Request code 100 comes from the "add address" link, which is visible only when no
			// address is shown; onActivityResult uses it to switch the layout to the address
			// block.
			startActivityForResult( intent1, 100 );
			break;
		case R.id.reiceiveInfo:
			Intent intent2 = new Intent( this , AddressManagerActivity.class );
			intent2.putExtra("isChoose", true);
			// Request code 200 comes from the already visible address block, so onActivityResult
			// only replaces the texts.
			startActivityForResult( intent2 , 200 );
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void buildHttpParams() {
		// The base method runs first, and this method then adds the entries for the current
		// command to mMap.
		super.buildHttpParams();
		if ( command == 0 ) {
			mMap.put( "userName", Constant.userName );
		} else if ( command == 1 ) {
			mMap.put( "userName", Constant.userName );
			// The float is turned into a string with its decimal part, e.g. 28.0 * 100 gives
			// "2800.0".
			mMap.put( "total_fee", "" + totalPrice * 100 );
			// Each cart item becomes one object, e.g.
			// {"goodMixcode":code,"goodName":name,"goodPrice":12.5,"goodNum":2}; a JSONException
			// stops filling the array, and whatever was built so far is still sent.
			JSONArray jArray = new JSONArray();
			try {
				for ( int i = 0; i < seletcCarts.size(); i++ ) {
					Cart cart = seletcCarts.get( i );
					JSONObject jObj = new JSONObject();
					jObj.put("goodMixcode", cart.getCode());
					jObj.put("goodName", cart.getName());
					jObj.put("goodPrice", cart.getPrice());
					jObj.put("goodNum", cart.getCount());
					jArray.put( jObj );
				}
			} catch ( JSONException e ) {
				e.printStackTrace();
			}
			mMap.put( "jsonstr", jArray.toString() );
			mMap.put( "orderNum", "" );
			// The receiver fields come from the text views, so the order uses whatever address is
			// on screen at the moment pay is pressed.
			mMap.put( "orderRecAddr", addressTv.getText().toString() );
			mMap.put( "orderRecName", nameTv.getText().toString() );
			mMap.put( "orderRecTel", telTv.getText().toString() );
		}
	}

	@Override
	public boolean onSuccessResponse( String jsonString ) {
		// A reply is parsed only when the base class accepts it; the method returns true in every
		// case.
		if ( super.onSuccessResponse( jsonString ) ) {
			try {
				JSONObject jobj = new JSONObject( jsonString );
				if ( command == 0 ) {
					// A missing "data" or "defAddr" key makes getJSONObject throw JSONException,
					// which is caught below and leaves the shared address as it was.
					jobj = jobj.getJSONObject( "data" ).getJSONObject( "defAddr" );
					if ( jobj != null ) {
						FoodAndDoctorApplication.address.setId( Integer.toString( jobj.getInt( "id" ) ) );
						FoodAndDoctorApplication.address.setReiceiveName( jobj.getString( "reiceiveName" ) );
						FoodAndDoctorApplication.address.setReiceiveTel( jobj.getString( "reiceiveTel" ) );
						FoodAndDoctorApplication.address.setReiceiveAddress( jobj.getString( "reiceiveAddress" ) );
						// An isDefault value of 1 maps to true, and any other integer maps to
						// false.
						if ( jobj.getInt( "isDefault" ) == 1 ) {
							FoodAndDoctorApplication.address.setDefault( true );
						} else {
							FoodAndDoctorApplication.address.setDefault( false );
						}
					}
				}
				if ( command == 1 ) {
					jobj = jobj.getJSONObject( "data" );
					WXPayRequest req = new WXPayRequest();
					req.setAppId( jobj.getString( "appid" ) );
					ULog.i( Constant.TAG, req.getAppId() );
					req.setNonceStr( jobj.getString( "noncestr" ) );
					ULog.i( Constant.TAG, req.getNonceStr() );
					req.setPackageValue( jobj.getString( "package" ) );
					ULog.i( Constant.TAG, req.getPackageValue() );
					req.setPartnerId( jobj.getString( "partnerid" ) );
					ULog.i( Constant.TAG, req.getPartnerId() );
					req.setPrepayId( jobj.getString( "prepayid" ) );
					ULog.i( Constant.TAG, req.getPrepayId() );
					req.setSign( jobj.getString( "sign" ) );
					ULog.i( Constant.TAG, req.getSign() );
					req.setTimeStamp( jobj.getString( "timestamp" ) );
					ULog.i( Constant.TAG, req.getTimeStamp() );

					// Each payment field is copied from "data" and logged, and the finished
					// request is handed to the application object to send.
					FoodAndDoctorApplication app = (FoodAndDoctorApplication) getApplication();
					app.sendWXPayResquest( req );
				}

			} catch ( JSONException e ) {
				e.printStackTrace();
			} finally {
				// Runs after either command, even after a parse error: a non-empty shared receiver
				// name fills the address block and hides the add link; otherwise only the add link
				// is shown.
				if ( FoodAndDoctorApplication.address.getReiceiveName() != null && FoodAndDoctorApplication.address.getReiceiveName().length() > 0 ) {
					nameTv.setText( FoodAndDoctorApplication.address.getReiceiveName() );
					telTv.setText( FoodAndDoctorApplication.address.getReiceiveTel() );
					addressTv.setText( FoodAndDoctorApplication.address.getReiceiveAddress() );

					chooseAddressLin.setVisibility( View.VISIBLE );
					addAddressTv.setVisibility( View.INVISIBLE );
				} else {
					chooseAddressLin.setVisibility( View.INVISIBLE );
					addAddressTv.setVisibility( View.VISIBLE );
				}
			}
		}

		return true;
	}

	@Override
	protected void onActivityResult( int requestCode , int resultCode , Intent data ) {
		// data is null when the address screen closes without setting a result, and then nothing
		// changes; resultCode is not checked.
		Address address = data == null ? null : (Address) data.getSerializableExtra( "address" );
		if ( address != null ) {
			switch ( requestCode ) {
			case 100: {
				nameTv.setText( address.getReiceiveName() );
				telTv.setText( address.getReiceiveTel() );
				addressTv.setText( address.getReiceiveAddress() );

				chooseAddressLin.setVisibility( View.VISIBLE );
				addAddressTv.setVisibility( View.INVISIBLE );
				break;
			}
			case 200: {
				nameTv.setText( address.getReiceiveName() );
				telTv.setText( address.getReiceiveTel() );
				addressTv.setText( address.getReiceiveAddress() );
				break;
			}
			}
		}
	}
}
