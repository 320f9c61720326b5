/*
 * Hooks a screen overrides: view setup, with or without an inflater, and click handling by view
 * id.
 */
package com.landator.base;

import android.view.LayoutInflater;
import android.view.View;

public interface BaseInterface{
    public void initView();
    public void initView(View view, LayoutInflater inflater);
    public void pressEvent(int viewId);
}
