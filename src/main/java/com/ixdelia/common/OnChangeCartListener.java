package com.ixdelia.common;

/**
 * 改变全局统计量
 */
public interface OnChangeCartListener {
	
	/**
	 * 购物车改变了通知更新购物车统计
	 */
	public void updata();

}
