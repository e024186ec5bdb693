/*
 * Shows cart Product rows and keeps each row's quantity inside its bounds while writing changes
 * through PrductDbUtlis. Typed quantities pass through Mywatcher. It clamps them between a floor
 * and the remaining count, saves the result and fires listener code 2. The floor is 10 for product
 * type 1007 and 1 otherwise, both capped by the remaining count. The add and less buttons instead
 * fire code 0 with a target count, and delete fires code 1 with the row position. index records
 * the quantity field that last changed focus, so a rebuilt row can take focus again.
 */
package com.ixdelia.activity.my.adapter;

import com.ixdelia.Constants;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.dbutils.PrductDbUtlis;
import com.ixdelia.activity.my.dbutils.Product;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.fragment.ShoppingFragment;

import java.util.List;

public class CartAdapter2 extends BaseAdapter {
	private int layoutId;
	private Context mContext;
	private List<Product> mItem;
	private ShoppingFragment.OnClickListenerBt mOnClickListenerBt;
	/**
	 * Position of the quantity field whose focus last changed, written by the focus listener in
	 * getView; -1 until that happens.
	 */
	private int index = -1;
	Handler mHandler = new Handler();
	private boolean is;
	public CartAdapter2(Context context, List<Product> data, int layoutId,
			ShoppingFragment.OnClickListenerBt onclick,boolean isf) {
		this.mItem = data;
		this.layoutId = layoutId;
		this.mContext = context;
		this.mOnClickListenerBt = onclick;
		this.is = isf;
	}

	private void coustFocus(EditText et, int position) {
		et.clearFocus();
		if (index != -1) {
			if (index == position) {
				et.requestFocus();
				et.setCursorVisible(true);
			}
		}
	}

	class CustomOnTouchListene implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			index = Integer.parseInt(v.getTag().toString());
			return false;
		}
	}

	class Mywatcher implements TextWatcher {
		private EditText edt;
		private int mPosition;

		public Mywatcher(EditText edts, int position) {
			this.edt = edts;
			this.mPosition = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null && s.length() > 0) {
				int productRealPrice = mItem.get(mPosition).getProductRealPrice();						
				int spellbuyCount = mItem.get(mPosition).getSpellbuyCount();
				// The remaining count is price minus amount already bought, floored at 0.
				int count = productRealPrice - spellbuyCount;
				if(count <= 0){
					count = 0;
				}
				// Above the remaining count, the text is cut back to it: with 5 remaining, typing
				// 8 gives "5" saved as 5. That setText runs this watcher again with "5", which
				// takes the else branch and saves 5 and fires code 2 a second time.
				if(Integer.parseInt(s.toString()) > count ){
					edt.setText("" + count);
					PrductDbUtlis.updateProduct(mItem.get(mPosition),count);
					is = true;
					mOnClickListenerBt.OnClick(2, 0, 0);
				}else{
					int productType = mItem.get(mPosition).getProductType();
					if(productType == 1007){
						// For type 1007 the floor is min(10, remaining). With 5 remaining, typing
						// 3 becomes 5; with 30 remaining, typing 3 becomes 10.
						if(Integer.parseInt(s.toString()) < Math.min(10, count) ){
							edt.setText("" + Math.min(10, count));
							PrductDbUtlis.updateProduct(mItem.get(mPosition),Math.min(10, count));
							is = true;
							mOnClickListenerBt.OnClick(2, 0, 0);
						}else{
							PrductDbUtlis.updateProduct(mItem.get(mPosition),Integer.parseInt(s.toString()));
							is = true;
							mOnClickListenerBt.OnClick(2, 0, 0);
						}
					}else{
						// min(1, count) is 0 only when nothing remains. Then a typed 0 is kept and
						// saved, and any larger value was already cut to 0 above.
						if(Integer.parseInt(s.toString()) < Math.min(1, count) ){
							edt.setText("" + Math.min(1, count));
							PrductDbUtlis.updateProduct(mItem.get(mPosition),Math.min(1, count));
							is = true;
							mOnClickListenerBt.OnClick(2, 0, 0);
						}else{
							PrductDbUtlis.updateProduct(mItem.get(mPosition),Integer.parseInt(s.toString()));
							is = true;
							mOnClickListenerBt.OnClick(2, 0, 0);
						}
					}
				}
			} else {
				// An emptied field is filled with the floor. For example, type 1007 with price 100
				// and 95 bought gives min(10, 5) = 5.
				int productType = mItem.get(mPosition).getProductType();
				if(productType == 1007){
					int min = Math.max(0, Math.min(10, mItem.get(mPosition).getProductRealPrice() - mItem.get(mPosition).getSpellbuyCount()));
					edt.setText("" + min);
					PrductDbUtlis.updateProduct(mItem.get(mPosition),min);
					is = true;
					mOnClickListenerBt.OnClick(2, 0, 0);
				}else{
					int min = Math.max(0, Math.min(1, mItem.get(mPosition).getProductRealPrice() - mItem.get(mPosition).getSpellbuyCount()));
					edt.setText("" + min);
					PrductDbUtlis.updateProduct(mItem.get(mPosition),min);
					is = true;
					mOnClickListenerBt.OnClick(2, 0, 0);
				}
				
			}
			
		}
	}

	@Override
	public int getCount() {
		// A null list yields no rows instead of failing.
		return mItem == null ? 0 : mItem.size();
	}

	@Override
	public Object getItem(int position) {
		return mItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		RelativeLayout mRelativeLayout1;
		TextView productRealPriceTV;
		ImageView headImage;
		TextView nameTV, spellbuyCountTV, addTV, lessTV;
		ImageButton deleteIb;
		ImageView iv_type;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call. Each row therefore gets
		// a fresh EditText with only its own watcher, and no listener from another position is
		// left attached.
		convertView = LayoutInflater.from(mContext).inflate(layoutId, parent,false);
		final ViewHolder viewHolder  = new ViewHolder();
		viewHolder.mRelativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
        viewHolder.headImage = (ImageView) convertView.findViewById(R.id.shoppingCart_item_iv);
        viewHolder.headImage = (ImageView) convertView.findViewById(R.id.shoppingCart_item_iv);
        viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
        viewHolder.nameTV = (TextView) convertView.findViewById(R.id.shoppingCart_item_productName);
        viewHolder.productRealPriceTV = (TextView) convertView.findViewById(R.id.shoppingCart_item_needTotal);
        viewHolder.spellbuyCountTV = (TextView) convertView.findViewById(R.id.shoppingCart_item_surplus);
        viewHolder.addTV = (TextView) convertView.findViewById(R.id.bt_add);
        viewHolder.lessTV = (TextView) convertView.findViewById(R.id.bt_less);
        viewHolder.deleteIb = (ImageButton) convertView.findViewById(R.id.shoppingCart_item_delete);
        final EditText et = (EditText) convertView.findViewById(R.id.et_num);
		et.setSelectAllOnFocus(true);
        // The text is set before the watcher is added, so filling in the stored count does not
        // trigger a save or a code 2 callback.
        et.setText(mItem.get(position).getCount() + "");
		et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        if(index == position){
			et.requestFocus();
        }
        // Fires on gaining and on losing focus alike. Either way it makes this row the focused
        // index and tags the field with its position.
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				 index = position;
				 et.setTag(index);
			}
		} );
        et.addTextChangedListener(new Mywatcher(et, position));
        convertView.setTag(viewHolder);
        ViewUtils.showImage(viewHolder.headImage, Constants.BASE_URL + mItem.get(position).getProductImage());
        viewHolder.nameTV.setText(mItem.get(position).getProductName());
        int productRealPrice = mItem.get(position).getProductRealPrice();						
		int spellbuyCount = mItem.get(position).getSpellbuyCount();
		String value = "总需："+ productRealPrice;
		ViewUtils.setTextView(value.indexOf("：")+1, value.length(), viewHolder.productRealPriceTV, value, mContext.getResources().getColor(R.color.shopcart_numbercolor));
		int count = productRealPrice - spellbuyCount;
		final int i;
		if(count <= 0){
			count = 0;
		}
		// i is a final copy of the remaining count so the button listeners below can capture it.
		i = count;
		String value2 = "剩余："+ count;
		ViewUtils.setTextView(value2.indexOf("：")+1, value2.length(), viewHolder.spellbuyCountTV, value2, mContext.getResources().getColor(R.color.shopcart_numbercolor));
		viewHolder.addTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewUtils.HindSoftFast(mContext);
				// Adding past the remainder sends the remainder instead: with a count of 5 and 5
				// remaining, 6 > 5, so a toast is shown and 5 is sent.
				if((mItem.get(position).getCount()+1) > i){
					Toast.makeText(mContext, "不能大于剩余数量", Toast.LENGTH_SHORT).show();
					mOnClickListenerBt.OnClick(0,position,i);
				}else{
					mOnClickListenerBt.OnClick(0,position,(mItem.get(position).getCount()+1));
				}
				
			}
		});
		viewHolder.lessTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewUtils.HindSoftFast(mContext);
				if(mItem.get(position).getProductType() == 1007){
					// For type 1007 any step down to 10 or below is refused and min(10, i) is sent
					// instead. A count of 11 gives 10 <= 10, so 10 is sent when at least 10
					// remain.
					if((mItem.get(position).getCount() - 1) <= 10){
						Toast.makeText(mContext, "十元专区商品数量不能小于10", Toast.LENGTH_SHORT).show();
						mOnClickListenerBt.OnClick(0,position,Math.min(10, i));
					}else{
						mOnClickListenerBt.OnClick(0,position,(mItem.get(position).getCount()-1));
					}
				}else{
					// For other types a count of 1 cannot go down: a toast is shown and nothing is
					// sent.
					if((mItem.get(position).getCount() - 1) <= 0){
						Toast.makeText(mContext, "商品数量不能不能小于1", Toast.LENGTH_SHORT).show();
					}else{
						mOnClickListenerBt.OnClick(0,position,(mItem.get(position).getCount()-1));					
					}
				}
			}
		});
		viewHolder.deleteIb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewUtils.HindSoftFast(mContext);
				mOnClickListenerBt.OnClick(1,position,0);
			}
		});
		if(mItem.get(position).getProductType() == 1007){//10元专区商品
			// Product type 1007 shows the iv_type badge; every other type hides it with GONE, so
			// it takes no space.
			viewHolder.iv_type.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_type.setVisibility(View.GONE);			
		}
		return convertView;
	}
}
