/*
 * Text view that counts down from a given number of milliseconds, with an inner CountDownTimer
 * ticking every 10 ms. The timer writes minutes:seconds:two millisecond digits into this view and
 * updates the outer nowTime. It is cancelled when the view leaves its window, so ticks stop
 * touching a detached view.
 */
package com.ixdelia.zhidingyi.cn;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
	private long shijian;
	private boolean run=false;
	
	public long getNowTime() {
		return nowTime;
	}
	public long nowTime;
	public MyTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	private MyCount nCount;
	/**
	 * Every call starts a new timer immediately, in place of the one before.
	 */
	public void setshijian(long shijian){
		this.shijian=shijian;
		kaishi();
	}
	private void kaishi(){
		// Cancelling first keeps a single timer writing to the view.
		if (nCount != null) {
			nCount.cancel();
		}
		// A 10 ms interval lets the two millisecond digits change visibly.
		nCount = new MyCount(shijian, 10,
				this);
		nCount.start();
	}
	@Override
	protected void onDetachedFromWindow() {
		if (nCount != null) {
			nCount.cancel();
		}
		super.onDetachedFromWindow();
	}
	public void stopRun(){
		this.run=false;
	}
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public MyCount(long millisInFuture, long countDownInterval,
				TextView view) {
			super(millisInFuture, countDownInterval);
			this.timeView = view;
		}

		TextView  timeView ;

		public void onFinish() {
			if (timeView != null) {
				timeView.setText("0" + ":" + "0" + ":" + "0");}

		}

		public void onTick(long millisUntilFinished) {
			// This writes the enclosing view's field, so getNowTime returns the latest tick; the
			// field is not reset on finish.
			nowTime=millisUntilFinished;
			long myhour = millisUntilFinished / 1000 / 3600;
			long myminute = ((millisUntilFinished / 1000) - myhour * 3600) / 60;
			long mysecond = millisUntilFinished / 1000 - myhour * 3600 - myminute
					* 60;
			Long mymillisecond = millisUntilFinished - (millisUntilFinished / 1000
					- myhour * 3600 - myminute * 60);

			// Example: 65,432 ms gives myminute 1, mysecond 5 and sss 43, which shows as 01:5:43.
			String s = millisUntilFinished % 60000 % 1000 + "";
			long sss = 0;
			if (s.length() < 3) {
				Long.parseLong(s);
			} else {
				String ss = s.substring(0, 2);

				sss = Long.parseLong(ss);
			}
			if (timeView != null) {
				if (myminute < 10) {
					timeView.setText("0" + myminute + ":" + mysecond + ":" + sss);
				} else {
					if (mysecond < 10) {
						timeView.setText(myminute + ":" + "0" + mysecond + ":"
								+ sss);
					} else {
						timeView.setText(myminute + ":" + mysecond + ":" + sss);
					}
				}
			} 
		}
	}
}
