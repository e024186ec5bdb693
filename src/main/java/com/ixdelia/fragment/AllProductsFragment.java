/*
 * Shows a category list beside a product list and keeps both in step with the server. onCreateView
 * builds the view once. getCategory and getallProducts then send tagged requests whose replies all
 * arrive in the one CallBack, which routes on the tag (Sp, LB, TEN) to refill Categorylist or
 * mItems and refresh the matching adapter. Tapping a category row reloads products for that row's
 * typeId. A pull on the scroll view reloads either the default lists or, when p is 7, the category
 * list with the typeId 1007 row selected. The hosting activity must implement
 * OnChangeCartListener, which is handed to the product adapter along with the activity's cart
 * icon.
 */
package com.ixdelia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.yiyuandalegou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixdelia.Adapter.FListAdapter;
import com.ixdelia.Adapter.SPAdapter;
import com.ixdelia.activity.my.view.FreshCallBack;
import com.ixdelia.activity.my.view.MRefreshScollView;
import com.ixdelia.alex.GoodsInfoActivity;
import com.ixdelia.alex.fragment.MainFragment;
import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParamHelper;
import com.ixdelia.common.OnChangeCartListener;
import com.ixdelia.common.RequestCallBack;
import com.ixdelia.common.RequestResopnse;
import com.ixdelia.common.ResultItem;
import com.ixdelia.zhidingyi.cn.AsynListView;

import java.util.ArrayList;
import java.util.List;

public class AllProductsFragment extends BaseFragment {
	OnChangeCartListener mOnChangeCartListener;
	private View mView;
	int number;
	private MRefreshScollView mMRefreshScollView;
	private boolean isPrepared;
	private AsynListView fListView, sListView;
	private List<ResultItem> mItems = new ArrayList<ResultItem>();
	private List<ResultItem> Categorylist = new ArrayList<ResultItem>();
	/**
	 * Request tags passed as what and read back through getWhat in CallBack to route a reply: Sp
	 * refills products, LB refills categories, and TEN refills categories and then picks the
	 * typeId 1007 row.
	 */
	private static final int Sp = 1;
	private static final int LB = 2;
	private static final int TEN = 3;
	private SPAdapter spAdapter;
	private ImageView cartIv;
	private FListAdapter adapter;
	private String typeId;
	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and the first loads are sent only on the first call; later calls
		// return the cached view with its lists intact.
		if (mView == null) {
			mView = inflater.inflate(R.layout.shopping_cart, container, false);
			mView = inflater.inflate(R.layout.allproductsfragment, container,
					false);
			initTitle(mView);
			init(mView);
			intAdapter();
			// isPrepared lets lazyLoad act only once the views it touches exist, since a change to
			// visible can arrive before onCreateView.
			isPrepared = true;
			showDialog("获取数据中");
			getCategory(LB);
			// Both requests are in flight at once, and the first reply to arrive closes the
			// loading dialog, since the Sp and LB branches both call dissmiss.
			getallProducts(Sp, "hot20", "1000");
		}
		// A View can have only one parent, so the cached view is detached from the container it
		// was last added to before it is returned for reuse.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	private void initTitle(View views) {
		this.setHeaderTitle(views, "所有商品");
	}

	/**
	 * Holds the page code set by MainFragment (0 again after a tapped category row, and the
	 * 1007 row's index after TEN). onRefresh branches on it.
	 */
	int p = 0;

	@Override
	public void onResume() {
		// Registers again on every resume so page codes reported by MainFragment reach p;
		// MainFragment.mf_instance must already be set.
		if (!MainFragment.mf_instance.isRemoving()) {
			MainFragment.mf_instance
					.setCurrentItemListener(new MainFragment.currentItemListener() {

						@Override
						public void currentItem(int ps) {
							// Only codes 7 and 0 change p; 9 and any other code leave it as it
							// was.
							if (ps == 7) {
								p = 7;
							} else if (ps == 9) {

							} else if (ps == 0) {
								p = 0;
							}
						}
					});
		}
		super.onResume();
	}

	private void intAdapter() {

		// CallBack clears and refills Categorylist in place rather than replacing it, then
		// notifies this adapter.
		adapter = new FListAdapter(getActivity(), Categorylist);
		fListView.setAdapter(adapter);
		fListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				p = 0; // a tapped row is no page code: a pull reloads the default list
				adapter.setCurrentItem(arg2);
				adapter.notifyDataSetChanged();
				typeId = Categorylist.get(arg2).getString("typeId");
				showDialog("获取数据中...");
				getallProducts(Sp, "hot20", typeId);

			}
		});
		// mOnChangeCartListener is already set here because onAttach runs before onCreateView, and
		// cartIv comes from init, which runs before this method.
		spAdapter = new SPAdapter(getActivity(), mItems, R.layout.shangpinlist,
				cartIv, mOnChangeCartListener);
		sListView.setAdapter(spAdapter);
		sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						GoodsInfoActivity.class);
				intent.putExtra("id",
						mItems.get(arg2).getString("spellbuyProductId"));
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.zoomin,
						R.anim.zoomout);
			}
		});
		
	}

	public void getGain(int number) {
		this.number = number;
	}

	private void init(View view) {
		mMRefreshScollView = (MRefreshScollView) view
				.findViewById(R.id.mMRefreshScollView);
		// Only pulling down from the top is enabled.
		mMRefreshScollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		fListView = (AsynListView) view.findViewById(R.id.AllProductsfenleilist);
		sListView = (AsynListView) view.findViewById(R.id.AllProductsshangpinglist);
		sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				bundle.putString("id",
						mItems.get(arg2).getString("spellbuyProductId"));
				openActivity(GoodsInfoActivity.class, bundle, 200);
			}
		});
		// The cart icon is looked up in the hosting activity's layout, not in this fragment's
		// view, so it is null unless that layout has main_iv4.
		cartIv = (ImageView) getActivity().findViewById(R.id.main_iv4);
		
		mMRefreshScollView.setCallBack(new FreshCallBack() {
			
			@Override
			public void onRefresh() {
				// A p of 7 reloads categories under the TEN tag, whose reply selects the typeId
				// 1007 row and loads its products; 0 and every other value restore the default
				// lists with row 0 highlighted.
				if (p == 7) {
					getCategory(TEN);
				} else if (p == 0) {
					getCategory(LB);
					getallProducts(Sp, "hot20", "1000");
					adapter.setCurrentItem(0);
					adapter.notifyDataSetChanged();
				}else {
					getCategory(LB);
					getallProducts(Sp, "hot20", "1000");
					adapter.setCurrentItem(0);
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public boolean canLoadMore() {
				return true;
			}

			@Override
			public void loadData() {
			}
		});
	}

	/**
	 * Both loaders send through HttpRequestHelper.getDatas with the shared CallBack, and the what
	 * argument picks the branch that handles the reply.
	 */
	private void getCategory(int what) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getCategory(), CallBack);
	}

	private void getallProducts(int what, String id, String typeid) {
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.getallProducts(id, typeid), CallBack);
	}

	/**
	 * Every branch stops the pull animation, closes the dialog and posts a scroll to the top,
	 * whether or not stats was 0; a nonzero stats keeps the lists as they were.
	 */
	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			int whatType = response.getWhat();
			switch (whatType) {
			case LB:
				int s = response.getResults().getIntValue("stats");
				if (s == 0) {
					Categorylist.clear();
					List<ResultItem> object = response.getResults().getItems(
							"object");
					if (object != null) {
						Categorylist.addAll(object);
						adapter.notifyDataSetChanged();
					}
				}
				mMRefreshScollView.onRefreshComplete();
				dissmiss();
				scrollTo();
				break;
			case Sp:
				int stats = response.getResults().getIntValue("stats");
				if (stats == 0) {
					mItems.clear();
					List<ResultItem> object = response.getResults().getItems(
							"object");
					if (object != null) {
						mItems.addAll(object);
						spAdapter.notifyDataSetChanged();
					}
				}
				mMRefreshScollView.onRefreshComplete();
				dissmiss();
				scrollTo();
				break;
			case TEN:
				int s1 = response.getResults().getIntValue("stats");
				if (s1 == 0) {
					Categorylist.clear();
					List<ResultItem> object = response.getResults().getItems(
							"object");
					if (object != null) {
						// select the category with typeId 1007 and load its products
						for (int i = 0; i < object.size(); i++) {
							// Example: if the rows' typeIds are 1001, 1007, 1009, p becomes 1 and
							// row 1 is highlighted. If no row matches, p keeps the value it had,
							// normally 7 from the pull that sent this request, and that row index
							// is highlighted.
							if (object.get(i).getIntValue("typeId") == 1007) {
								p = i;
								break;
							}
						}
						Categorylist.addAll(object);
						adapter.setCurrentItem(p);
						adapter.notifyDataSetChanged();
						// Products are requested for typeId 1007 whether or not a row matched, and
						// that reply takes the Sp branch.
						getallProducts(Sp, "hot20", "1007");
					}
				}
				mMRefreshScollView.onRefreshComplete();
				scrollTo();
				dissmiss();
				break;
			}

		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// On failure the lists are left as they were and the error code is shown in a toast.
			dissmiss();
			mMRefreshScollView.onRefreshComplete();
			showToast("异常" + response.getErrorCode());
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}
	};

	private void scrollTo() {
		// post queues the scroll to run after the current callback returns, rather than in the
		// middle of the list update.
		mMRefreshScollView.getRefreshableView().post(new Runnable() {
			@Override
			public void run() {
				mMRefreshScollView.getRefreshableView().scrollTo(0, 0);
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// Does nothing until the view exists and the page is visible;
		// BaseFragment.setUserVisibleHint calls this on each change to visible.
		if (!isPrepared || !isVisible) {
			return;
		}
		mMRefreshScollView.setRefreshing(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to an activity that does not implement OnChangeCartListener fails with a
		// ClassCastException that carries the activity's text form.
		try {
			mOnChangeCartListener = (OnChangeCartListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentListener");
		}
	}
}
