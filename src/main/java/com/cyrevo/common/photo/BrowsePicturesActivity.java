package com.cyrevo.common.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.yiyuandalegou.R;
import com.ixdelia.Bimp;

/**
 * One picked photo (int extra "ID", its place in Bimp); "删除" takes it out of Bimp and shows the
 * next one, and the screen closes when none is left.
 */
public class BrowsePicturesActivity extends Activity implements View.OnClickListener {

	private int position;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsepicturse);
		position = getIntent().getIntExtra("ID", 0);
		image = (ImageView) findViewById(R.id.show_image);
		findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		findViewById(R.id.photo_bt_del).setOnClickListener(this);
		image.setImageBitmap(Bimp.bmp.get(position));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_bt_exit:
			finish();
			break;
		case R.id.photo_bt_del:
			Bimp.drr.remove(position);
			Bimp.bmp.remove(position);
			if (Bimp.bmp.isEmpty()) {
				finish();
			} else {
				position = Math.min(position, Bimp.bmp.size() - 1);
				image.setImageBitmap(Bimp.bmp.get(position));
			}
			break;
		default:
			break;
		}
	}
}
