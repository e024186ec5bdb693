/*
 * Lists the server endpoints, each holding a path relative to the base URL that getUrlPath
 * returns. The paths are used exactly as written, including their mixed case (/user, /User, /Cars)
 * and their spelling.
 */
package com.ixdelia;

public enum HttpRequestType {
	/**
	 * 请求登录
	 */
	LOGIN("/login/mlogin"),
	
	/**
	 * 注销
	 */
	LOGINOUT("/login/logout"),
	/**
	 * 请求首页
	 */
	INDEX("/index/index"),
	/**
	 * 请求商品列表
	 */
	INDEXPROLIST("/index/proList"),
	/**
	 * 请求商品详情
	 */
	INDEXGETONEPRO("/index/getOnePro"),

	/**
	 * 请求会员列表
	 */
	GETMEBERLIST("/user/getmemberlist"),
	/**
	 * 添加会员
	 */
	ADDMEMBER("/user/addmember"),

	/**
	 * 请求搜索结果
	 */
	SEARCH("/product/searchproduct"),

	/**
	 * 请求微刻详情
	 */
	INTERWEIKE("/weike/interWeike"),
	/**
	 * 请求微刻列表
	 */
	GETWEIKELIST("/weike/getWeikeList"),
	/**
	 * 请求我的微刻
	 */
	GETWEIKE("/weike/getWeike"),
	/**
	 * 显示我的分享
	 */
	MYSHARE("/fenxiao/myShare"),
	/**
	 * 显示我收藏的商品
	 */
	MYSAVE("/fenxiao/myLike"),
	/**
	 * 请求分享时的界面
	 */
	ADDSHARE("/fenxiao/addShare"),
	/**
	 * The trailing "?" lets a caller append a query string directly, as with TALK.
	 */
	ADDSAVE("/fenxiao/addLike?"),

	ADDNEWPRODUCT("/user/addnewproduct"),
	/**
	 * 请求店主已推介的商品
	 */
	USERPROLIST("/index/userproList"),
	/**
	 * Has no description, like several other constants; its path is used verbatim.
	 */
	MEMBERCOUNTS("/user/membercounts"),
	/**
	 * 控制看是否提交了拓客信息
	 */
	TALK("/tuoke/getnumber?"),
	/**
	 * 删除已经推介的产品
	 */
	DELETE("/user/del"),
	
	/**
	 * Uses /User with a capital U, unlike most /user paths.
	 */
	TECHSUPPORT("/User/techSupport"),
	/**
	 * 消息列表
	 */
	MESSAGE("/user/msglist"),
	/**
	 * 获取省
	 */
	PROVINCE("/user/getProvince"),
	/**
	 * 获取市
	 */
	GETCITYS("/user/getCities"),
	/**
	 * 获取区域
	 */
	GETAREA("/user/getAreas"),
	/**
	 * 添加地址
	 */
	ADDRESS("/user/addAdress"),
	/**
	 * A different path from ADDRESS ("/user/addAdress"), so the two constants reach different
	 * endpoints.
	 */
	ADDADDRESS("/user/addAddress"),
	/**
	 * 添加到购物车
	 */
	interCares("/Cars/interCars"),
	/**
	 * 下单购买
	 */
	GOBUY("/pay/goBuy"),
	CREATEBUYORDER("/pay/createBuyOrder"),
	/**
	 * 添加到购物车结算
	 */
	joinCars("/Cars/joinCars"),
	/**
	 * 获取购物车信息
	 */
	GETALLCARS("/User/getAllCars"),
	/**
	 * 获取所有订单
	 */
	GETALLORDERS("/User/getAllOrders"),
	/**
	 * 获取居住地址（四级）
	 */
	BASEADRESS( "/user/getBaseAddress"),
	/**
	 * 获取地址信息
	 */
	GETADDRESS("/user/getAddress"),
	/**
	 * 选取一个地址
	 */
	SELECTADDRESS("/user/selectAddress"),
	/**
	 * 删除地址
	 */
	DELETEADDRESS("/user/delelteAddress"),
	/**
	 * 卖家获取订单
	 */
	SALERORDERLIST("/order/salerOrderList"),
	/**
	 * 买家删除订单
	 */
	BUYERDELETEORDER("/order/buyerDeleteOrder"),
	/**
	 * 获取购物车列表
	 */
	SHOPLIST("/Cars/shopList"),
	/**
	 * 删除购物车内容
	 */
	SHOPDELETE("/Cars/shopDelete"),
	
	/**
	 * The constant name says DEL, but the path it sends is decAmount.
	 */
	DELAMOUNT("/Cars/decAmount"),
	ADDAMOUNT("/Cars/addAmount"),
	CREATECARTORDER("/pay/createCarOrder"),
	/**
	 * 获取订单
	 */
	INTERORDER("/order/interOrder"),
	/**
	 * 确认收货
	 */
	CONFIRMRECIEVE("/order/confirmRecieve"),
	/**
	 * 查物流
	 */
	ORDERSEARCH("/order/orderSearch"),
	/**
	 * 获取支付方式
	 */
	GETWAYS("/pay/getWays"),
	
	/**
	 * 购物车时支付
	 */
	SELECTWAY("/pay/selectWay");
	/**
	 * Set once by the constructor and never changed.
	 */
	private String urlPath;

	private HttpRequestType(String urlPath) {
		this.urlPath = urlPath;
	}

	public String getUrlPath() {
		return urlPath;
	}
}
