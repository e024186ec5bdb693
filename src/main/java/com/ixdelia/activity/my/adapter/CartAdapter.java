/*
 * Binds cart rows from ResultItem maps through CommentAdater's convert hook. Each row shows the
 * product image and title, the total needed and the remainder, with the number part colored. The
 * add and less buttons report code 0, the row position and a delta of +1 or -1 to the fragment
 * listener. Each quantity field is tagged with its position; touching it stores that position in
 * index, which the binding step uses to give focus back to the same row when views are rebound.
 */
package com.ixdelia.activity.my.adapter;

import com.ixdelia.Constants;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yiyuandalegou.R;
import com.ixdelia.activity.my.adapter.common.CommentAdater;
import com.ixdelia.activity.my.adapter.common.ViewHolder;
import com.ixdelia.activity.my.view.ViewUtils;
import com.ixdelia.common.ResultItem;
import com.ixdelia.fragment.ShoppingFragment;

import java.util.List;

public class CartAdapter extends CommentAdater<ResultItem>{
	private Context mContext;
	/**
	 * Position of the last touched quantity field, shared by all rows; -1 means none has been
	 * touched yet.
	 */
	private int index = -1;
	private ShoppingFragment.OnClickListenerBt mOnClickListenerBt;

	public CartAdapter(Context context, List<ResultItem> data, int layoutId,ShoppingFragment.OnClickListenerBt onclick) {
		super(context, data, layoutId);
		this.mOnClickListenerBt = onclick;
	}

	@Override
	public void convert(final Context context, ViewHolder holder, ResultItem t, final int position) {
		holder.setImageUrl(R.id.shoppingCart_item_iv, Constants.BASE_URL+t.getString("productImage"))
		.setText(R.id.shoppingCart_item_productName, t.getString("productTitle"));
		int productRealPrice = t.getIntValue("productRealPrice");
		int spellbuyCount = t.getIntValue("spellbuyCount");
		String value = "总需："+ productRealPrice;
		// The highlight starts just past the full-width colon: for "总需：50" indexOf returns 2, so
		// characters 3 to 5 ("50") are colored.
		ViewUtils.setTextView(value.indexOf("：")+1, value.length(), (TextView) holder.getView(R.id.shoppingCart_item_needTotal), value, context.getResources().getColor(R.color.shopcart_numbercolor));
		int count = productRealPrice - spellbuyCount;
		// The remainder never goes below zero: a price of 100 with 120 bought gives -20, shown as
		// 0.
		if(count < 0){
			count = 0;
		}
		String value2 = "剩余："+ count;
		ViewUtils.setTextView(value2.indexOf("：")+1, value2.length(), (TextView) holder.getView(R.id.shoppingCart_item_surplus), value2, context.getResources().getColor(R.color.shopcart_numbercolor));
		holder.getView(R.id.bt_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnClickListenerBt.OnClick(0,position,1);
			}
		});
		holder.getView(R.id.bt_less).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnClickListenerBt.OnClick(0,position,-1);				
			}
		});
		EditText et = (EditText) holder.getView(R.id.et_num);
		// The position tag is read back by the touch listener and the watcher, so it has to be set
		// before either of them can fire.
		et.setTag(position);
		et.setText(t.getString("count"));
		et.setOnTouchListener(new CustomOnTouchListene());
		et.addTextChangedListener(new Mywatcher(et, position));
		// Every bind clears focus first, so only the row whose position equals index takes focus
		// again; while index is -1 none does.
		coustFocus(et, position);
	}
	
	private void coustFocus(EditText et,int position) {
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
            // Returning false leaves the touch to the EditText's own handling, so this listener
            // only records which row was touched.
            index = Integer.parseInt(v.getTag().toString());
            System.out.println("------0--"+index);
            return false;  
        }  
    } 
	
	class Mywatcher implements TextWatcher{
		private EditText edt;
		private int mPosition;
		
		public Mywatcher(EditText edts,int position){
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
			if(s != null && s.length() > 0){
				// Compares index with the field's current tag instead of with mPosition, so a row
				// whose tag now names another position falls into the else branch.
				if (index == Integer.parseInt(edt.getTag().toString())) {
					//输入的位置和 输入框的位置一致才进行操作
					if(mPosition == index){
						if(mPosition == index){
							System.out.println("------2--");
						}
					}
				} else {
					System.out.println("------3--");
				}
			}else{
				// An emptied field is set to "10". That setText fires afterTextChanged again with
				// non-empty text, so the reset happens once.
				edt.setText("10");
			}
		}
	}
	
}
