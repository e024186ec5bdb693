/*
 * Hosts a five-page swipeable pager under a bottom bar of five tabs, each made of a layout, an
 * icon and a label. Tapping a tab or swiping to a page colors that tab red and the other four
 * gray. Page i in both listeners matches position i in the fragment list built by add(), which is
 * handed to the adapter. The cart tab's badge shows the stored product count for the current user.
 * It is refreshed on every resume and whenever updata() is called through OnChangeCartListener. A
 * static flag on MSysApplication makes onResume jump once to the cart page, and the back key needs
 * two presses within 2 seconds to finish.
 */
package com.ixdelia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.example.yiyuandalegou.wxapi.MSysApplication;
import com.ixdelia.Adapter.MeFMTAdapter;
import com.ixdelia.BaseActivity;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.alex.fragment.MainFragment;
import com.ixdelia.alex.utils.UserUtils;
import com.ixdelia.common.OnChangeCartListener;
import com.ixdelia.fragment.AllProductsFragment;
import com.ixdelia.fragment.MyAccountFargment;
import com.ixdelia.fragment.NewestAnnouncedFragment;
import com.ixdelia.fragment.ShoppingFragment;
import com.ixdelia.zhidingyi.cn.MyCycTargetViewPager;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/************************************************************
 * 类名称：  MainActivity
 * 类描述：  主页
 ************************************************************/
public class MainActivity extends BaseActivity
		implements OnChangeCartListener {

	/**
	 * Returned by getImageView, so other code can reach the cart tab icon.
	 */
	private ImageView main_iv4 ;//购物车logo
	/**
	 * Tab containers; clickListener matches their ids to choose pages 0 to 4.
	 */
	private RelativeLayout main_fl1 ;
	private RelativeLayout main_fl2 ;
	private RelativeLayout main_fl3 ;
	private RelativeLayout main_fl4 ;
	private RelativeLayout main_fl5 ;
	/**
	 * Tab icons, switched between the matching _red and _gray drawables as the selection changes.
	 */
	private ImageView main_iv1 ;
	private ImageView main_iv2 ;
	private ImageView main_iv3 ;
	private ImageView main_iv5 ;
	/**
	 * Tab labels, colored R.color.red when selected and R.color.main_tabs_textcolor otherwise.
	 */
	private  TextView main_tv1 ;
	private  TextView main_tv2 ;
	private  TextView main_tv3 ;
	private  TextView main_tv4 ;
	private  TextView main_tv5 ;
	private  FragmentManager manager;
	/**
	 * Page order is fixed here: 0 MainFragment, 1 AllProductsFragment, 2 NewestAnnouncedFragment,
	 * 3 ShoppingFragment, 4 MyAccountFargment; the switch cases and onResume's index 3 depend on
	 * it.
	 */
	private  List<Fragment> list ;
	private  MeFMTAdapter adapter ;
	/**
	 * Static, so it is shared across instances; each onCreate overwrites it with the pager just
	 * inflated.
	 */
	public static MyCycTargetViewPager pager ;
	boolean istrue = false ;
	static Context  context ;
	private BadgeView cartNumber;    // 挂在购物车图标上的数量显示控件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.example.afinal_master.R.layout.activity_main);
		Init();
		add() ;
		manager = this.getSupportFragmentManager() ;
		pager.setOnPageChangeListener(listener);
		adapter = new MeFMTAdapter(manager, list) ;
		pager.setAdapter(adapter);
		// The farthest page is 4 away, so a limit of 5 keeps all five fragments alive while
		// swiping instead of rebuilding them.
		pager.setOffscreenPageLimit(5);
		// Asks the Umeng update agent to check for a newer app release.
		UmengUpdateAgent.update(this); //友盟升级
	}
	private void Init (){
		pager = (MyCycTargetViewPager) findViewById(R.id.viewpager);
		main_iv1 = (ImageView)findViewById(R.id.main_iv1);
		main_iv2 = (ImageView)findViewById(R.id.main_iv2);
		main_iv3 = (ImageView)findViewById(R.id.main_iv3);
		main_iv4 = (ImageView)findViewById(R.id.main_iv4);
		main_iv5 = (ImageView)findViewById(R.id.main_iv5);
		main_tv1 = (TextView)findViewById(R.id.main_tv1);
		main_tv2 = (TextView)findViewById(R.id.main_tv2);
		main_tv3 = (TextView)findViewById(R.id.main_tv3);
		main_tv4 = (TextView)findViewById(R.id.main_tv4);
		main_tv5 = (TextView)findViewById(R.id.main_tv5);
		main_fl1 = (RelativeLayout)findViewById(R.id.main_fl1);
		main_fl2 = (RelativeLayout)findViewById(R.id.main_fl2);
		main_fl3 = (RelativeLayout)findViewById(R.id.main_fl3);
		main_fl4 = (RelativeLayout)findViewById(R.id.main_fl4);
		main_fl5 = (RelativeLayout)findViewById(R.id.main_fl5);
		main_fl1.setOnClickListener(clickListener);
		main_fl2.setOnClickListener(clickListener);
		main_fl3.setOnClickListener(clickListener);
		main_fl4.setOnClickListener(clickListener);
		main_fl5.setOnClickListener(clickListener);
		// Starts with the first tab highlighted to match the pager's initial page 0.
		main_tv1.setTextColor(getResources().getColor(R.color.red));
		main_iv1.setImageResource(R.drawable.home_red);
		// Filled in later by updata(), which first runs from onResume.
		cartNumber = (BadgeView) findViewById(R.id.badgeView_cart);
	}
	public ImageView getImageView(){
		return main_iv4 ;
	}
	/**
	 * Each case scrolls the pager with animation and sets all five tabs explicitly, so the bar is
	 * correct whatever was selected before; onPageSelected applies the same colors when the page
	 * changes.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_fl1:
				pager.setCurrentItem(0, true);
				main_iv5.setImageResource(R.drawable.mine_gray);
				main_tv5.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.buy_gray);
				main_tv4.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.jiexiao_gray);
				main_tv3.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.all_gray);
				main_tv2.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.home_red);
				main_tv1.setTextColor(getResources().getColor(R.color.red));
				break;
			case R.id.main_fl2:
				pager.setCurrentItem(1, true);
				main_iv5.setImageResource(R.drawable.mine_gray);
				main_tv5.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.buy_gray);
				main_tv4.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.jiexiao_gray);
				main_tv3.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.all_red);
				main_tv2.setTextColor(getResources().getColor(R.color.red));
				main_iv1.setImageResource(R.drawable.home_gray);
				main_tv1.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				break;
			case R.id.main_fl3:
				pager.setCurrentItem(2, true);
				main_iv5.setImageResource(R.drawable.mine_gray);
				main_tv5.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.buy_gray);
				main_tv4.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.jiexiao_red);
				main_tv3.setTextColor(getResources().getColor(R.color.red));
				main_iv2.setImageResource(R.drawable.all_gray);
				main_tv2.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.home_gray);
				main_tv1.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				break;
			case R.id.main_fl4:
				pager.setCurrentItem(3, true);
				main_iv5.setImageResource(R.drawable.mine_gray);
				main_tv5.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.buy_red);
				main_tv4.setTextColor(getResources().getColor(R.color.red));
				main_iv3.setImageResource(R.drawable.jiexiao_gray);
				main_tv3.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.all_gray);
				main_tv2.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.home_gray);
				main_tv1.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				break;
			case R.id.main_fl5:
				pager.setCurrentItem(4, true);
				main_iv5.setImageResource(R.drawable.mine_red);
				main_tv5.setTextColor(getResources().getColor(R.color.red));
				main_iv4.setImageResource(R.drawable.buy_gray);
				main_tv4.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.jiexiao_gray);
				main_tv3.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.all_gray);
				main_tv2.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.home_gray);
				main_tv1.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Builds the five page fragments in the order that the tab indexes rely on.
	 */
	private void add (){
		list = new ArrayList<Fragment>();
		list.add(new MainFragment());
		list.add(new AllProductsFragment());
		list.add(new NewestAnnouncedFragment());
		list.add(new ShoppingFragment());
		list.add(new MyAccountFargment());
	}
	
	/**
	 * Fires for swipes and for programmatic moves, such as onResume's jump to page 3, so the bar
	 * follows the page however it was reached.
	 */
	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				main_iv5.setImageResource(R.drawable.mine_gray);
				main_tv5.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.buy_gray);
				main_tv4.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.jiexiao_gray);
				main_tv3.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.all_gray);
				main_tv2.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.home_red);
				main_tv1.setTextColor(getResources().getColor(R.color.red));
				break;
			case 1:
				main_iv5.setImageResource(R.drawable.mine_gray);
				main_tv5.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.buy_gray);
				main_tv4.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.jiexiao_gray);
				main_tv3.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.all_red);
				main_tv2.setTextColor(getResources().getColor(R.color.red));
				main_iv1.setImageResource(R.drawable.home_gray);
				main_tv1.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				break;
			case 2:
				main_iv5.setImageResource(R.drawable.mine_gray);
				main_tv5.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.buy_gray);
				main_tv4.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.jiexiao_red);
				main_tv3.setTextColor(getResources().getColor(R.color.red));
				main_iv2.setImageResource(R.drawable.all_gray);
				main_tv2.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.home_gray);
				main_tv1.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				break;
			case 3:
				main_iv5.setImageResource(R.drawable.mine_gray);
				main_tv5.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.buy_red);
				main_tv4.setTextColor(getResources().getColor(R.color.red));
				main_iv3.setImageResource(R.drawable.jiexiao_gray);
				main_tv3.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.all_gray);
				main_tv2.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.home_gray);
				main_tv1.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				break;
			case 4:
				main_iv5.setImageResource(R.drawable.mine_red);
				main_tv5.setTextColor(getResources().getColor(R.color.red));
				main_iv4.setImageResource(R.drawable.buy_gray);
				main_tv4.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.jiexiao_gray);
				main_tv3.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.all_gray);
				main_tv2.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.home_gray);
				main_tv1.setTextColor(getResources().getColor(R.color.main_tabs_textcolor));
				break;
			default:
				break;
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always exceed 2000 ms and show it.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press at t=10000 shows the toast and stores 10000, and a press at 11500 gives
		// 1500 ≤ 2000 and finishes; a press at 13000 instead gives 3000 > 2000, which shows the
		// toast again and restarts the window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText( getApplicationContext() , R.string.leave, Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Consuming the key keeps the default back handling from closing the activity on the
			// first press.
			return true;
		}
		// Keys other than a back press go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		// The flag is set outside this class and cleared after use, so later resumes stay on the
		// current page; the page listener updates the tab colors for page 3.
		if(MSysApplication.isGoToShoppingCar){
			pager.setCurrentItem(3);
			MSysApplication.isGoToShoppingCar=false;
		}
		// Re-reads the count on each resume so cart changes made on other screens appear on
		// return.
		updata();
		super.onResume();
	}
	@Override
	public void updata() {
		int count =PrductDbUtlis.getCount(UserUtils.getUserId(this));
		cartNumber.setText(count+"");
	}

}
