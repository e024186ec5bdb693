/*
 * Serializable bean for one product record with seventeen String fields, each with a plain getter
 * and setter and no validation or conversion. Dates, counts, prices and limits are all kept as
 * text, so any reader must parse them itself and handle null for fields never set.
 */
package com.ixdelia.DataParse;

import java.io.Serializable;

//商品信息
public class Old_Timey_SJ_4 implements Serializable {

	/**
	 * These fields are package-private, so code in this package can read or set them directly,
	 * bypassing the accessors.
	 */
	String fkProductId;
	String attribute64;
	String product;
	String lotteryable;
	String buyable;
	String annable;

	/**
	 * Values are stored exactly as given; a setter accepts null or an empty string without
	 * complaint.
	 */
	String spellbuyType;
	String spellbuyProductId;
	String spellbuyStartDate;
	String attribute65;
	String spellbuyEndDate;
	/**
	 * Counts and prices are strings, so arithmetic needs parsing first, and a non-numeric value
	 * only fails at that point.
	 */
	String spellbuyCount;
	String spellbuyPrice;
	String spSinglePrice;
	String spellbuyLimit;
	String productPeriod;
	String spStatus;

	/**
	 * The accessors do not follow field order; each pair simply reads or replaces one field.
	 */
	public String getSpellbuyProductId() {
		return spellbuyProductId;
	}

	public void setSpellbuyProductId(String spellbuyProductId) {
		this.spellbuyProductId = spellbuyProductId;
	}

	public String getFkProductId() {
		return fkProductId;
	}

	public void setFkProductId(String fkProductId) {
		this.fkProductId = fkProductId;
	}

	public String getSpellbuyStartDate() {
		return spellbuyStartDate;
	}

	public void setSpellbuyStartDate(String spellbuyStartDate) {
		this.spellbuyStartDate = spellbuyStartDate;
	}

	public String getSpellbuyEndDate() {
		return spellbuyEndDate;
	}

	public void setSpellbuyEndDate(String spellbuyEndDate) {
		this.spellbuyEndDate = spellbuyEndDate;
	}

	public String getSpellbuyCount() {
		return spellbuyCount;
	}

	public void setSpellbuyCount(String spellbuyCount) {
		this.spellbuyCount = spellbuyCount;
	}

	public String getSpellbuyPrice() {
		return spellbuyPrice;
	}

	public void setSpellbuyPrice(String spellbuyPrice) {
		this.spellbuyPrice = spellbuyPrice;
	}

	public String getSpSinglePrice() {
		return spSinglePrice;
	}

	public void setSpSinglePrice(String spSinglePrice) {
		this.spSinglePrice = spSinglePrice;
	}

	public String getSpellbuyLimit() {
		return spellbuyLimit;
	}

	public void setSpellbuyLimit(String spellbuyLimit) {
		this.spellbuyLimit = spellbuyLimit;
	}

	public String getProductPeriod() {
		return productPeriod;
	}

	public void setProductPeriod(String productPeriod) {
		this.productPeriod = productPeriod;
	}

	public String getSpStatus() {
		return spStatus;
	}

	public void setSpStatus(String spStatus) {
		this.spStatus = spStatus;
	}

	public String getSpellbuyType() {
		return spellbuyType;
	}

	public void setSpellbuyType(String spellbuyType) {
		this.spellbuyType = spellbuyType;
	}

	public String getAttribute64() {
		return attribute64;
	}

	public void setAttribute64(String attribute64) {
		this.attribute64 = attribute64;
	}

	public String getAttribute65() {
		return attribute65;
	}

	public void setAttribute65(String attribute65) {
		this.attribute65 = attribute65;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getLotteryable() {
		return lotteryable;
	}

	public void setLotteryable(String lotteryable) {
		this.lotteryable = lotteryable;
	}

	public String getBuyable() {
		return buyable;
	}

	public void setBuyable(String buyable) {
		this.buyable = buyable;
	}

	public String getAnnable() {
		return annable;
	}

	public void setAnnable(String annable) {
		this.annable = annable;
	}

}
