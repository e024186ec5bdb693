/*
 * Full-screen image viewer that takes a list of relative image paths and a start index from its
 * intent. It builds one zoomable PhotoView per path, loads each from BASE_URL plus the path, and
 * pages through them in a ViewPager. Tapping any image closes the screen.
 */
package com.ixdelia.alex;

import com.ixdelia.Constants;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.yiyuandalegou.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixdelia.alex.adapter.ImgPagerAdapter;
import com.ixdelia.alex.utils.AlexBitmapUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomInActivity extends Activity {//查看大图

	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	private ImgPagerAdapter adapter;
	private ArrayList<View> data;
	private ArrayList<String> urls;
	private int current;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_in);
		ViewUtils.inject(this);
	
		urls = getIntent().getStringArrayListExtra("list");
		// Defaults to 0 when the intent has no "index" extra.
		current = getIntent().getIntExtra("index", 0);
		
		initViewPager();
	}

	private void initViewPager(){
		data = new ArrayList<View>();
		// With no "list" extra the pager gets an empty adapter and setCurrentItem is skipped.
		if(urls != null && urls.size() > 0){
			for(String url : urls){
				PhotoView pv = new PhotoView(this);
				AlexBitmapUtils.getBitmapUtils(this).display(pv, Constants.BASE_URL+url);
				
				data.add(pv);
				pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					
					@Override
					public void onViewTap(View arg0, float arg1, float arg2) {
						finish();
					}
				});
			}
		}
		// All views are built before the adapter is set, so display is called for every image as
		// soon as the screen opens.
		adapter = new ImgPagerAdapter(data);
		viewpager.setAdapter(adapter);
		if(data != null && data.size() > 0){
			viewpager.setCurrentItem(current);
		}
	}
	
}
