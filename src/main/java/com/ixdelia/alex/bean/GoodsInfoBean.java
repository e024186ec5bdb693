/*
 * Plain holder for product detail data: private fields with getters and setters only. Nothing is
 * checked or computed, so unset numbers stay 0 and unset references stay null. The images list is
 * stored and returned as the same list object, so changes made through either side are shared.
 */
package com.ixdelia.alex.bean;

import java.util.ArrayList;

/**
 * Product/period detail from the "object" of the detail call; latestlottery is set once the
 * period is drawn.
 */
public class GoodsInfoBean {

	private ArrayList<String> images;
	private String productName;
	private long productPrice;
	private long spellbuyCount;
	/**
	 * ZhongJiangRenBean is a type from the same package; until a draw result is set this stays
	 * null, so callers must check before use.
	 */
	private ZhongJiangRenBean latestlottery;
	private String nextPeriod;
	private String nextOne;
	private String headImage;
	/**
	 * productType is kept as a raw int, and nothing in this class gives its values any meaning.
	 */
	private int productType;
	private long productId;

	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public long getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(long productPrice) {
		this.productPrice = productPrice;
	}

	public long getSpellbuyCount() {
		return spellbuyCount;
	}

	public void setSpellbuyCount(long spellbuyCount) {
		this.spellbuyCount = spellbuyCount;
	}

	public ZhongJiangRenBean getLatestlottery() {
		return latestlottery;
	}

	public void setLatestlottery(ZhongJiangRenBean latestlottery) {
		this.latestlottery = latestlottery;
	}

	public String getNextPeriod() {
		return nextPeriod;
	}

	public void setNextPeriod(String nextPeriod) {
		this.nextPeriod = nextPeriod;
	}

	public String getNextOne() {
		return nextOne;
	}

	public void setNextOne(String nextOne) {
		this.nextOne = nextOne;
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

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}
}
