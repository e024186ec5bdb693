/*
 * Shows a product's detail text, passed in as an HTML string under the "productDetail" extra,
 * inside a WebView on a screen titled 图文详情. The WebView is set up for static content: scripts and
 * zoom are off, and wide pages are scaled to fit the screen in one column. The left header button
 * closes the screen with RESULT_OK.
 */
package com.ixdelia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;

/**
 * 图文详情
 * @Classpath com.ixdelia.activity.TuWen
 */
public class TuWen extends BaseActivity implements View.OnClickListener
{
	WebView tuwen_webview;
	String customHtml;
	String customHtml1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuwen_layou);
		
		initTitle();
		
		// If the extra is absent this is null and the WebView gets no HTML to show.
		customHtml = getIntent().getStringExtra("productDetail");
		tuwen_webview = (WebView)findViewById(R.id.tuwen_webview);
		
		WebSettings ws=tuwen_webview.getSettings();
		ws.setJavaScriptEnabled(false);// 不支持javascript脚本
		ws.setAllowFileAccess(true); // 允许访问文件
		ws.setBuiltInZoomControls(false); // 不显示缩放按钮
		ws.setSupportZoom(false); // 不支持缩放
		ws=tuwen_webview.getSettings();
		// Together with overview mode on the next line, a wide viewport lets a page laid out wider
		// than the screen be zoomed out to the screen's width.
		ws.setUseWideViewPort(true);// 使用宽视口
		ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
		ws.setDefaultTextEncodingName("utf-8");// 设置编码格式
		ws.setAppCacheEnabled(true);// 是否使用缓存
		// LOAD_DEFAULT: cached content is used when valid, otherwise it comes
		// from the network.
		ws.setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存模式
		// The string is rendered as UTF-8 HTML straight from memory, and nothing is fetched for
		// the page itself.
		tuwen_webview.loadDataWithBaseURL(null, customHtml, "text/html", "utf-8", null);
		
	}

	
	private void initTitle()
	{
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("图文详情");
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
