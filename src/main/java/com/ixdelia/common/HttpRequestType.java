package com.ixdelia.common;

public enum HttpRequestType{
	MessageInfo("/news/index.action"),
	/**
	 * 
	 1
	 */
	PwdLogin("/m/login.action"),
	/**
	 * 
	 3
	 */
	banner("/m/imageList.action?"),
	/**
	 * 注册
	 * 1
	 */
	Zhuche("/m/reg.action?"),
	/**
	 * 获取短信
	 * 2
	 */
	Duanxin("/m/sendSMS.action?"),
	/**
	 * 获取最新揭晓
	 * 4
	 */
	sY_Newest("/m/lotteryproductutilList.action?"),
	/**
	 * 最热标签
	 * 5
	 */
	sY_TagseString("/m/gethotList.action?"),
	/**
	 * 商品详情页面
	 * 11
	 */
	JPXiangPing("/m/getProducts.action?"),
	/**
	 * 图文详情页面
	 * index==9
	 */
	GFSD("/m/newGetShare.action"),
	/**
	 * 个人中心 
	 * index==8
	 */
	GGG("/m/getTitleForAPP.action"),
	/**
	 *  获取晒单分享 6
	 */
	SDFX("/m/getShare.action?"),
	/**
	 * 类目选项 7
	 */
	SPFX("/m/getTypeList.action?"),
	/**
	 *  获取用户新的余额  8
	 */
	getUserNewPrice("/m/getUserBalance.action?"),
	/**
	 *  商品列表页面 9
	 */
	SP("/m/getProductsList.action?"),
	/**
	 * 中奖记录  包括分页    19  *已对接
	 */
	ZJJL("/m/userRaffleAjaxPage.action?"),
	/**
	 * 我的订单     25
	 */
	WDDLG("/m/userBuyAjaxPage.action?"),
	/**
	 * 往期回顾  26
	 */
	WQJX("/m/oldForProduct.action?"),
	/**
	 * 参与记录  27
	 */
	CYJL("/m/Test1.action?"),
	/**
	 * 改密码  12
	 */
	GGMIMA("/m/updatePassWord.action?"),
	/**
	 *  签到 
	 */
	QD("/m/rand.action?"),
	/**
	 *  获取用户日希状态 彩蛋 
	 */
	QDZT("/m/getUserRandStats.action?"),
	/**
	 * 改昵称  13
	 */
	GGNC("/m/updateName.action?"),
	/**
	 * 更改地址 14  改了个名字
	 */
	GGDZ("/m/updateAddress.action?"),
	/**
	 *  用户中心 1
	 */
	QQDL("/m/login.action?"),
	/**
	 * 8 消费明细 
	 */
	XFMX("/m/selectXF.action?"),
	/**
	 *  购物车     15 添加
	 */
	AddCart("/m/addCar.action?"),
	/**
	 *  购物车     16 查询
	 */
	SelectCart("/m/newMyCart.action?"),
	/**
	 *  购物车     17 通过传个改变
	 */
	changeMyCart("/m/changeMyCart.action?"),
	/**
	 *  购物车     14 删除某个数据
	 */
	DelectCart("/m/deleteOne.action?"),
	/**
	 *  购物车     19 修改数量
	 */
	Update("/m/updateCount.action?"),
	/**
	 * 18 微信支付
	 */
	Testpay("/m/Testpay.action?"),
	/**
	 * 10 我的列表
	 */
	MyList("/m/userPostAjaxPage.action?"),
	/**
	 * 14 分享
	 */
	goToShare("/m/goToShare.action?"),
	/**
	 * 22 添加卡
	 */
	addCard("/m/addCard.action?"),
	/**
	 * 12 我的前台余额 台获取的是商城余额，这里该接口只是针去返回台号  账户  余额
	 */
	getUserBalance("/m/getDetauls.action"),
	/**
	 * 30 购买成功后通过orderId(支付宝交易号)查询支付信息  
	 */
	getPaymentByResults("/m/getMyPhone.action"),
	/**
	 * 20 揭晓详情接口
	 */
	getBuyProductDetails("/m/getBuyProductDetails.action"),
	/**
	 * 保存用户手机号码  31
	 */
	setMyPhone("/m/setMyPhone.action"),
	/**
	 * 21 消费记录条数
	 */
	selectXFCount("/m/selectXFCount.action?"),
	/**
	 * 22 充值记录条数
	 */
	selectCZCount("/m/selectCZCount.action?"),
	/**
	 * 23 充值记录
	 */
	selectCZ("/m/selectCZ.action?"),
	/**
	 *  注册
	 */
	reg("/m/reg.action?"),
	/**
	 * 25 登录
	 */
	login("/m/loginThird.action?"),
	/**
	 * 127 抽奖规则
	 */
	getRule("/m/getWinnerDetails.action?"),
	/**
	 * 获取个人地址   24
	 */
	getUserByAddress("/m/getUserByAddress.action");
	
	
	
	private String urlPath;
	
	private HttpRequestType(String path){
		this.urlPath=path;
	}
	
	public String getUrlPath(){
		return this.urlPath;
	}
}
