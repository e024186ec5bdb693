package com.ixdelia.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixdelia.util.NetGetPostUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

/**
 * 
 *         微信生成订单
 */
public class GetWechatData extends AsyncTask<String, Void, String> {
	private Context context;
	private IWXAPI api;
	private String userid;
	private String cz;
	/**
	 * Static, so other classes can read the order id of the last successful request. Each new
	 * success overwrites it.
	 */
	public static String orderid;

	public GetWechatData(Context context, String userid, String cz) {
		this.context = context;
		this.userid = userid;
		this.cz = cz;
	}

	/**
	 * Must be called before execute. onPostExecute calls api.sendReq with no null check, and the
	 * exception is logged and shown as a failed order.
	 */
	public void setApi(IWXAPI api) {
		this.api = api;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String doInBackground(String... params) {
		// params[0] is the full URL, fetched with GET on the background thread.
		String url = params[0];
		Log.d("请求参数", params[0]);
		String weChatPay = NetGetPostUtil.sendGet(url);
		return weChatPay;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d("微信订单获取", "结果 ：" + result);
		try {
			if (result != null) {
				String content = new String(result);
				JSONObject json=new JSONObject(content);
				// A response with "retcode" is treated as an error and its "retmsg" is shown.
				// Otherwise every field read below must be present, or getString throws and the
				// catch logs it and tells the user.
				if (null != json && !json.has("retcode")) {
					PayReq req = new PayReq();
					req.appId = json.getString("appid");
					System.out.println("---公众号账号ID"+req.appId);
					req.partnerId = json.getString("partnerid");
					System.out.println("---商户号 mch_id"+req.partnerId);
					req.prepayId = json.getString("prepayid");
					System.out.println("---预支付交易会话ID"+req.prepayId);
					req.nonceStr = json.getString("noncestr");
					System.out.println("---随机字符串"+req.nonceStr);
					req.timeStamp = json.getString("timestamp");
					
					System.out.println("---时间戳"+req.timeStamp);
					req.packageValue = json.getString("package");
					System.out.println("---扩展字段"+req.packageValue);
					req.sign = json.getString("sign");
					System.out.println("---签名"+req.sign);
					// Fixed text, not taken from the response.
					req.extData = "Android APP";
					System.out.println("---trade_type"+req.extData);
					// Stored before sendReq, so it is set even if sending fails.
					orderid=json.getString("orderid");
					api.sendReq(req);
				} else {
					Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
					Toast.makeText(context,
							"返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Log.d("PAY_GET", "服务器请求错误");
				Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
		}
	}
}
