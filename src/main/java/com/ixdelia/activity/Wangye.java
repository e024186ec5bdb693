/*
 * Opens the web address passed in the "productDetail" extra in a WebView with JavaScript enabled.
 * Links tapped in the page load in the same WebView rather than in another app. The back key steps
 * through the page history first and closes the screen only when there is no earlier page.
 */
package com.ixdelia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;

/**
 * 网页详情
 * @Classpath com.ixdelia.activity.Wangye
 */
public class Wangye extends BaseActivity implements View.OnClickListener
{
	String productDetail;
	WebView tuwen_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuwen_layou);
		
		// The extra is used as a URL here, unlike the detail screen that treats the same key as
		// HTML.
		productDetail = getIntent().getStringExtra("productDetail");
		tuwen_webview = (WebView)findViewById(R.id.tuwen_webview);
		
		initTitle();
		
		wangye();
	}
	
	private void initTitle()
	{
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("图文详情");
	}
	
	public void wangye()
	{
		WebSettings webSettings = tuwen_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        
        tuwen_webview.loadUrl(productDetail);
        // From here on, each link the page follows is loaded in this view by the client below.
        tuwen_webview.setWebViewClient(new webViewClient ());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back with history goes back one page and consumes the key; back with none left finishes
	    // the activity.
	    if (keyCode == KeyEvent.KEYCODE_BACK && tuwen_webview.canGoBack()) {
	    	tuwen_webview.goBack();
	        return true;
	    }
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    }
	    // Other keys, and a back press that has just finished the screen, are reported as not
	    // handled.
	    return false;
	}

	/**
	 * 在当前WebView中打开链接
	 */
	private class webViewClient extends WebViewClient 
	{
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // The URL is loaded in the same view, and returning true stops the system from handing
	        // it to another app.
	        view.loadUrl(url);
	        return true;
	    }
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titleBt_left:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
}
