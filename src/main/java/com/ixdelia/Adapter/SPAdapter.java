/*
 * Binds each ResultItem to a product card showing image, name, total, remaining count and a
 * progress bar, and handles the card's cart button. A click saves the product to the local cart
 * store with quantity 10 or 1. On success it snapshots the card image, flies a copy from the
 * button toward the cart view, and notifies the cart listener. The flight runs creatGroupView,
 * then setAnim, which builds a full-window transparent overlay through createAnimLayout and places
 * the image with addViewToAnimLayout. The activity passed in supplies the window, resources and
 * user id, and shopCat must already be laid out so its window position is known.
 */
package com.ixdelia.Adapter;

import com.ixdelia.Constants;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.activity.my.utils.HttpUrlHelpter;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.alex.adapter.CommonAdapter;
import com.ixdelia.alex.adapter.CommonViewHolder;
import com.ixdelia.alex.utils.AlexBitmapUtils;
import com.ixdelia.alex.utils.AlexHttpUtils;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.alex.widget.ScaleImageView;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.OnChangeCartListener;
import com.ixdelia.common.ResultItem;
import com.ixdelia.util.DensityUtil;

import java.util.List;

public class SPAdapter extends CommonAdapter<ResultItem> {

	Context mContext;
	/**
	 * The activity given to the constructor; its window hosts the flight overlay, its resources
	 * supply the label colors, and it is the context for the cart save and the user id.
	 */
	Activity context;
	public static final int ADDCART = 1;
	/**
	 * Target view whose window Y coordinate decides how far the flying image drops.
	 */
	View shopCat;
	/**
	 * Holds only the overlay made by the latest click, since each click replaces it.
	 */
	ViewGroup anim_mask_layout;
	ImageView buyImg;
	/**
	 * Quantity chosen by the latest click; it lives on the adapter, so every row shares it.
	 */
	private int number;
	/**
	 * May be null; when set it is called after each successful save.
	 */
	private OnChangeCartListener mOnChangeCartListener;

	public SPAdapter(Activity context, List<ResultItem> data, int layoutId,
			View shopCat, OnChangeCartListener listener) {
		super(context, data, layoutId);
		this.context = context;
		mContext = context.getBaseContext();
		this.shopCat = shopCat;
		this.mOnChangeCartListener = listener;
	}

	@Override
	public void convert(CommonViewHolder holder, final ResultItem item,
			int position) {
		final ImageView iv_ten = holder.getView(R.id.iv_ten);
		ProgressBar mProgressBar = holder.getView(R.id.shangpin_jindutiao);
		final ScaleImageView iv = holder.getView(R.id.shangpin_tupian);
		// The image URL is the server base followed by the item's headImage path.
		AlexBitmapUtils.showImg(Constants.BASE_URL
				+ item.getString("headImage"), context, iv);
		TextView qishu = holder.getView(R.id.shangpin_qishu);
		TextView zongxu = holder.getView(R.id.shangpin_zongxu);
		TextView shengyus = holder.getView(R.id.shangpin_shengyu);
		qishu.setText(item.getString("productName"));
		String value = "总需 " + item.getString("productPrice");
		ViewUtils.setTextView(0, 2, zongxu, value, context.getResources()
				.getColor(R.color.sing_guizhe_zititextColor));
		// Both fields must be integer strings, or parseInt throws while the row binds. Example:
		// price 100 with 37 bought shows 63 remaining and a bar filled to 37 of 100.
		int price = Integer.parseInt(item.getString("productPrice"));
		int buyCount = Integer.parseInt(item.getString("currentBuyCount"));
		String value1 = "剩余 " + (price - buyCount);
		ViewUtils.setTextView(0, 2, shengyus, value1, context.getResources()
				.getColor(R.color.sing_guizhe_zititextColor));
		mProgressBar.setMax(price);
		mProgressBar.setProgress(buyCount);
		final ImageButton gouwuche = holder.getView(R.id.shangpin_gouwuche);
		// productType must be non-null. The else branch matters because holders are reused: a row
		// that last showed a 1007 item would otherwise keep the iv_ten badge.
		if (item.getString("productType").equals("1007")) {
			iv_ten.setVisibility(View.VISIBLE);
		}else {
			iv_ten.setVisibility(View.GONE);
		}
		
		// The listener captures this row's item and views, so a reused holder gets a fresh
		// listener on every bind.
		gouwuche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getString("productType").equals("1007")) {
					number = 10;
				}else {
					number = 1;
				}
				// The values here are read with getIntValue rather than parsed like the ones
				// above. A false result leads to the cart-full toast, and then no animation runs
				// and the listener is not called.
				if (PrductDbUtlis.save(number, item.getIntValue("productPrice"),
						item.getString("productTitle"),
						UserUtils.getUserId(context),
						item.getString("headImage"),
						item.getIntValue("currentBuyCount"),
						item.getIntValue("spellbuyproductid"),
						item.getString("productName"),
						item.getIntValue("productType"),
						item.getIntValue("productId"))) {
					// The flying copy is a separate ImageView built from this snapshot of the card
					// image as it is drawn now.
					iv.buildDrawingCache();
					BitmapDrawable bitmapDrawable = new BitmapDrawable(
							iv.getDrawingCache());
					creatGroupView(context, gouwuche, bitmapDrawable);
					// Called as soon as the flight is launched, without waiting for it to finish.
					if (mOnChangeCartListener != null) {
						mOnChangeCartListener.updata();
					}
				} else {
					Toast.makeText(context, "购物车已买满", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 创建购买的动画
	 */
	private void creatGroupView(Context mContext, View v,
			BitmapDrawable bitmapDrawable) {
		int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
		buyImg = new ImageView(mContext);// buyImg是动画的图片的Image
		buyImg.setImageDrawable(bitmapDrawable);// 设置buyImg的图片

		setAnim(buyImg, start_location);// 添加抛物效果

	}

	/**
	 * @param v
	 *            要做动画的图片
	 * @param start_location
	 *            动画开始的坐标
	 *            主要实现动画效果
	 */
	private void setAnim(
			final View v, int[] start_location) {// 动画效果
		// Each call puts a new overlay on the decor view. With quick repeated clicks, several
		// overlays exist side by side, each removed when its own flight ends.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();// 创建一个布局，存在一个矩形的热区,并添加到创造的布局中
		anim_mask_layout.addView(v);// 将购买的商品图片添加在创造的布局上
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);// buyImg，在热区抛物，并存在一个起始坐标

		int[] end_location = new int[2];// 一个整型数组，用来存储购物车的X、Y坐标
		shopCat.getLocationInWindow(end_location);// 这是获取购物车（结束动画的坐标）
		System.out.println("----end_locationX" + end_location[0]
				+ "----end_locationY" + end_location[1]);
		System.out.println("----staX" + start_location[0]);

		// *******************小球抛物线*****************
		int endX = (DensityUtil.screenWidth(context)) / 5 * 3 + 50
				- start_location[0];// 表示动画的相对距离就是小球从开始向x轴正方向移动的距离
		// endX, computed just above, does not use the cart's X. It is three fifths of the screen
		// width plus 50 px, minus the start X, using integer division. Example: a width of 1080
		// gives 1080/5*3+50 = 698, so a button at X 900 moves -202 px, to the left. endY does use
		// the cart: cart Y 1700 and start Y 800 give a drop of 900 px.
		int endY = end_location[1] - start_location[1];// 表示动画的相对距离就是小球从开始向y轴正方向移动的距离
		System.out.println("----endX" + endX);
		// The steady X motion and the speeding-up Y motion share the same 500 ms, so the path
		// bends downward instead of running straight.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);// X轴的直线 位移
		translateAnimationX.setInterpolator(new LinearInterpolator());// 设置插值器为线性对象，始终如一
		translateAnimationX.setRepeatCount(0);// 设置重复的模式，0为不重复
		translateAnimationX.setFillAfter(true);// 设置动画结束时保留结束后的状态
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);// Y轴的移动为 加速运行
		translateAnimationY.setInterpolator(new AccelerateInterpolator());// 设置该变化为加速运动。
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);// AnimationSet是动画集和对象 false指的是他们并不都共用同一个Interpolator对象
		// Without fill-after the image would jump back to its start, so the end listener hides it
		// and takes its overlay out of the decor view.
		set.setFillAfter(false);// 动画结束后不保留最后的状态
		set.addAnimation(translateAnimationY);// 为动画合集对象加入Y轴动画
		set.addAnimation(translateAnimationX);// 为动画合集对象加入X轴动画效果
		// 这样让它一次抛物线上目的地
		set.setDuration(500);// 动画持续时间
		// The animation only begins at the next draw pass, so the listener attached just below
		// still receives onAnimationStart.
		view.startAnimation(set);

		set.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) { // 设置监听的开始动画
						v.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) { // 设置监听的动画重复

					}

					@Override
					public void onAnimationEnd(Animation animation) { // 设置监听的动画结束
						// The cast relies on v's parent being the overlay and its grandparent
						// being the decor view, as set up in setAnim, so only this click's overlay
						// is removed.
						v.setVisibility(View.GONE);// 动画结束后隐藏图片
						((ViewGroup) v.getParent().getParent()).removeView((View) v.getParent());
					}
				});
	}

	/**
	 * 设置图片在动画层中的起始位置
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view,
			int[] location) {
		// The overlay fills the window, so window coordinates used as margins put the image's
		// top-left on the button's top-left.
		int x = location[0];// 获取小球的在屏幕的横坐标位置
		int y = location[1];

		// A fixed 50 dp square, whatever the size of the button or source image.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 50),
				DensityUtil.dip2px(context, 50));
		lp.leftMargin = x;// 设置小球的横坐标位置
		lp.topMargin = y;// 设置小球的纵坐标位置
		view.setLayoutParams(lp);// 设置新的显示视图的显示布局

		return view;
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {// 根据一个布局，返回布局
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();// 根据一个Window，获得一个当前的窗口，getDecorView得到当前Window的底层容器
		LinearLayout animLayout = new LinearLayout(context);// 创造线性布局
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);// 将视图设置为透明色
		// As the last child of the decor view, the overlay draws on top of the activity's content.
		rootView.addView(animLayout);
		return animLayout;
	}

	// 加入购物车
	private void getAddCart(final int what, String productid, String userId,
			int number) {
		AlexHttpUtils.HttpGet(ADDCART, HttpUrlHelpter
				.getUrl(HttpRequestParamHelper.getAddCart(productid, userId,
						number + "")), new AlexHttpUtils.HttpCallBack() {

			@Override
			public void onSucess(String result, int what) {

			}

			@Override
			public void onFailed(String msg, int what) {

			}
		});

	}

	/**
	 * @param textView
	 *            设置TextView 冒号及之前部分的颜色
	 * @param value
	 *            要修改的 字符串
	 */
	void setTextColor(TextView textView, String value) {
		// Colors everything up to and including the first ASCII colon. For "Price:100" the span
		// runs 0 to 6 and covers "Price:". A full-width colon does not match, and with no colon
		// indexOf gives -1, so the span is empty and nothing is colored. The null family and the
		// zero style and size leave the font as it is, so only the color changes.
		ColorStateList colors = ColorStateList.valueOf(context.getResources()
				.getColor(R.color.text_gray_num));
		SpannableStringBuilder style = new SpannableStringBuilder(value);
		style.setSpan(new TextAppearanceSpan(null, 0, 0, colors, null), 0,
				value.indexOf(":") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(style);
	}
}
