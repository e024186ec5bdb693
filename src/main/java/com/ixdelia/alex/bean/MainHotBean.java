/*
 * Carries one product listing with two long ids, a name, an image path, an int type code and two
 * long counts, allNeed and currentBuyCount, through plain getters and setters.
 */
package com.ixdelia.alex.bean;

public class MainHotBean {

	private long productId;
	private long spellbuyProductId;
	private String productName;
	/**
	 * Nothing here checks that currentBuyCount stays at or below allNeed, so any progress computed
	 * from them depends on the values supplied.
	 */
	private long allNeed;
	private long currentBuyCount;
	private String headImage;
	private int productType;
	public long getProductId() {
		return productId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public long getSpellbuyProductId() {
		return spellbuyProductId;
	}
	public void setSpellbuyProductId(long spellbuyProductId) {
		this.spellbuyProductId = spellbuyProductId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public long getAllNeed() {
		return allNeed;
	}
	public void setAllNeed(long allNeed) {
		this.allNeed = allNeed;
	}
	public long getCurrentBuyCount() {
		return currentBuyCount;
	}
	public void setCurrentBuyCount(long currentBuyCount) {
		this.currentBuyCount = currentBuyCount;
	}
	public String getHeadImage() {
		return headImage;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	public int getProductType() {
		return productType;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	
}
