/*
 * Android login screen that signs a user in either with a typed username and password or through a
 * Wechat, QZone or SinaWeibo account via ShareSDK. Both paths send a request with code LOGIN
 * through HttpRequestHelper and share one RequestCallBack, which on stats 3 replaces the stored
 * user info, syncs the cart, then returns RESULT_OK and finishes. Third-party results arrive on
 * the PlatformActionListener methods, which fill img, key and name and post a Message through
 * UIHandler to handleMessage. A platform button must set cardName before its callback, since
 * handleMessage sends that value with the login.
 */
package com.ixdelia.activity;

import com.ixdelia.Constants;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.yiyuandalegou.R;
import com.example.yiyuandalegou.wxapi.MSysApplication;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.my.utils.SynchronousCallBack;
import com.ixdelia.activity.my.utils.SynchronousCartProduct;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.ixdelia.common.UserInfoSPF;
import com.ixdelia.util.SharedPreferencesUtils;
import com.mob.tools.utils.UIHandler;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;

public class LogiAcitvity extends BaseActivity implements View.OnClickListener,
		 Handler.Callback, PlatformActionListener {
	private EditText denglu_yonghuming, denglu_mima;
	private Button login_butt, login_QQ, login_weixin_xinlang, login_weixin;

	/**
	 * Put in msg.what of every platform message; handleMessage only switches on arg1, so this
	 * value is not checked there.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;

	private TextView wangjimima, login_register;
	private String usedBalance;
	private String userid;
	/**
	 * Filled from the server reply on stats 3; name and img are also reused to carry the
	 * third-party profile into the platform login request.
	 */
	private String phone, name, loction, realName;
	private String img;
	/**
	 * Platform user id from PlatformDb, sent as cardValue in the third-party login.
	 */
	private String key;
	private ImageButton homeIv;
	/**
	 * Request code passed as what by both Login overloads, so the two login kinds share one code.
	 */
	private static final int LOGIN = 1;

	private String yonghumima;
	private String yonghuming;
	private String userPwd;
	/**
	 * Set by the platform button to "weixincard", "qqcard" or "xinlangcard"; handleMessage uses it
	 * to tag the login request and the failure toast.
	 */
	private String cardName;

	/**
	 * Handles replies for both login kinds; the outcome is chosen by the integer "stats" in the
	 * result item.
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			int stats = response.getResults().getIntValue("stats");
			// Stats 0 and 1 show the server's "mark" text and close the progress dialog; stats 3
			// is a full login; stats 4 only shows a toast; any other value does nothing.
			switch (stats) {
			case 0:
				showToast(response.getResults().getString("mark"));
				dissmiss();
				break;
			case 1:
				showToast(response.getResults().getString("mark"));
				dissmiss();
				break;
			case 3:
				//清空用户信息
				UserInfoSPF.cleanUserInfo(LogiAcitvity.this);
				
				// User fields are read from the nested "object" item of the reply.
				ResultItem items = response.getResults().getItem("object");
				userid = items.getString("userId");
				usedBalance = items.getString("BALANCE");
				userPwd = items.getString("userPwd");
				phone = items.getString("phone");
				name = items.getString("userName");
				loction = items.getString("location");
				realName = items.getString("realName");
				// Face image path from the server is appended to Constants.BASE_URL to form the
				// stored image address.
				img = Constants.BASE_URL
						+ items.getString("faceImg");
				UserInfoSPF.saveuserinfo(LogiAcitvity.this, name, userPwd,
						img, usedBalance, userid, phone, loction, realName);
				// Stores true under key "bl" alongside the user info.
				SharedPreferencesUtils.saveBoolean(LogiAcitvity.this, "bl",true);
				dissmiss();
				// The login dialog is closed and a sync dialog shown; the result and finish wait
				// for the cart sync callback, and its boolean is ignored, so the screen closes
				// either way.
				showDialog("同步数据中。。。");
				SynchronousCartProduct.getSelectCart(LogiAcitvity.this, new SynchronousCallBack() {
					
					@Override
					public void isTrue(boolean booleans) {
						dissmiss();
						// RESULT_OK is reported to whichever activity started this one for a
						// result.
						setResult(Activity.RESULT_OK);
						finish();
					}
				});	
				

				break;
			case 4:

				showToast("登录成功，请稍等");

				break;
			}

		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Only closes the progress dialog; no message is shown for a failed request.
			dissmiss();
			
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// ShareSDK is initialized before the views get listeners, so it is ready before any
		// platform button can be tapped.
		ShareSDK.initSDK(this);
		initView();
		initOnClick();

	}

	private void initView() {

		wangjimima = (TextView) findViewById(R.id.wangjimima);
		login_register = (TextView) findViewById(R.id.login_register);
		denglu_yonghuming = (EditText) findViewById(R.id.denglu_yonghumin);
		denglu_mima = (EditText) findViewById(R.id.denglu_mima);
		login_butt = (Button) findViewById(R.id.login_butt);
		login_weixin_xinlang = (Button) findViewById(R.id.login_weixin_xinlang);
		login_QQ = (Button) findViewById(R.id.login_QQ);
		login_weixin = (Button) findViewById(R.id.login_weixin);
		homeIv = (ImageButton) findViewById(R.id.home);
	}

	private void initOnClick() {
		homeIv.setOnClickListener(this);
		login_QQ.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_weixin_xinlang.setOnClickListener(this);
		login_butt.setOnClickListener(this);
		wangjimima.setOnClickListener(this);
		login_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			Intent it1 = new Intent(this,MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity forward and removes activities above it;
			// the static isGoToShoppingCar flag is then set before this screen finishes.
			it1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it1);
			MSysApplication.isGoToShoppingCar = true;
			finish();
			break;
		case R.id.login_butt:
			// isConfig also stores the typed values into yonghuming and yonghumima, which the
			// Login call reads.
			if (isConfig()) {
				showDialog("登录中。。。");
				Login(LOGIN, yonghuming, yonghumima);

			}
			break;

		case R.id.wangjimima:
			openActivity(ForgetPassword.class);
			break;

		case R.id.login_register:
			openActivity(Register.class);
			break;

		case R.id.login_weixin:
			Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
			cardName = "weixincard";
			// Stored authorization is dropped first, then showUser asks for the user's own
			// profile; the outcome comes back to onComplete, onError or onCancel on this activity.
			weixin.removeAccount(true);
			weixin.SSOSetting(false);
			weixin.setPlatformActionListener(this);
			weixin.showUser(null);
			break;
		case R.id.login_QQ:
			Platform qq = ShareSDK.getPlatform(QZone.NAME);
			cardName = "qqcard";
			qq.removeAccount(true);
			qq.SSOSetting(false);
			qq.setPlatformActionListener(this);
			qq.showUser(null);

			break;
		case R.id.login_weixin_xinlang:

			Platform xl = ShareSDK.getPlatform(SinaWeibo.NAME);
			cardName = "xinlangcard";
			xl.removeAccount(true);
			xl.SSOSetting(false);
			xl.setPlatformActionListener(this);
			xl.showUser(null);

			break;

		}

	}

	/**
	 * Username is checked before password, so only one toast shows; returns true only when both
	 * fields are non-empty, and whitespace counts as non-empty.
	 */
	private boolean isConfig() {
		boolean flag = false;
		yonghuming = denglu_yonghuming.getText().toString();
		yonghumima = denglu_mima.getText().toString();
		if (TextUtils.isEmpty(yonghuming)) {
			showToast("用户名不能为空");
		} else if (TextUtils.isEmpty(yonghumima)) {
			showToast("密码不能为空");
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// No work is done here; the message carries the action and platform to handleMessage
		// through UIHandler.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;

		System.out.println("res---" + res);

		// The three platform branches are identical: token and gender are read but discarded, and
		// only icon, user id and name are kept. For any other platform the fields keep their
		// earlier values.
		if (platform.getName().equals(QZone.NAME)) {
			PlatformDb platDB = platform.getDb();
			platDB.getToken();
			platDB.getUserGender();
			img = platDB.getUserIcon();
			key = platDB.getUserId();
			name = platDB.getUserName();
		}
		if (platform.getName().equals(SinaWeibo.NAME)) {
			PlatformDb platDB = platform.getDb();
			platDB.getToken();
			platDB.getUserGender();
			img = platDB.getUserIcon();
			key = platDB.getUserId();
			name = platDB.getUserName();
		}
		if (platform.getName().equals(Wechat.NAME)) {
			PlatformDb platDB = platform.getDb();
			platDB.getToken();
			platDB.getUserGender();
			img = platDB.getUserIcon();
			key = platDB.getUserId();
			name = platDB.getUserName();
		}
		// Sent only after the fields are assigned, so handleMessage reads the new key, name and
		// img.
		UIHandler.sendMessage(msg, this);

		System.out.println("img-------" + img + "key--------" + key + "name--------" + name);

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The Throwable rides in obj, but the failure toast appends the Message itself rather than
		// this Throwable.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	// arg1: 1 = third-party authorization complete, 2 = error, 3 = cancelled
	@Override
	public boolean handleMessage(Message msg) {
		// arg1 is the outcome code set by the three listener methods.
		switch (msg.arg1) {
		case 1:

			Login(LOGIN, cardName, key, name, img);

			break;
		case 2:

			showToast(cardName + "登录失败" + msg);
			break;
		case 3:
			showToast("取消");
			break;

		}
		return false;

	}

	/**
	 * Password login; the request parameters are built by HttpRequestParamHelper.Login.
	 */
	private void Login(int what, String UserName, String Pwd) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.Login(UserName, Pwd), CallBack);
	}

	/**
	 * Third-party login: cardName tags the platform and cardValue is that platform's user id, sent
	 * with the profile name and icon.
	 */
	private void Login(int what, String cardName, String cardValue,
			String userName, String img) {
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.getlogin(
				cardName, cardValue, userName, img), CallBack);
	}

	/**
	 * Shows a dialog asking for a phone number; only the OK button copies the text into the phone
	 * field, and nothing is sent from here.
	 */
	public void getPhone() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View log = getLayoutInflater().inflate(R.layout.name, null);
		builder.setTitle("请输入手机号码");
		builder.setView(log);
		final EditText Setphone = (EditText) log.findViewById(R.id.name_name);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				phone = Setphone.getText().toString();

			}
		});
		builder.create();

		builder.show();
	}

	/**
	 * Walks every network interface and returns the first address that is IPv4 and not loopback,
	 * as a dotted string; returns null if none is found or the lookup throws.
	 */
	public static String getIpAddress() {
		String ipAddress = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address)
						return inetAddress.getHostAddress().toString();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ipAddress;
	}

}
