/*
 * Holds one banner entry, an image path and the long id of the spellbuy product it points to, with
 * plain getters and setters.
 */
package com.ixdelia.alex.bean;

public class MainBannerBean {

	private String proImg;
	private long spellbuyProductId;
	
	public String getProImg() {
		return proImg;
	}
	public void setProImg(String proImg) {
		this.proImg = proImg;
	}
	public long getSpellbuyProductId() {
		return spellbuyProductId;
	}
	public void setSpellbuyProductId(long spellbuyProductId) {
		this.spellbuyProductId = spellbuyProductId;
	}
	
}
