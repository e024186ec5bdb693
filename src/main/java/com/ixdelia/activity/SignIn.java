/*
 * Daily sign-in screen that shows the user's balance and today's amount. onCreate asks for the
 * account status with id ZT and shows a loading dialog. The ZT reply sets the button background
 * from "mark" and fills the two amount lines, colouring the amounts. Tapping the button sends a
 * sign-in request with id QD, and its success triggers a fresh status request. The loading dialog
 * is dismissed in every callback.
 */
package com.ixdelia.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.BaseActivity;
import com.ixdelia.DataParse.Register_SJ;
import com.ixdelia.alex.utils.DensityUtil;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.alex.widget.ScaleImageView;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.ixdelia.util.DialogUtils;
import com.ixdelia.zhidingyi.cn.MyTextAlertDialog;

public class SignIn extends BaseActivity implements View.OnClickListener {

	ScaleImageView qiandao_tx;
	TextView qiandao_jinri, qiandao_yue, qiandao_guizhe;
	Button qiandao_dainjiqiandaos;
	// 签到点击
	public static final int QD = 1;
	public static final int DL = 2;
	public static final int YE = 4;
	// 账户状态
	public static final int ZT = 300;

	Register_SJ register_SJ;
	String name;
	String sum;
	String Sum;
	String today;
	String Today;
	String total;
	String Total;
	ForegroundColorSpan redSpan;
	SpannableStringBuilder builder;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		qiandao_tx = (ScaleImageView) findViewById(R.id.qiandao_tx);
		qiandao_jinri = (TextView) findViewById(R.id.qiandao_jinri);
		qiandao_yue = (TextView) findViewById(R.id.qiandao_yue);
		qiandao_guizhe = (TextView) findViewById(R.id.qiandao_guizhe);
		qiandao_dainjiqiandaos = (Button) findViewById(R.id.qiandao_dainjiqiandaoss);
		// 设置文字和颜色
		qiandao_guizhe.setText("签到规则");
		qiandao_guizhe.setTextColor(getResources().getColor(R.color.sing_guizhe_textColor));
		// 给文字加下划线
		qiandao_guizhe.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The status request goes out before the loading dialog is shown; onComplete, onScuess or
		// onError closes the dialog.
		getUserRandStats(ZT);
		initTitle();
		Setpicture();
		DialogUtils.getIntence().DialogShow(this, "数据正在加载中，请稍候...");
		qiandao_dainjiqiandaos.setOnClickListener(this);
		qiandao_guizhe.setOnClickListener(this);
	}

	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("签到送钱");
	}

	// 签到
	private void getSignIn(int what) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.QD(UserUtils.getUserId(this)), CallBack);
	}

	// 账户状态
	private void getUserRandStats(int what) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getUserRandStats(UserUtils
						.getUserId(this)), CallBack);
	}

	// 获取余额
	private void getUserBalance(int what, String userId) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getUserBalance(userId), CallBack);
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
			DialogUtils.getIntence().DialogDismiss();
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case QD:
				// A successful sign-in does not update the views itself; it asks for the status
				// again, and the ZT branch redraws them.
				getUserRandStats(ZT);
				break;
			case ZT:
				int mark = response.getResults().getIntValue("mark");

				// mark 0 selects the qiandao background; any other value selects weiqiandao.
				if (mark == 0) {
					qiandao_dainjiqiandaos
							.setBackgroundResource(R.drawable.qiandao);
				} else {
					qiandao_dainjiqiandaos
							.setBackgroundResource(R.drawable.weiqiandao);
				}
				ResultItem object = response.getResults().getItem("object");
				// Without an "object" item only the button background changes, and the texts keep
				// their previous values.
				if (object != null) {
					qiandao_yue.setText("余额：" + object.getString("sum"));
					// The returned sum is also saved through UserUtils.setPrice.
					UserUtils.setPrice(SignIn.this, object.getString("sum"));
					qiandao_jinri.setText("今日：" + object.getString("today"));
					builder = new SpannableStringBuilder(qiandao_jinri
							.getText().toString());
					redSpan = new ForegroundColorSpan(Color.RED);
					// The span starts at index 3 to skip the three-character label, e.g. "今日：1.5"
					// has length 6, so only "1.5" turns red; the balance line uses the same offset
					// with a colour resource.
					builder.setSpan(redSpan, 3, qiandao_jinri.getText()
							.toString().length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					qiandao_jinri.setText(builder);
					builder = new SpannableStringBuilder(qiandao_yue.getText()
							.toString());
					redSpan = new ForegroundColorSpan(getResources().getColor(
							R.color.sing_leiji_textColor));
					builder.setSpan(redSpan, 3, qiandao_yue.getText()
							.toString().length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					qiandao_yue.setText(builder);
				}
				break;
			default:
				break;
			}
			DialogUtils.getIntence().DialogDismiss();
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			DialogUtils.getIntence().DialogDismiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			// Reports RESULT_OK to the caller before the screen closes.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.qiandao_dainjiqiandaoss:
			getSignIn(QD);
			break;
		case R.id.qiandao_guizhe:
			tishi("签到规则", "每天签到赠送0.1到3元钱");
			break;
		default:
			break;
		}
	}

	/**
	 * Creates a MyTextAlertDialog and sets the given title and message on it.
	 */
	public void tishi(String title, String content) {
		MyTextAlertDialog ad = new MyTextAlertDialog(SignIn.this);
		ad.setTitle(title);
		ad.setMessage(content);
	}

	// 根据图片大小给ImageView设置合适的大小
	public void Setpicture() {
		Bitmap myBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.qiandaotupian);
		int intHeight = myBmp.getHeight();
		int intWidth = myBmp.getWidth();
		int sw = DensityUtil.getScreenWidth(this);
		qiandao_tx.setImageWidth(sw);
		// Height keeps the aspect ratio of qiandaotupian at full screen width, truncated by
		// integer division; e.g. a 720x360 bitmap on a 1080-pixel-wide screen gives 1080x540. The
		// view then shows qiandaotupian1 at that size.
		qiandao_tx.setImageHeight(sw * intHeight / intWidth);
		qiandao_tx.setImageResource(R.drawable.qiandaotupian1);
	}
}
