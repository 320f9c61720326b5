/*
 * Shows a fixed instructions web page in a WebView. The back button closes the screen.
 */
package com.landator.foodanddoctor;

import android.webkit.WebView;
import android.widget.Button;

import com.landator.base.BaseActivity;

public class InstructionsActivity extends BaseActivity
{
	private WebView webView;

	@Override
	public void initView() 
	{
		setContentView(R.layout.instructions);
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		webView = (WebView)findViewById(R.id.web);
		webView.loadUrl("http://www.app-host.example/jssyt/pages/wxPages/shuoming/index.html");
	}
	
	public void pressEvent(int id)
	{
		switch (id) 
		{
			case R.id.back:
				finish();
				break;
		}
	}
}
