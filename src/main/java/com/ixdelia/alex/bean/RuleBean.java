package com.ixdelia.alex.bean;

/**
 * One time record of the lucky-number calculation; date is "yyyy-MM-dd HH:mm:ss.SSS".
 * The JSON key of the name follows the getter: "userNmae".
 */
public class RuleBean {

	private String date;
	private String userNmae;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUserNmae() {
		return userNmae;
	}

	public void setUserNmae(String userNmae) {
		this.userNmae = userNmae;
	}
}
