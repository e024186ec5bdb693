/*
 * Plain holder for the winner of a drawn period: user, place, shares bought, announce time and the
 * drawn number. It has getters and setters only, so unset text fields stay null and the count
 * stays 0.
 */
package com.ixdelia.alex.bean;

/**
 * Winner of a drawn period (GoodsInfoBean.latestlottery).
 */
public class ZhongJiangRenBean {

	private String userName;
	private String location;
	private String sscNumber;
	/**
	 * An int, unlike the text fields around it, so it reads 0 until set.
	 */
	private int buyNumberCount;
	private String announcedTime;
	/**
	 * Kept as text, the same way the newest-tab cells show "幸运号码：" with the reply's randomNumber.
	 */
	private String randomNumber;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSscNumber() {
		return sscNumber;
	}

	public void setSscNumber(String sscNumber) {
		this.sscNumber = sscNumber;
	}

	public int getBuyNumberCount() {
		return buyNumberCount;
	}

	public void setBuyNumberCount(int buyNumberCount) {
		this.buyNumberCount = buyNumberCount;
	}

	public String getAnnouncedTime() {
		return announcedTime;
	}

	public void setAnnouncedTime(String announcedTime) {
		this.announcedTime = announcedTime;
	}

	public String getRandomNumber() {
		return randomNumber;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}
}
