/*
 * Plain holder for one shared order: who shared it, when, its title and text, and its pictures. It
 * has only getters and setters, and no field is checked or defaulted.
 */
package com.ixdelia.alex.bean;

/**
 * One shared order; shareImages holds comma-separated image paths relative to the server.
 */
public class ShareOrderBean {

	private String userName;
	private String shareDate;
	private String shareTitle;
	private String shareContent;
	/**
	 * One string rather than a list: readers split it on commas, and BrowseTest expects one
	 * picture cell and one zoom-list entry per part.
	 */
	private String shareImages;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getShareDate() {
		return shareDate;
	}

	public void setShareDate(String shareDate) {
		this.shareDate = shareDate;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImages() {
		return shareImages;
	}

	public void setShareImages(String shareImages) {
		this.shareImages = shareImages;
	}
}
