/*
 * Lets the user pick photos from the phone's albums into Bimp.drr, with two levels on one
 * activity. showBuckets and showImages each swap the content view, build a fresh adapter and
 * attach it through showGrid. The field bucket records which level is shown, and it steers
 * onItemClick and onBackPressed. Picks gather in picked and in each ImageItem's isSelected flag,
 * and they survive moving between albums. They reach Bimp.drr only through the right header
 * button; leaving with back or the left button adds nothing.
 */
package com.cyrevo.common.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.Bimp;
import com.ixdelia.GridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's albums (AlbumHelper); an album shows its photos, a tap picks or unpicks one while
 * Bimp.drr has room (9 in all), and "完成" adds the picked paths to Bimp.drr.
 */
public class DisplayAlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Loaded once in onCreate; both adapters and onItemClick index into it, so it stays fixed
	 * while the activity lives.
	 */
	private List<MobilePhonePhotoAlbum> buckets;
	/** The album shown, null while the album list is shown. */
	private MobilePhonePhotoAlbum bucket;
	/**
	 * Paths picked during this visit; counted together with Bimp.drr against the limit of 9 and
	 * shown in the header as 完成(n).
	 */
	private List<String> picked = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlbumHelper helper = new AlbumHelper();
		helper.init(this);
		buckets = helper.getImagesBucketList();
		showBuckets();
	}

	private void showBuckets() {
		// Cleared first so that the next tap or back press is handled at album-list level.
		bucket = null;
		setContentView(R.layout.activity_image_bucket);
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("相册");
		adapter = new BaseAdapter() {
			public int getCount() {
				return buckets.size();
			}

			public Object getItem(int position) {
				return buckets.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(DisplayAlbumActivity.this).inflate(R.layout.item_image_bucket, parent, false);
				}
				// AlbumHelper only creates an album when it adds an image to it, so get(0), the
				// newest image, always exists and serves as the cover.
				MobilePhonePhotoAlbum b = buckets.get(position);
				((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(thumb(b.imageList.get(0).imagePath));
				((TextView) convertView.findViewById(R.id.name)).setText(b.bucketName);
				((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(b.count));
				return convertView;
			}
		};
		showGrid();
	}

	private void showImages(MobilePhonePhotoAlbum b) {
		bucket = b;
		setContentView(R.layout.activity_image_grid);
		setHeaderLeftBtTitle("返回");
		setHeaderTitle(b.bucketName);
		setHeaderRightIsBtnText("完成(" + picked.size() + ")");
		adapter = new BaseAdapter() {
			public int getCount() {
				return bucket.imageList.size();
			}

			public Object getItem(int position) {
				return bucket.imageList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(DisplayAlbumActivity.this).inflate(R.layout.item_image_grid, parent, false);
				}
				ImageItem item = bucket.imageList.get(position);
				((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(thumb(item.imagePath));
				convertView.findViewById(R.id.isselected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		showGrid();
	}

	private void showGrid() {
		// setContentView replaced every view, so the grid has to be looked up again and given the
		// new adapter.
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (bucket == null) {
			showImages(buckets.get(position));
			return;
		}
		ImageItem item = bucket.imageList.get(position);
		// Unpicking is always allowed. A new pick is refused once the pictures already in Bimp.drr
		// plus this visit's picks reach 9; e.g. 6 in drr and 3 picked blocks a fourth.
		if (!item.isSelected && Bimp.drr.size() + picked.size() >= 9) {
			showToast("最多选择9张图片");
			return;
		}
		item.isSelected = !item.isSelected;
		if (item.isSelected) {
			picked.add(item.imagePath);
		} else {
			// Removes the first equal path, the one added when this item was picked.
			picked.remove(item.imagePath);
		}
		setHeaderRightIsBtnText("完成(" + picked.size() + ")");
		// Redraws the tick marks from each item's isSelected.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			onBackPressed();
			break;
		case R.id.titleBt_right:
			// The limit check in onItemClick keeps drr at no more than 9 entries after this.
			Bimp.drr.addAll(picked);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (bucket != null) {
			showBuckets();
		} else {
			finish();
		}
	}

	/** The photo at path, shrunk by powers of two to about 200 px. */
	private static Bitmap thumb(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the dimensions into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		GridAdapter.decode(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size while both sides would still be at least 200 px after one more
		// halving, so the shorter side stays at or above 200. For 4000 by 3000: 2, 4 and 8 pass,
		// then 3000/16 = 187 fails, so it decodes at 8, about 500 by 375.
		while (options.outWidth / (options.inSampleSize * 2) >= 200 && options.outHeight / (options.inSampleSize * 2) >= 200) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return GridAdapter.decode(path, options);
	}
}
