/*
 * Holds one lottery product entry with its image, name, end date, long id, int period number and a
 * user name, each behind a plain getter and setter.
 */
package com.ixdelia.alex.bean;

public class MainNewBean {

	private String lotteryProductImg;
	private String lotteryProductName;
	/**
	 * The end date is kept as a raw string; no parsing or format check happens here.
	 */
	private String lotteryProductEndDate;
	private long lotteryProductId;
	/**
	 * The period is an int while the product id is a long.
	 */
	private int lotteryProductPeriod;
	
	private String userName;
	
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getLotteryProductImg() {
		return lotteryProductImg;
	}
	public void setLotteryProductImg(String lotteryProductImg) {
		this.lotteryProductImg = lotteryProductImg;
	}
	public String getLotteryProductName() {
		return lotteryProductName;
	}
	public void setLotteryProductName(String lotteryProductName) {
		this.lotteryProductName = lotteryProductName;
	}
	public String getLotteryProductEndDate() {
		return lotteryProductEndDate;
	}
	public void setLotteryProductEndDate(String lotteryProductEndDate) {
		this.lotteryProductEndDate = lotteryProductEndDate;
	}
	public long getLotteryProductId() {
		return lotteryProductId;
	}
	public void setLotteryProductId(long lotteryProductId) {
		this.lotteryProductId = lotteryProductId;
	}
	public int getLotteryProductPeriod() {
		return lotteryProductPeriod;
	}
	public void setLotteryProductPeriod(int lotteryProductPeriod) {
		this.lotteryProductPeriod = lotteryProductPeriod;
	}
	
	
}
