/*
 * Builds the request descriptors for the app's HTTP layer, without making any network call. Each
 * public method creates a new HttpRequestParams. Its URL is Constants.BASE_URL followed by the
 * path of one HttpRequestType. The method then fills a fresh HashMap with that endpoint's named
 * arguments and sets GET or POST. The result can be handed to HttpStringAsyncTask or
 * HttpResultItemAsyncTask together with a callback. Paged lists fix pageSize at 10, except CYJL,
 * which takes the page size from its caller.
 */
package com.ixdelia.common;

import com.ixdelia.Constants;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every method depends only on its arguments and Constants.BASE_URL, and no
 * call affects another.
 */
public class HttpRequestParamHelper {
	/**
	 * Only the URL is set here; params and method stay as a new HttpRequestParams leaves them, so
	 * the caller must fill both.
	 */
	public static HttpRequestParams getCommonParams(HttpRequestType type){
		return getCommonParams(type, null);
	}
	/*
	 * 拼接服务器地址、接口路径和附加路径
	 */
	private static HttpRequestParams getCommonParams(HttpRequestType type, String appendPath){
		// appendPath is glued straight after the endpoint path with no separator, and null skips
		// it; both public callers pass null, so the URL is just base plus path, e.g. <base> +
		// "/m/getProducts.action?".
		HttpRequestParams p=new HttpRequestParams();
		String Url=Constants.BASE_URL+type.getUrlPath();
		if(appendPath!=null){
			Url+=appendPath;
		}
		p.setUrl(Url);
		return p;
	}
	/**
	 * Every builder below starts from this one, which is the same as getCommonParams(type).
	 */
	public static HttpRequestParams getCommonParam(HttpRequestType type){
		return getCommonParam(type, null);
	}
	/*
	 * 拼接服务器地址、接口路径和附加路径
	 */
	private static HttpRequestParams getCommonParam(HttpRequestType type, String appendPath){
		// Same steps as the getCommonParams overload: new object, base URL plus endpoint path plus
		// optional suffix, and nothing else set.
		HttpRequestParams p=new HttpRequestParams();
		String Url=Constants.BASE_URL+type.getUrlPath();
		if(appendPath!=null){
			Url+=appendPath;
		}
		p.setUrl(Url);
		return p;
	}
	/**
	 * 登录 1
	 * @param UserName 电话号数
	 * @param Pwd 密码
	 * @return
	 */
	public static HttpRequestParams Login(String UserName,String Pwd){
		// Sends userName and pwd in a POST exactly as given, with no hashing or trimming done
		// here.
		HttpRequestParams p=getCommonParam(HttpRequestType.PwdLogin);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userName", UserName);
		params.put("pwd", Pwd);
		p.setParams(params);
		p.setMethod(HttpMethod.POST);
		return p;
	}
	/**
	 * 首页公告 3
	 * @return
	 */
	public static HttpRequestParams banner(){
		// An empty map is set rather than null, so anything reading getParams() gets a map with no
		// entries; the other argument-free builders do the same.
		HttpRequestParams p=getCommonParam(HttpRequestType.banner);
		Map<String, Object> params=new HashMap<String, Object>();
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 获取最新揭晓的后十的 4
	 * @return
	 */
	public static HttpRequestParams getNews(){
		// Same endpoint as getNews(pageNo, choose), but this overload sends no pageNo, pageSize or
		// choose keys at all.
		HttpRequestParams p=getCommonParam(HttpRequestType.sY_Newest);
		Map<String, Object> params=new HashMap<String, Object>();
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 获取最热商品标签 5
	 * @return
	 */
	public static HttpRequestParams getHot(){
		HttpRequestParams p=getCommonParam(HttpRequestType.sY_TagseString);
		Map<String, Object> params=new HashMap<String, Object>();
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 获取商品 6
	 * @param id:用户个人ID
	 * @param typeId 内容标签ID：1.默认热门，2.0点1元，3.限量登场，4.最新正在热卖中，5.最高价值
	 * @return
	 */
	public static HttpRequestParams getallProducts(String id,String typeId){
		// Both id and typeId go as strings, and no check on the typeId range from the javadoc is
		// made here.
		HttpRequestParams p=getCommonParam(HttpRequestType.SP);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("id", id);
		params.put("typeId", typeId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 商品分类 7
	 * @return
	 */
	public static HttpRequestParams getCategory(){
		HttpRequestParams p=getCommonParam(HttpRequestType.SPFX);
		Map<String, Object> params=new HashMap<String, Object>();
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/*
	 *获取余额 8
	 */
	public static HttpRequestParams getUserNewPrice(String UserId){
		// Sends the key userId; getUserBalance below reaches another endpoint and sends the user
		// under the key id.
		HttpRequestParams p=getCommonParam(HttpRequestType.getUserNewPrice);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId", UserId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 获取最新揭晓 包括分页 9
	 * @param pageNo 当前页
	 * @param choose 选择标签：默认 3-最新
	 * @return
	 */
	public static HttpRequestParams getNews(int pageNo,int choose){
		// pageNo is passed through unchecked, so zero or negative values are sent as they are;
		// with pageSize 10 and pages counted from 1, pageNo 3 asks for items 21 to 30.
		HttpRequestParams p=getCommonParam(HttpRequestType.sY_Newest);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", 10);
		params.put("choose", choose);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 我的订单 包括分页
	 * @param pageNo 当前页
	 * @param id 登录人ID
	 * @param status 订单状态
	 * @return
	 */
	public static HttpRequestParams getMyTesco(int pageNo,String id,int status){
		// The status argument is sent under the key choose, and the user ID under userId.
		HttpRequestParams p=getCommonParam(HttpRequestType.WDDLG);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", 10);
		params.put("userId", id);
		params.put("choose", status);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 获取验证码 2
	 * @param phone 电话号码
	 * @param choose 选择 2代表前端注册
	 * @return
	 */
	public static HttpRequestParams sendSMS(String phone,String choose){
		// choose is a string, e.g. "2" for registration per the javadoc; the one-argument overload
		// leaves the key out entirely instead of sending null.
		HttpRequestParams p=getCommonParam(HttpRequestType.Duanxin);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("choose", choose);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 获取验证码 2
	 * @param phone 电话号码
	 * @return
	 */
	public static HttpRequestParams sendSMS(String phone){
		// Sends only phone, with no choose key.
		HttpRequestParams p=getCommonParam(HttpRequestType.Duanxin);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("phone", phone);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 注册 3
	 * @param password  密码（明文密码）
	 * @param phone 手机号
	 * @param stats 0、1,通过字符串来判定（0表示直接存储，1表示二次加密）
	 * @param code 用户输入的短信验证码（服务器核对发往该手机号的验证码）
	 * @return
	 */
	public static HttpRequestParams reg(String password,String phone,String stats,String code){
		// All four keys are always put; HashMap keeps null values, so a null argument still
		// creates its key.
		HttpRequestParams p=getCommonParam(HttpRequestType.Zhuche);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("pwd", password);
		params.put("phone", phone);
		params.put("stats", stats);
		params.put("code", code);
		p.setParams(params);
		p.setMethod(HttpMethod.POST);
		return p;
	}
	/**
	 *  7  更改密码
	 * @param password
	 * @param phone
	 * @param code 找回密码时用户输入的短信验证码，否则 null
	 * @param oldPassword 修改密码时的原密码，否则 null
	 * @return  Object: 1：成功  2：验证码错误
	 */
	public static HttpRequestParams updatePassWord(String password,String phone,String code,String oldPassword){
		// The javadoc expects code for recovery and oldPassword for a change, but both keys are
		// always put, so the unused one is present with a null value.
		HttpRequestParams p=getCommonParam(HttpRequestType.GGMIMA);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("password", password);
		params.put("phone", phone);
		params.put("code", code);
		params.put("oldPassword", oldPassword);
		p.setParams(params);
		p.setMethod(HttpMethod.POST);
		return p;
	}
	/**
	 * 或取个人地址
	 * @param userId 普通用户登录ID
	 * @return
	 */
	public static HttpRequestParams getAddress(String userId){
		// Sends the user ID under userId as a GET.
		HttpRequestParams p=getCommonParam(HttpRequestType.getUserByAddress);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId", userId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 修改昵称 12
	 * @param userId
	 * @param userName
	 * @return Object：1：成功 2：失败
	 */
	public static HttpRequestParams updateName(String userId,String userName){
		// GET is set for this change, as for updateAddress and the cart updates; among the update
		// calls, only updatePassWord uses POST.
		HttpRequestParams p=getCommonParam(HttpRequestType.GGNC);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("userId", userId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}

	/**
	 * 更改子啊地址 13
	 * @param userId
	 * @param city
	 * @param address
	 * @param phone
	 * @param name
	 * @return Object: 1：成功  2：失败
	 */
	public static HttpRequestParams updateAddress(String userId,String city,String address,String phone,String name){
		// Parameter names differ from keys: phone is sent as mobilePhone and name as realName, so
		// callers must keep the argument order userId, city, address, phone, name.
		HttpRequestParams p=getCommonParam(HttpRequestType.GGDZ);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("address", address);
		params.put("city", city);
		params.put("userId", userId);
		params.put("mobilePhone", phone);
		params.put("realName", name);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 获取中奖记录 包括 分页 19  *已对接
	 * @param pageNo 当前页
	 * @param id 登录人ID
	 * @return
	 */
	public static HttpRequestParams getwinning(int pageNo,String id){
		// The user ID goes under the key id, not userId, with pageSize fixed at 10.
		HttpRequestParams p=getCommonParam(HttpRequestType.ZJJL);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", 10);
		params.put("id", id);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 揭晓详情接口 20
	 * @param choose
	 * @param out_trade_no
	 * @return
	 */
	public static HttpRequestParams getBuyProductDetails(String choose,String out_trade_no){
		// Both values are sent as strings under choose and out_trade_no.
		HttpRequestParams p=getCommonParam(HttpRequestType.getBuyProductDetails);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("choose", choose);
		params.put("out_trade_no", out_trade_no);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 21 消费记录条数
	 * @param id
	 * @return
	 */
	public static HttpRequestParams selectXFCount(String id){
		// Returns a count request keyed by id; pair it with XpenseTracker for the paged records.
		HttpRequestParams p=getCommonParam(HttpRequestType.selectXFCount);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("id", id);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 22 充值记录条数
	 * @param id
	 * @return
	 */
	public static HttpRequestParams selectCZCount(String id){
		// Count request keyed by id, meant to size the pages fetched by selectCZ.
		HttpRequestParams p=getCommonParam(HttpRequestType.selectCZCount);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("id", id);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/*
	 * 23
	 */
	public static HttpRequestParams selectCZ(String id,int pageNo){
		// With pageSize 10, a total of 25 from selectCZCount needs pages 1 to 3 to cover every
		// record.
		HttpRequestParams p=getCommonParam(HttpRequestType.selectCZ);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("id", id);
		params.put("pageNo", pageNo);
		params.put("pageSize", 10);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/*24
	 * 卡：注册，此注册针对街机卡，作为从卡服务器同步过来的实时数据注册
	 */
	public static HttpRequestParams getreg(String cardName,String cardValue,String phone){
		// HttpRequestType.reg has the same path as Zhuche, which reg() uses, but this call sends
		// cardName, cardValue and phone as a GET instead of a POST.
		HttpRequestParams p=getCommonParam(HttpRequestType.reg);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("cardName", cardName);
		params.put("cardValue", cardValue);
		params.put("phone", phone);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/*26 
	 * 卡：登录
	 */
	public static HttpRequestParams getlogin(String cardName,String cardValue,String userName,String img){
		// img is sent under faceImg, and phone is always an empty string rather than a caller
		// value.
		HttpRequestParams p=getCommonParam(HttpRequestType.login);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("cardName", cardName);
		params.put("cardValue", cardValue);
		params.put("faceImg",img);
		params.put("userName",userName);
		params.put("phone", "");
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
/*
 * 获取我的余额 29
 */
	public static HttpRequestParams getUserBalance(String userId){
		// Unlike getUserNewPrice, the user ID goes under the key id.
		HttpRequestParams p=getCommonParam(HttpRequestType.getUserBalance);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("id", userId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 购买成功后通过orderId(支付宝交易号)查询支付信息 30
	 */
	public static HttpRequestParams getPaymentByResults(String userId,String out_trade_no){
		// Sends the same two keys as Testpay, on a different endpoint.
		HttpRequestParams p=getCommonParam(HttpRequestType.getPaymentByResults);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("out_trade_no", out_trade_no);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 保存用户手机号码 31
	 * @param userId
	 * @param phone
	 * @param code 用户输入的短信验证码（服务器核对发往该手机号的验证码）
	 * @return
	 */
	public static HttpRequestParams setMyPhone(String userId,String phone,String code){
		// The SMS code travels with userId and phone in one GET.
		HttpRequestParams p=getCommonParam(HttpRequestType.setMyPhone);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("phone", phone);
		params.put("code", code);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 添加购物车
	 * @param productId
	 * @param userId
	 * @param count
	 * @return
	 */
	public static HttpRequestParams getAddCart(String productId,String userId,String count){
		// count arrives here as a String, but updateCart takes an int; the map keeps whichever
		// type it is given.
		HttpRequestParams p=getCommonParam(HttpRequestType.AddCart);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("productId", productId);
		params.put("userId", userId);
		params.put("count", count);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 从购物车删除某个商品
	 * @param userId
	 * @param productId
	 * @return
	 */
	public static HttpRequestParams getDelectCart(String userId,int productId){
		// productId is an int and is stored boxed as Integer.
		HttpRequestParams p=getCommonParam(HttpRequestType.DelectCart);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("productId", productId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 修改购物数量
	 * @param userId
	 * @param productId
	 * @param Count
	 * @return
	 */
	public static HttpRequestParams updateCart(String userId,int productId,int Count){
		// Sets the cart line for productId to Count; it is not added to the existing quantity, as
		// far as the keys show.
		HttpRequestParams p=getCommonParam(HttpRequestType.Update);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("productId", productId);
		params.put("userId", userId);
		params.put("count", Count);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 购物车
	 * @param userId
	 * @return
	 */
	public static HttpRequestParams SelectCart(String userId){
		// Only userId is sent; the cart contents come back in the response.
		HttpRequestParams p=getCommonParam(HttpRequestType.SelectCart);
		Map<String, Object> params=new HashMap<String, Object>();
		
		params.put("userId", userId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 改变通过点击购物车传个
	 * @param userId
	 * @param myCartString
	 * @return
	 */
	public static HttpRequestParams changeMyCart(String userId,String myCartString){
		// userId and myCartString are joined with a colon into one value, e.g. "12" and "a,b" give
		// "12:a,b"; a null argument becomes the text "null" through string concatenation.
		HttpRequestParams p=getCommonParam(HttpRequestType.changeMyCart);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("myCartString", userId+":"+myCartString);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	public static HttpRequestParams Testpay(String userId,String out_trade_no){
		// Sends userId and out_trade_no as a GET to the Testpay endpoint.
		HttpRequestParams p=getCommonParam(HttpRequestType.Testpay);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("out_trade_no", out_trade_no);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 我的列表
	 * @param userId
	 * @param pageNo
	 * @param choose
	 * @return
	 */
	public static HttpRequestParams MyList(String userId,int pageNo,int choose){
		// The user ID goes under id, and choose selects the list as an int.
		HttpRequestParams p=getCommonParam(HttpRequestType.MyList);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", 10);
		params.put("id", userId);
		params.put("choose", choose);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 晒单分享接口
	 * @param sproductId
	 * @param shareTitle
	 * @param shareContent
	 * @param userId
	 * @param images 晒单图片
	 * @param choose
	 * @return
	 */
	public static HttpRequestParams GoToShare(String sproductId,String shareTitle,String shareContent,String userId,List<File> images,String choose){
		// Strings and a List<File> share one map, which is why it is typed Map<String, Object>;
		// POST is set because image files travel in the same request.
		HttpRequestParams p=getCommonParam(HttpRequestType.goToShare);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("shareinfo.sproductId", sproductId);
		params.put("shareinfo.shareTitle", shareTitle);
		params.put("shareinfo.shareContent", shareContent);
		params.put("shareinfo.userId", userId);
		params.put("images", images);
		p.setParams(params);
		p.setMethod(HttpMethod.POST);
		return p;
	}
	
	/**
	 * 获取 晒单分享
	 * @return
	 */
	public static HttpRequestParams GoodFortune(){
		// No arguments are sent; the whole share list comes from the endpoint.
		HttpRequestParams p=getCommonParam(HttpRequestType.SDFX);
		Map<String, Object> params=new HashMap<String, Object>();
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 消费明细
	 * @param userId
	 * @param pageNo
	 * @return
	 */
	public static HttpRequestParams XpenseTracker(String userId,int pageNo){
		// Paged at 10 per page, with the user under the key id.
		HttpRequestParams p=getCommonParam(HttpRequestType.XFMX);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", 10);
		params.put("id", userId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 添加 卡
	 * @param id
	 * @param money
	 * @param userId
	 * @return
	 */
	public static HttpRequestParams addCard(int id,String money,String userId){
		// money is stored under the key "moeny" as spelled here, so renaming the key changes what
		// is sent.
		HttpRequestParams p=getCommonParam(HttpRequestType.addCard);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("moeny", money);
		params.put("id", id);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 往期回顾
	 * @param productId
	 * @param page
	 * @return
	 */
	public static HttpRequestParams WQJX(String productId,int page){
		// The page argument is sent as pageNo, with pageSize fixed at 10.
		HttpRequestParams p=getCommonParam(HttpRequestType.WQJX);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("productId", productId);
		params.put("pageSize", 10);
		params.put("pageNo", page);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 参与记录
	 * @param productId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static HttpRequestParams CYJL(String productId,int pageNo,int pageSize){
		// pageSize comes from the caller and is not clamped, so 0 or a very large value is sent as
		// is.
		HttpRequestParams p=getCommonParam(HttpRequestType.CYJL);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("productId", productId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 商品详情页面
	 * @param id，商品id
	 * @return
	 */
	public static HttpRequestParams CommodityDetails(String id){
		// Sends the product ID under id to the JPXiangPing endpoint.
		HttpRequestParams p=getCommonParam(HttpRequestType.JPXiangPing);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("id", id);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	
	/**
	 * 2签到
	 * @param id
	 * @return
	 */
	public static HttpRequestParams  QD(String id){
		// Sends the user ID under id, while getUserRandStats uses userId.
		HttpRequestParams p=getCommonParam(HttpRequestType.QD);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("id",id);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
	/**
	 * 获取用户日希状态 彩蛋  3
	 * @param userId
	 * @return
	 */
	public static HttpRequestParams getUserRandStats(String userId){
		HttpRequestParams p=getCommonParam(HttpRequestType.QDZT);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("userId",userId);
		p.setParams(params);
		p.setMethod(HttpMethod.GET);
		return p;
	}
}
