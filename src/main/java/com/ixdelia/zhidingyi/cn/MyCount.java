/*
 * Runs a CountDownTimer that writes the remaining time into one TextView or three, depending on
 * which constructor supplied them. Each tick stores the remaining milliseconds in nowTime and
 * shows minutes, seconds and two millisecond digits. onFinish writes zeros in the same shape, and
 * without views the ticks only update nowTime.
 */
package com.ixdelia.zhidingyi.cn;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCount extends CountDownTimer {
	public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public MyCount(long millisInFuture, long countDownInterval, TextView view) {
		super(millisInFuture, countDownInterval);
		this.singleView = view;
	}

	public MyCount(long millisInFuture, long countDownInterval,
			TextView hourView, TextView minuteView, TextView secondView) {
		super(millisInFuture, countDownInterval);
		this.hourView = hourView;
		this.minuteView = minuteView;
		this.secondView = secondView;
	}

	TextView singleView, hourView, minuteView, secondView;
	public long nowTime;

	public void onFinish() {
		if (singleView != null) {
			singleView.setText("0" + ":" + "0" + ":" + "0");
		} else if (hourView != null && minuteView != null && secondView != null) {
			hourView.setText("00");
			minuteView.setText("00");
			secondView.setText("00");
		}

	}

	public long getNowTime() {
		return nowTime;
	}

	public void onTick(long millisUntilFinished) {
		nowTime = millisUntilFinished;
		// Example: 3,723,456 ms gives myhour 1, myminute (3723 - 3600) / 60 = 2 and mysecond 3723
		// - 3600 - 120 = 3. Hours are subtracted out and never shown.
		long myhour = millisUntilFinished / 1000 / 3600;
		long myminute = ((millisUntilFinished / 1000) - myhour * 3600) / 60;
		long mysecond = millisUntilFinished / 1000 - myhour * 3600 - myminute
				* 60;
		Long mymillisecond = millisUntilFinished - (millisUntilFinished / 1000
				- myhour * 3600 - myminute * 60);

		// The millisecond part as text. When it has three digits its first two become sss, so 456
		// gives 45; shorter values leave sss at 0.
		String s = millisUntilFinished % 60000 % 1000 + "";
		long sss = 0;
		if (s.length() < 3) {
			Long.parseLong(s);
		} else {
			String ss = s.substring(0, 2);

			sss = Long.parseLong(ss);
		}
		if (singleView != null) {
			// The example shows 02:3:45. Seconds get a leading zero only in the branch for ten or
			// more minutes.
			if (myminute < 10) {
				singleView.setText("0" + myminute + ":" + mysecond + ":" + sss);
			} else {
				if (mysecond < 10) {
					singleView.setText(myminute + ":" + "0" + mysecond + ":"
							+ sss);
				} else {
					singleView.setText(myminute + ":" + mysecond + ":" + sss);
				}
			}
		} else if (hourView != null && minuteView != null && secondView != null) {
			// In the three-view layout, hourView gets the minutes, minuteView the seconds and
			// secondView the millisecond digits.
			if (myminute < 10) {
				hourView.setText("0" + myminute);
				minuteView.setText(mysecond + "");
				secondView.setText(sss + "");
			} else {
				if (mysecond < 10) {
					hourView.setText(myminute + "");
					minuteView.setText("0" + mysecond);
					secondView.setText(sss + "");
				} else {
					hourView.setText(myminute + "");
					minuteView.setText(mysecond + "");
					secondView.setText(sss + "");
				}
			}
		}
	}
}
