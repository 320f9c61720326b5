/*
 * Contract for screens that post requests: set up the queue and spinner, build parameters, send,
 * then handle the reply or a failure. onSuccessResponse reports whether the reply was accepted.
 */
package com.landator.base;

import android.content.Context;

import java.util.Map;

public interface BaseNetworkInterface {
    public void initLoadProgressDialog();
    public void showLoading();
    public void hideLoading();
    public void buildHttpParams();
    public void volleyRequest(String url, Map map);
    public void volleyRequest(String url, Map map, boolean isResponse);
    public boolean onSuccessResponse(String result);
    public void onFailureResponse();
    public void initQueue(Context context);

}
