/*
 * One photo folder on the device: its display name, image count, image list and selection flag.
 */
package com.cyrevo.common.photo;

import java.util.List;

/**
 * 对应手机上存储的目录信息
 * 
 */
public class MobilePhonePhotoAlbum {

	public String bucketName; // 显示的目录名
	public int count = 0; // 目录下的图片个数
	public List<ImageItem> imageList; // 该目录的所有图片信息
	public boolean isSelected = false;// 是否选择中
}
