/*
 * Fragment counterpart of BaseActivity, with the same hooks, click forwarding to pressEvent,
 * shared sorted parameters and form-encoded POST requests whose result field is checked against
 * "100". It differs in order and guards. The spinner is shown only after the request is queued and
 * only if not already showing, and onSuccessResponse hides it before parsing. The failure dialog
 * needs an attached activity, and the spinner is dismissed in onDestroyView. initQueue must run
 * before volleyRequest, and initLoadProgressDialog only once the fragment is attached, since it
 * builds the dialog from getActivity().
 */
package com.landator.base;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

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

import org.json.JSONObject;

public class BaseFragment extends Fragment implements BaseInterface,BaseNetworkInterface,View.OnClickListener {

    /**
     * Stays null until initQueue; the NullPointerException from adding to it is caught and printed
     * in volleyRequest, so the request is dropped and no spinner appears.
     */
    public RequestQueue mQueue;
    public Map<String ,String > mMap;
    /**
     * Set by initLoadProgressDialog and cleared in onDestroyView; while it is null, showLoading
     * and hideLoading do nothing.
     */
    private AppLoadingDialog loadProgressDialog;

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
    public void onClick(View view) {
        int viewId = view.getId();
        pressEvent(viewId);
    }

    @Override
    public void initQueue(Context context) {
        mQueue = Volley.newRequestQueue(context);
    }

    @Override
    public void buildHttpParams() {
        // One sorted map is reused and emptied before each new request.
        if (mMap==null){
            mMap = new TreeMap<String, String>();
        }
        mMap.clear();
    }

    @Override
    public void volleyRequest(final String url, final Map map) {
        // isResponse defaults to true, so errors show the network dialog.
        volleyRequest(url,map,true);
    }

    @Override
    public void volleyRequest(final String url, final Map map, final boolean isResponse) {
        ULog.i(Constant.TAG,"into volleyRequest");
        try {
            StringRequest request = new StringRequest(Request.Method.POST, Constant.URL_HEAD + url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            ULog.i(Constant.TAG,"返回结果："+s);
                            onSuccessResponse(s);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // With isResponse false only the spinner is hidden, with no dialog.
                    if(isResponse){
                        onFailureResponse();
                    }else{
                        hideLoading();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Hands Volley the caller's own map, so it must not be cleared or refilled
                    // until the request has been sent.
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }
            };
            mQueue.add(request);
            // Shown only after add succeeds, so a failure to queue leaves no spinner up.
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSuccessResponse(String result) {
        // Hidden first, so the spinner goes away even when parsing fails; the second hideLoading
        // below then finds it hidden and does nothing.
        hideLoading();
        try {
            JSONObject jobj = new JSONObject(result);
            // Any result other than "100" shows the decoded msg and returns false; a non-JSON body
            // or a missing field is caught and returns true.
            if(!jobj.getString("result").equals("100")){
                String msg = Utils.URLDecoder(jobj.getString("msg"));
                new AppDialog(getActivity(), msg,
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onFailureResponse() {
        hideLoading();
        // getActivity() is null once the fragment is detached, and the dialog needs it as its
        // context.
        if(getActivity()!= null){
            new AppDialog(getActivity(), "网络不给力哦，快去检查一下吧！",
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
    public void initLoadProgressDialog() {
        if (loadProgressDialog == null) {
            loadProgressDialog = new AppLoadingDialog(getActivity(), R.style.loading_dialog);
        }
    }

    @Override
    public void showLoading() {
        // The isShowing check stops repeated calls from showing the dialog again.
        if (loadProgressDialog != null && !loadProgressDialog.isShowing()) {
            loadProgressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
            loadProgressDialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadProgressDialog != null) {
            loadProgressDialog.dismiss();
            // Nulled so later calls do nothing until initLoadProgressDialog builds a new dialog.
            loadProgressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only page tracking here; the session onPause and onResume calls are made by
        // BaseActivity.
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }
}
