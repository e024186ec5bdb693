/*
 * Circular image view drawn entirely in onDraw. Each ring that is drawn shrinks the radius by
 * borderThickness, and what remains is filled by a BitmapShader that scales the image to cover
 * that circle, centred. A drawable that is not a BitmapDrawable is rendered into a new bitmap on
 * every draw, at its own size or, failing that, the view's size.
 */
package com.ixdelia.activity.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.yiyuandalegou.R;

/**
 * ImageView drawn as a circle (centre-cropped), with up to two rings around it from
 * R.styleable.roundedimageview: outside colour outermost, then inside colour, each
 * border_thickness wide. A colour left unset draws no ring.
 */
public class RoundImageView extends ImageView {
	private int borderThickness;
	private int insideColor;
	private int outsideColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		// A default of 0 marks a colour as unset, so a fully transparent colour also draws no
		// ring.
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The paint is reused across draws, so the previous frame's shader must be cleared before
		// the rings are stroked.
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderThickness);
		if (outsideColor != 0 && borderThickness > 0) {
			paint.setColor(outsideColor);
			// A stroke is centred on its path, so radius minus half the thickness keeps the ring
			// inside. For example, radius 50 and thickness 4 stroke at 48 and cover 46–50; the
			// radius then becomes 46.
			canvas.drawCircle(cx, cy, radius - borderThickness / 2f, paint);
			radius -= borderThickness;
		}
		if (insideColor != 0 && borderThickness > 0) {
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, radius - borderThickness / 2f, paint);
			radius -= borderThickness;
		}
		Bitmap bitmap = toBitmap(drawable);
		// Thick rings can use up the whole radius, leaving no room for the image.
		if (bitmap == null || radius <= 0) {
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The larger scale ensures the image covers the circle: a 200×100 bitmap with radius 46
		// gives max(0.46, 0.92) = 0.92, and the extra width is clipped by the circle.
		float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Centres the scaled bitmap on the view's centre.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(matrix);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a plain colour, takes the view's width or
		// height instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
