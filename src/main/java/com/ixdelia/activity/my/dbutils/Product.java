/*
 * Maps one cart entry to the "Product" table through xUtils annotations on top of EntityBase,
 * storing each field in a column of the same name. PrductDbUtlis reads and writes these rows,
 * matches them by spellbuyproductid, and derives the quantity still available as productRealPrice
 * minus spellbuyCount.
 */
package com.ixdelia.activity.my.dbutils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="Product")
public class Product extends EntityBase{

	/**
	 * Units of this product in the cart; PrductDbUtlis keeps it within productRealPrice -
	 * spellbuyCount when adding.
	 */
	@Column(column="count")
	int count;
	/**
	 * Subtracted from productRealPrice to give the remaining quantity; the list form of
	 * deleteProduct rewrites it as productRealPrice minus the new count.
	 */
	@Column(column="spellbuyCount")
	int spellbuyCount;
	@Column(column = "productTitle")
	String productTitle;
	@Column(column = "userid")
	String userid;
	@Column(column = "productImage")
	String productImage;
	@Column(column = "productRealPrice")
	int productRealPrice;
	/**
	 * The key PrductDbUtlis uses to find, update and delete a row, and the id written in cart
	 * strings.
	 */
	@Column(column = "spellbuyproductid")
	int spellbuyproductid;
	@Column(column = "productName")
	String productName;
	@Column(column = "productType")
	int productType;
	@Column(column = "productId")
	int productId;
	
	
	public Product() {
		
	}
	/**
	 * Parameter order differs from field order and matches the arguments of PrductDbUtlis.save:
	 * count, productRealPrice, productTitle, userid, productImage, spellbuyCount,
	 * spellbuyproductid, productName, productType, productId.
	 */
	public Product(int count,int productRealPrice, String productTitle,
			String userid, String productImage, int spellbuyCount,
			int spellbuyproductid, String productName, int productType,
			int productId) {
		super();
		this.count = count;
		this.spellbuyCount = spellbuyCount;
		this.productTitle = productTitle;
		this.userid = userid;
		this.productImage = productImage;
		this.productRealPrice = productRealPrice;
		this.spellbuyproductid = spellbuyproductid;
		this.productName = productName;
		this.productType = productType;
		this.productId = productId;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getSpellbuyCount() {
		return spellbuyCount;
	}
	public void setSpellbuyCount(int spellbuyCount) {
		this.spellbuyCount = spellbuyCount;
	}
	public String getProductTitle() {
		return productTitle;
	}
	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getProductImage() {
		return productImage;
	}
	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}
	public int getProductRealPrice() {
		return productRealPrice;
	}
	public void setProductRealPrice(int productRealPrice) {
		this.productRealPrice = productRealPrice;
	}
	public int getSpellbuyproductid() {
		return spellbuyproductid;
	}
	public void setSpellbuyproductid(int spellbuyproductid) {
		this.spellbuyproductid = spellbuyproductid;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getProductType() {
		return productType;
	}
	public void setProductType(int productType) {
		this.productType = productType;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
}
