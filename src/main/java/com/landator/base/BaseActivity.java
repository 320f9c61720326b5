/*
 * Gives every subclassed screen a portrait, title-less window and sends form-encoded POST requests
 * through a Volley queue. It turns the server's JSON replies into either success or an error
 * dialog. Subclasses override initView, pressEvent and handleMessage as hooks: onCreate calls
 * initView, and onClick forwards the clicked view's id to pressEvent. Before any request a
 * subclass must call initQueue, and it must call initLoadProgressDialog for the spinner to appear.
 * It then calls buildHttpParams, fills mMap and passes it to volleyRequest, whose reply goes to
 * onSuccessResponse, or to onFailureResponse on a Volley error.
 */
package com.landator.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.landator.base.constant.Constant;
import com.landator.foodanddoctor.R;
import com.landator.foodanddoctor.view.AppDialog;
import com.landator.foodanddoctor.view.AppLoadingDialog;
import com.landator.utils.ULog;
import com.landator.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity implements BaseInterface,BaseNetworkInterface,View.OnClickListener {

    /**
     * Null until initQueue runs; volleyRequest adds to it without a check, so sending before
     * initQueue throws NullPointerException.
     */
    public RequestQueue mQueue;
    /**
     * Shared request parameters, created lazily as a TreeMap by buildHttpParams, so keys are kept
     * in sorted order.
     */
    public Map<String ,String > mMap;

    /**
     * Created only by initLoadProgressDialog and reset to null in onDestroy; while it is null,
     * showLoading and hideLoading do nothing.
     */
    private Dialog loadProgressDialog;
    public Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, so it comes before
        // initView, where subclasses may set theirs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initView(View view, LayoutInflater inflater) {

    }

    @Override
    public void pressEvent(int viewId) {

    }

    @Override
    public void buildHttpParams() {
        // Creates the map once and then empties it on every call, so parameters from the previous
        // request never carry into the next one.
        if (mMap==null){
            mMap = new TreeMap<String, String>();

        }
        mMap.clear();
    }

    /**
     * isResponse defaults to true, so a network error shows the failure dialog.
     */
    @Override
    public void volleyRequest(final String url, final Map map) {
        volleyRequest(url,map,true);

    }

    @Override
    public void volleyRequest(final String url, final Map map,final boolean isResponse) {
        ULog.i(Constant.TAG,"into volleyRequest");
        // The spinner is shown before queueing, and in this class every outcome ends in
        // hideLoading, through onSuccessResponse, onFailureResponse or the direct call below.
        showLoading();
        // The url argument is a relative path appended to Constant.URL_HEAD.
        StringRequest request = new StringRequest(Request.Method.POST, Constant.URL_HEAD + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ULog.i(Constant.TAG,"返回结果："+url+"-->"+s);
                        onSuccessResponse(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ULog.i(Constant.TAG,"error："+url+"-->"+volleyError);
                // With isResponse false the error is silent apart from hiding the spinner.
                if(isResponse){
                    onFailureResponse();
                }else{
                    hideLoading();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's own map object, which Volley reads only when it builds the
                // body, so clearing or refilling it before then (for example by another
                // buildHttpParams) changes what is posted.
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Matches the body Volley encodes from getParams as form fields.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        mQueue.add(request);
    }

    @Override
    public boolean onSuccessResponse(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            if(!jobj.getString("result").equals("100")){
                String msg = Utils.URLDecoder(jobj.getString("msg"));
                // Both button listeners do nothing here, so the dialog only informs.
                new AppDialog(BaseActivity.this, msg,
                        true, 1, new AppDialog.OnFirstDialogListener() {
                    @Override
                    public void onClick() {

                    }
                }, new AppDialog.OnSecondDialogListener() {
                    @Override
                    public void onClick() {

                    }
                }).show();
                hideLoading();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hideLoading();

        return true;
    }

    @Override
    public void onFailureResponse() {
        hideLoading();
        // isFinishing keeps the dialog from being shown for an activity that is already closing.
        if(!isFinishing()){
            new AppDialog(BaseActivity.this, "网络不给力哦，快去检查一下吧！",
                    true, 1, new AppDialog.OnFirstDialogListener() {
                @Override
                public void onClick() {

                }
            }, new AppDialog.OnSecondDialogListener() {
                @Override
                public void onClick() {

                }
            }).show();

        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        pressEvent(viewId);
    }

    @Override
    public void initLoadProgressDialog() {
        // Repeated calls keep the existing dialog instead of building another.
        if (loadProgressDialog == null) {
            loadProgressDialog = new AppLoadingDialog(this, R.style.loading_dialog);
        }
    }

    @Override
    public void showLoading() {
        if (loadProgressDialog != null) {
            loadProgressDialog.show();
        }
    }
    @Override
    public void hideLoading() {
        // hide keeps the dialog object for reuse; only onDestroy dismisses it.
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.hide();
        }
    }

    public void initHandler(){
        if(mHandler == null) {
            // A Handler built without a Looper binds to the calling thread's Looper, so
            // initHandler must run on a thread that has one, normally the main thread; later calls
            // keep the first handler.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Forward to the activity's hook
                    BaseActivity.this.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Empty hook; subclasses override it to receive messages sent to mHandler.
     */
    public void handleMessage(Message msg){

    }

    @Override
    public void initQueue(Context context) {
        // Each call replaces mQueue with a freshly started queue.
        mQueue = Volley.newRequestQueue(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mQueue != null) {
            // Stopping the queue halts its dispatchers, so no further queued requests are sent for
            // this activity.
            mQueue.stop();
        }
        if (loadProgressDialog != null) {
            loadProgressDialog.dismiss();
            // Nulled so any late showLoading or hideLoading does nothing.
            loadProgressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name is the runtime subclass name, so each screen is tracked separately;
        // onPageEnd here pairs with onPageStart in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }
}
