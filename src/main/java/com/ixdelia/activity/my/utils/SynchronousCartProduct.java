/*
 * Downloads the signed-in user's cart from the server, saves each item to the local product
 * database, and then reports success or failure through a SynchronousCallBack. getSelectCart
 * stores the context and callback in static fields before it sends the request. The shared
 * response callback reads those fields when the reply arrives, so a second call made before the
 * first reply returns replaces the callback that the first reply will notify.
 */
package com.ixdelia.activity.my.utils;

import android.content.Context;

import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;

import java.util.List;

public class SynchronousCartProduct {
	private static Context mContext;
	private static SynchronousCallBack mSynchronousCallBack;
	public static final int DATA_REFRESH = 0x111;

	
	/**
	 * 同步购物车信息
	 * @param context
	 */
	public static void getSelectCart(Context context,SynchronousCallBack synchronousCallBack) {
		mContext = context;
		mSynchronousCallBack = synchronousCallBack;
		getSelectCart(DATA_REFRESH, UserUtils.getUserId(context));
	}
	
	private static void getSelectCart(int what, String userId) {
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.SelectCart(userId), CallBack);
	}

	private static RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> paramT) {
		}

		@Override
		public void onError(RequestResopnse<ResultItem> paramT) {
			// A failed request reports false to the listener.
			if(mSynchronousCallBack!=null){
				mSynchronousCallBack.isTrue(false);
			}
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> paramT) {
			// Only DATA_REFRESH replies are handled; a reply with any other request code produces
			// no callback.
			switch (paramT.getWhat()) {
			case DATA_REFRESH:
				// A stats value of 0 marks success; a missing object list still counts as success,
				// with nothing saved.
				if(paramT.getResults().getIntValue("stats")==0){
					List<ResultItem> obj = paramT.getResults().getItems("object");
					if(obj!=null){
						for (int i = 0; i < obj.size(); i++) {
							// Each item is stored with the user id read from the saved context
							// when the reply arrives, not when the request was sent.
							PrductDbUtlis.save(
									obj.get(i).getIntValue("count"),
									obj.get(i).getIntValue("productRealPrice"),
									obj.get(i).getString("productTitle"),
									 UserUtils.getUserId(mContext),
									obj.get(i).getString("productImage"),
									obj.get(i).getIntValue("spellbuyCount"),
									obj.get(i).getIntValue("spellbuyproductid"),
									obj.get(i).getString("productName"),
									obj.get(i).getIntValue("productType"),
									obj.get(i).getIntValue("productId"));
						}
						if(mSynchronousCallBack!=null){
							mSynchronousCallBack.isTrue(true);
						}
					}else{
						if(mSynchronousCallBack!=null){
							mSynchronousCallBack.isTrue(true);
						}
					}
				}else{
					if(mSynchronousCallBack!=null){
						mSynchronousCallBack.isTrue(false);
					}
				}
				break;
			}
		}
	};
	
	
}
