package com.ixdelia;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a share order, shared by the share screen, the camera, the album and
 * the picture browser.
 */
public class Bimp {

	/** Picked file paths, at most 9. */
	public static List<String> drr = new ArrayList<String>();

	/** The pictures of drr as loaded by GridAdapter.update, in the same order. */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/** How many entries of drr GridAdapter.update has loaded. */
	public static int max = 0;
}
