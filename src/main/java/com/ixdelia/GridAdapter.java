package com.ixdelia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.utils.BeanUtils;
import com.ixdelia.activity.my.utils.ImageUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Grid of the picked pictures (Bimp.bmp) followed by an "add" cell while fewer than 9 are picked.
 */
public class GridAdapter extends BaseAdapter {

	/** Longest side, in pixels, of a loaded picture and of its upload copy. */
	private static final int MAX_SIDE = 1000;

	private Context context;

	public GridAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Loads every path of Bimp.drr again into Bimp.bmp (the album and the browser change drr),
	 * writes each picture's upload copy ImageUtil.SDPATH + base name + ".JPEG" (e.g. "IMG_1.jpg"
	 * gives "IMG_1.JPEG") and refreshes the grid. A file that cannot be decoded is skipped.
	 */
	public void update() {
		Bimp.bmp.clear();
		BeanUtils.checkFileExist(ImageUtil.SDPATH);
		for (String path : Bimp.drr) {
			Bitmap bitmap = decode(path);
			if (bitmap == null) {
				continue;
			}
			Bimp.bmp.add(bitmap);
			String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
			try {
				FileOutputStream out = new FileOutputStream(ImageUtil.SDPATH + name + ".JPEG");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bimp.max = Bimp.drr.size();
		notifyDataSetChanged();
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / options.inSampleSize > MAX_SIDE
				|| options.outHeight / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decode(path, options);
	}

	/** The file read as a stream (as decodeFile does, without its file descriptor); null if unreadable. */
	public static Bitmap decode(String path, BitmapFactory.Options options) {
		try {
			FileInputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public int getCount() {
		return Bimp.bmp.size() < 9 ? Bimp.bmp.size() + 1 : 9;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_view, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		if (position == Bimp.bmp.size()) {
			image.setImageResource(R.drawable.image_add_item_selector);
		} else {
			image.setImageBitmap(Bimp.bmp.get(position));
		}
		return convertView;
	}
}
