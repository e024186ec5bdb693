/*
 * Groups the device's images into albums by MediaStore bucket. getImagesBucketList queries all
 * external images, newest first, and files each row under its bucket id. It creates the album the
 * first time that id comes up, so every album built here holds at least one image. Its count also
 * equals the size of its imageList.
 */
package com.cyrevo.common.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the device's images from MediaStore, one MobilePhonePhotoAlbum per folder
 * (bucket). init must be called before getImagesBucketList.
 */
public class AlbumHelper {

	private Context context;

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Folders in the order their first image comes, newest image first.
	 */
	public List<MobilePhonePhotoAlbum> getImagesBucketList() {
		// The map keeps first-insertion order: rows A (album X), B (Y), C (X), newest first, give
		// X [A, C] then Y [B].
		LinkedHashMap<String, MobilePhonePhotoAlbum> buckets =
				new LinkedHashMap<String, MobilePhonePhotoAlbum>();
		// The cursor getters below read by position, so entries 0 to 3 must stay in this order:
		// id, file path, bucket id, bucket name.
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor skips the loop and yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(2);
				MobilePhonePhotoAlbum bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new MobilePhonePhotoAlbum();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<MobilePhonePhotoAlbum>(buckets.values());
	}
}
