/*
 * Shows the shopping cart held in the local product store in a pull-to-refresh list and keeps it
 * in step with the server at login and checkout. Rows are read by PrductDbUtlis.getProductList for
 * pageNo and the current user into mItems, which CartAdapter2 shares, and most changes end in
 * setNullView, which recounts the store and switches between the empty panel and the totals bar.
 * The checkout button sends the cart string as a CHANGE request. A stats of 0 opens the payment
 * screen, and any other stats deletes the returned products locally. When login or payment comes
 * back with RESULT_OK, the server cart is fetched as DATA_REFRESH, each row is saved locally and
 * the list is reloaded. Row buttons report back through OnClickListenerBt.
 */
package com.ixdelia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdelia.activity.BadgeView;
import com.ixdelia.activity.LogiAcitvity;
import com.ixdelia.activity.MainActivity;
import com.ixdelia.activity.PaymentActivity;
import com.ixdelia.activity.my.adapter.CartAdapter2;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.activity.my.dbutils.Product;
import com.ixdelia.activity.my.view.FreshCallBack;
import com.ixdelia.activity.my.view.MRefreshListView;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.alex.UserUtils;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.ixdelia.dom.SQLSJ;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Set once onCreateView has built the views; lazyLoad does nothing until it is true.
	 */
	private boolean isPrepared;
	private View mView;
	/**
	 * 购物车控件
	 */
	private RelativeLayout layout_re_goshop, layout_bottom;
	TextView gouwuche_heji;
	Button gouwuche_qujiesuan, bt_goshop;
	TextView text_tv3;
	private BadgeView cartNumber;
	/**
	 * 下拉效果控件
	 */
	private MRefreshListView mMRefreshListView;

	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	public static final int DATA_UPDATE = 0x113;
	public static final int DATA_DELETE = 0x114;
	public static final int CHANGE = 0x115;
	/**
	 * Page read from the store; starts at 1, and onRefreshData resets it to 1.
	 */
	int pageNo = 1;
	/**
	 * 购物车适配器
	 */
	private CartAdapter2 mShopPingdapter;
	/**
	 * Given to the adapter at construction; while true, the next scroll-state change or checkout
	 * click reloads mItems from the store and clears it.
	 */
	boolean isf = false;
	private List<Product> mItems = new ArrayList<Product>();
	List<SQLSJ> s;
	/**
	 * Used only to delay the end of the refresh animation in onRefreshData.
	 */
	Handler handler = new Handler();
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.shopping_cart, container, false);
			initTitle(mView);
			init(mView);
			initAdapter();
			isPrepared = true;
			// Called right away so a fragment that is already visible fills its list without
			// waiting for a visibility change.
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	private void initTitle(View views) {
		setHeaderTitle(views, "购物车");
	}

	private void initAdapter() {
		mShopPingdapter = new CartAdapter2(getActivity(), mItems,
				R.layout.shoppingcart_item, mOnClickListener, isf);
		mMRefreshListView.setAdapter(mShopPingdapter);
	}

	private void init(View view) {
		// Looked up in the host activity, not in this fragment's view, so it is only found if the
		// activity layout holds badgeView_cart.
		cartNumber = (BadgeView) getActivity().findViewById(R.id.badgeView_cart);
		mMRefreshListView = (MRefreshListView) view
				.findViewById(R.id.com_listview_flash);
		mMRefreshListView.getRefreshableView().setOnItemClickListener(this);
		gouwuche_heji = (TextView) view.findViewById(R.id.gouwuche_heji);
		text_tv3 = (TextView) view.findViewById(R.id.text_tv3);
		gouwuche_qujiesuan = (Button) view.findViewById(R.id.gouwuche_qujiesuan);
		layout_bottom = (RelativeLayout) view.findViewById(R.id.layout_bottom);
		layout_re_goshop = (RelativeLayout) view.findViewById(R.id.layout_goshop);
		bt_goshop = (Button) view.findViewById(R.id.bt_shop);
		bt_goshop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setNullView gives this button a three-character label when the cart is empty;
				// with that label the click moves the main pager to page 1, otherwise it opens
				// login.
				if (bt_goshop.getText().toString().length() == 3) {
					MainActivity.pager.setCurrentItem(1);
				} else {
					
					ShoppingFragment.this.openActivityForResult(
							LogiAcitvity.class, REQUESTCODE);
				}
			}
		});
		gouwuche_qujiesuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isf) {
					mItems.clear();
					mItems.addAll(PrductDbUtlis.getProductList(pageNo,
							UserUtils.getUserId(getActivity())));
					mShopPingdapter.notifyDataSetChanged();
					setNullView();
					isf = false;
				}
				if (UserUtils.isLogin(getActivity())) {
					String s = PrductDbUtlis.getMyCartString();
					// If getMyCartString returns null, the click does nothing: no dialog and no
					// request.
					if (s != null) {
						showDialog("加载中。。。");
						changeMyCart(CHANGE,
								UserUtils.getUserId(getActivity()),
								PrductDbUtlis.getMyCartString());
					}

				} else {
					
					ShoppingFragment.this.openActivityForResult(
							LogiAcitvity.class, REQUESTCODE);
				}
			}
		});

		mMRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mMRefreshListView.setCallBack(new FreshCallBack() {

			@Override
			public boolean canLoadMore() {
				return true;
			}

			@Override
			public void onRefresh() {
				onRefreshData();
			}

			@Override
			public void loadData() {
				// Appends the next page from the store; the list is cleared only if the increment
				// lands on page 1.
				pageNo++;
				if (pageNo == 1) {
					mItems.clear();
				}
				mItems.addAll(PrductDbUtlis.getProductList(pageNo,
						UserUtils.getUserId(getActivity())));
				setNullView();
				mShopPingdapter.notifyDataSetChanged();
				dissmiss();
				mMRefreshListView.onRefreshComplete();
			}
		});
		mMRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ViewUtils.HindSoftFast(getActivity());
				if (isf) {
					mItems.clear();
					mItems.addAll(PrductDbUtlis.getProductList(pageNo,
							UserUtils.getUserId(getActivity())));
					mShopPingdapter.notifyDataSetChanged();
					setNullView();
					isf = false;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void onRefreshData() {
		pageNo = 1;
		mItems.clear();
		mItems.addAll(PrductDbUtlis.getProductList(pageNo,
				UserUtils.getUserId(getActivity())));
		setNullView();
		mShopPingdapter.notifyDataSetChanged();
		dissmiss();
		// The store is read synchronously, so the data is already shown; only the indicator's end
		// is held back by 1000 ms.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mMRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * All four requests share CallBack, whose onScuess branches on the what code given here.
	 */
	private void getSelectCart(int what, String userId) {
		HttpRequestHelper.getDatas(what, HttpRequestParamHelper.SelectCart(userId),
				CallBack);
	}

	private void deleteCart(int what, String userId, int productId) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getDelectCart(userId, productId),
				CallBack);

	}

	private void updateCart(int what, String userId, int productId, int count) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.updateCart(userId, productId, count),
				CallBack);
	}

	private void changeMyCart(int what, String userId, String strings) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.changeMyCart(userId, strings), CallBack);
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			dissmiss();
			mMRefreshListView.onRefreshComplete();
			showToast("异常" + response.getErrorCode());
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
			// Ends the refresh indicator for every reply; onError does the same.
			mMRefreshListView.onRefreshComplete();

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			case DATA_REFRESH:
				// Each object row is saved to the store field by field, then setData reloads the
				// list from the store; the dialog is dismissed whatever the stats.
				if (response.getResults().getIntValue("stats") == 0) {
					List<ResultItem> dataList = response.getResults().getItems(
							"object");
					if (dataList != null) {
						for (int i = 0; i < dataList.size(); i++) {
							PrductDbUtlis.save(
									dataList.get(i).getIntValue("count"),
									dataList.get(i).getIntValue(
											"productRealPrice"), dataList.get(
											i).getString("productTitle"),
									UserUtils.getUserId(getActivity()),
									dataList.get(i).getString("productImage"),
									dataList.get(i)
											.getIntValue("spellbuyCount"),
									dataList.get(i).getIntValue(
											"spellbuyproductid"),
									dataList.get(i).getString("productName"),

									dataList.get(i).getIntValue("productType"),
									dataList.get(i).getIntValue("productId"));
						}
					}
					setData();

				}
				dissmiss();
				break;
			// Replies to delete and update requests are ignored.
			case DATA_DELETE:

				break;
			case DATA_UPDATE:

				break;
			case CHANGE:
				// The payment screen is opened with REQUESTCODE, so returning from it with
				// RESULT_OK starts a server sync in onActivityResult.
				if (response.getResults().getIntValue("stats") == 0) {
					openActivityForResult(PaymentActivity.class, REQUESTCODE);
				} else {
					// On a nonzero stats the products named in object are removed from the store
					// and the server's mark text is shown.
					List<String> item = response.getResults().getStrings(
							"object");
					if (item != null) {
						PrductDbUtlis.deleteProduct(item);
						showToast(response.getResults().getString("mark"));
						setData();
					}
				}
				dissmiss();
				break;

			}

		}
	};

	/**
	 * Rebuilds mItems from the store for the current pageNo, then scrolls to the top and refreshes
	 * the empty or total views.
	 */
	private void setData() {
		mItems.clear();
		mItems.addAll(PrductDbUtlis.getProductList(pageNo,
				UserUtils.getUserId(getActivity())));
		mShopPingdapter.notifyDataSetChanged();
		scrollTo();
		setNullView();
	}

	private OnClickListenerBt mOnClickListener = new OnClickListenerBt() {

		@Override
		public void OnClick(int status, int position, int count) {
			// status 0 saves the new count and reloads only if updateProduct returns true; status
			// 1 deletes from the store and removes the row at position without reloading.
			switch (status) {
			case 0:

				if (PrductDbUtlis.updateProduct(mItems.get(position), count)) {
					mItems.clear();
					mItems.addAll(PrductDbUtlis.getProductList(pageNo,
							UserUtils.getUserId(getActivity())));
					mShopPingdapter.notifyDataSetChanged();
					setNullView();
				} else {
					showToast("修改失败");
				}

				break;
			case 1:
				PrductDbUtlis.deleteProduct(mItems.get(position));
				mItems.remove(position);
				mShopPingdapter.notifyDataSetChanged();
				setNullView();
				break;

			case 2:
				setNullView();
				break;
			}
		}
	};

	/**
	 * Counts the current user's products in the store; the badge shows that count in both
	 * branches.
	 */
	public void setNullView() {
		int num = PrductDbUtlis.getCount(UserUtils.getUserId(getActivity()));
		if (num == 0) {
			bt_goshop.setText("去选购");
			text_tv3.setText("快去选购吧");
			cartNumber.setText(num + "");
			layout_bottom.setVisibility(View.GONE);
			layout_re_goshop.setVisibility(View.VISIBLE);
		} else {
			cartNumber.setText(num + "");
			layout_re_goshop.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.VISIBLE);
			// E.g. a price of 12.5 gives "合计：12.50"; the highlight runs from index 3, just after
			// the full-width colon, to length 8, so it covers "12.50" and not the appended suffix.
			String s = "合计：" + String.format("%.2f", (double) PrductDbUtlis.getPrice(null));
			ViewUtils.setTextView(s.indexOf("：") + 1, s.length(),
					gouwuche_heji, s + "乐购币", getResources().getColor(
							R.color.red));
		}
	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			// An empty adapter is filled straight from the store; otherwise a pull-from-start
			// refresh is started.
			if (mShopPingdapter.getCount() == 0) {
				showDialog("获取数据中");
				mItems.addAll(PrductDbUtlis.getProductList(pageNo,
						UserUtils.getUserId(getActivity())));
				mShopPingdapter.notifyDataSetChanged();
				setNullView();
				dissmiss();
			} else {
				mMRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mMRefreshListView.setRefreshing(true);
			}

		}
	}

	private void scrollTo() {
		mMRefreshListView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so the jump to the top runs after the list has handled the data change.
				mMRefreshListView.getRefreshableView()
						.setSelectionFromTop(0, 0);
			}
		});
	}

	/**
	 * Used for both login and payment; onActivityResult treats them the same.
	 */
	private final int REQUESTCODE = 200;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public interface OnClickListenerBt {
		/**
		 * `status` is 0 for a count change, 1 for a delete and 2 for a redraw. The implementation
		 * uses position as the row's index in mItems.
		 */
		public void OnClick(int status, int position, int count);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Syncs only on RESULT_OK for request code 200, but setNullView runs in every case so the
		// badge and panels match the store.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE) {
			showDialog("同步中。。。");
			getSelectCart(DATA_REFRESH, UserUtils.getUserId(getActivity()));
		}
		setNullView();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
