/*
 * Plain holder for one participation record: the buyer's name, address and place, how many shares
 * they bought and when. It has only getters and setters with no checks, so any field stays null or
 * 0 until it is set.
 */
package com.ixdelia.alex.bean;

/**
 * One participation record of a period.
 */
public class JoinRecordBean {

	private String name;
	private String ip_location;
	private String ip;
	/**
	 * A number of shares, so it reads 0 when the reply never set it.
	 */
	private int count;
	private String buydate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp_location() {
		return ip_location;
	}

	public void setIp_location(String ip_location) {
		this.ip_location = ip_location;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBuydate() {
		return buydate;
	}

	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}
}
