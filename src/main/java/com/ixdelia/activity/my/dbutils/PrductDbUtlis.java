/*
 * Keeps a local shopping cart of Product rows in the database returned by MSysApplication.getDb(),
 * with static helpers to list, count, add, update and delete them. Adding goes through save, which
 * inserts a new row when isNull finds none for the spellbuyproductid and otherwise calls
 * updateProductOther to add one unit. When adding, counts are kept within the remaining quantity,
 * productRealPrice minus spellbuyCount, floored at zero. getMyCartString and the list form of
 * deleteProduct use the same "spellbuyproductid,count" entry format.
 */
package com.ixdelia.activity.my.dbutils;

import android.content.Context;

import com.example.yiyuandalegou.wxapi.MSysApplication;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class PrductDbUtlis {

	/**
	 * Created lazily on the first call under the class lock, after which getInstance returns the
	 * same DbUtils; the other helpers here use MSysApplication.getDb() instead.
	 */
	private static DbUtils instance= null ;
	public static DbUtils getInstance(Context context){
		if (instance == null) {
            synchronized (PrductDbUtlis.class) {
                if (instance == null) {
                    DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(context);
                    daoConfig.setDbName("yiyuandalegou");
                    daoConfig.setDbVersion(1);
                    instance = DbUtils.create(context);
                    instance.configAllowTransaction(true);
                    instance.configDebug(true); 
                }
            }
        }
        return instance;
	}
	/**
	 * 查询本地购物车商品
	 * @return
	 */
	public static List<Product> getProductList(int pageNo,String userId){
	
		List<Product> list = new ArrayList<Product>();
		try {
			// Every Product row, in id order, is copied into a fresh list, so the result is empty
			// rather than null when there are no rows or the query fails.
			List<Product> lists = MSysApplication.getDb().findAll(Selector.from(Product.class).orderBy("id"));
			if (lists != null) {
				list.addAll(lists);
				System.out.println("product-----getProductList---error"+list.size());
			}
		} catch (DbException e) {
			System.out.println("product-----getProductList---error");
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 查询商品
	 * @param spellbuyproductid
	 * @return
	 */
	public static Product getProduct(int spellbuyproductid){
		Product products=null;
		try {
			 products = MSysApplication.getDb().findFirst(Selector.from(Product.class).where("spellbuyproductid", "=", spellbuyproductid));
		} catch (DbException e) {
			System.out.println("product-----getProduct---error");
			e.printStackTrace();
		}
		return products;
	}
	/**
	 * 获取购物车钱数
	 * @return
	 */
	public static int getPrice(String userId){
		// Sums count across all rows: rows with counts 2 and 3 give 5. A DbException gives 0.
		int count=0;
		List<Product> list;
		try {
			list = MSysApplication.getDb().findAll(Selector.from(Product.class).orderBy("id"));
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					count+=list.get(i).getCount();
				}
				return count;
			}
		} catch (DbException e) {
			System.out.println("product-----getCount---error");
			e.printStackTrace();
		}
		
		return count;
	}
	/**
	 * 获取购物车id数
	 * @return
	 */
	public static int getCount(String userId){
		int count=0;
		List<Product> list;
		try {
			list = MSysApplication.getDb().findAll(Selector.from(Product.class).orderBy("id"));
			if (list != null) {
				// Gives the number of cart rows, not units: two rows with counts 2 and 3 give 2.
				count=list.size();
			}
		} catch (DbException e) {
			System.out.println("product-----getCount---error");
			e.printStackTrace();
		}
		
		return count;
	}
	/**
	 * 加入购物车，已存在时数量加一
	 * @return
	 */
	public static boolean save(int count,int productRealPrice,String productTitle, String userid2, String  productImage,  int spellbuyCount,  int spellbuyproductid, String  productName, int productType, int productId) {
		boolean result=false;
		// isNull also returns false on a DbException, so a failed lookup takes the update path.
		if (isNull(spellbuyproductid)){
			Product p=new Product();
			// The remaining quantity is productRealPrice - spellbuyCount, floored at 0. For
			// example, price 10, bought 8 and a request of 5 store a count of 2.
			int number = productRealPrice-spellbuyCount;
			int counts=0;
			if (number <=0){
				counts = 0;
			}else{
				counts = number;
			}
			if (count>counts){
				p.setCount(counts);
			}else{
				p.setCount(count);
			}
			p.setProductRealPrice(productRealPrice);
			p.setProductTitle(productTitle);
			p.setUserid(userid2);
			p.setProductImage(productImage);
			p.setSpellbuyCount(spellbuyCount);
			p.setSpellbuyproductid(spellbuyproductid);
			p.setProductName(productName);
			p.setProductType(productType);
			p.setProductId(productId);
			try {
				MSysApplication.getDb().save(p);
				result=true;
			} catch (DbException e) {
				System.out.println("product-----save---error");
				e.printStackTrace();
			}
		}else{
			// An existing row does not take count; it gains one unit through updateProductOther.
			Product product= getProduct(spellbuyproductid);
			result=updateProductOther(product,count,productRealPrice,spellbuyCount);
		}
		return result;
	}
	
	
	/**
	 * 删除购物车商品
	 * @param product
	 * @return
	 */
	public static boolean deleteProduct(Product product) {
		boolean result=false;
		try {
			MSysApplication.getDb().delete(product);
			result=true;
			
		} catch (DbException e) {
			System.out.println("product-----deleteProduct---error");
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 按 "id,数量" 更新商品，只有 id 时删除
	 * @param list
	 * @return
	 */
	public static boolean deleteProduct(List<String> list) {
		boolean result=false;
		try {
			for (int i = 0; i < list.size(); i++) {
				// An entry "12,3" sets row 12's count to 3 and its spellbuyCount to
				// productRealPrice - 3. An entry with any other number of comma parts, such as
				// "12", deletes row 12. The loop stops at the first DbException and returns false,
				// and earlier entries stay written.
				String[] split = list.get(i).split(",");
				if (split.length==2){
					Product product = PrductDbUtlis.getProduct(Integer.valueOf(split[0]));
					product.setCount(Integer.valueOf(split[1]));
					product.setSpellbuyCount(product.getProductRealPrice()-Integer.valueOf(split[1]));
					MSysApplication.getDb().update(product);
				}else{
					MSysApplication.getDb().delete(Product.class, WhereBuilder.b("spellbuyproductid", "==", Integer.valueOf(split[0])));
				}
			}
			result=true;
			
		} catch (DbException e) {
			System.out.println("product-----deleteProduct---error");
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 删除全部购物车商品
	 * @return
	 */
	public static boolean deleteAllProduct(String userId) {
		boolean result=false;
		try {
			List<Product> lists = MSysApplication.getDb().findAll(Selector.from(Product.class).orderBy("id"));
			if (lists != null) {
				for (int i = 0; i < lists.size(); i++) {
					// Deletes row by row; the result stays false when findAll returns null.
					MSysApplication.getDb().delete(lists.get(i));
				}
				result=true;
			}
		} catch (DbException e) {
			System.out.println("product-----deleteProduct---error");
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 商品数量加一，超出剩余数量时不加
	 * @return
	 */
	public static boolean updateProductOther(Product product,int changeNumber,int productRealPrice,int spellbuyCount) {
		boolean result=false;
		try {
			// First stores the new price and spellbuyCount and trims count when count+1 exceeds
			// the remaining quantity, then adds one unit only if ifMore accepts it. With price 10
			// and spellbuyCount 7 (remaining 3), a count of 2 becomes 3 and returns true, while a
			// count of 3 stays 3 and returns false.
			updateProduct(product, product.getCount()+1,productRealPrice,spellbuyCount);
			if (ifMore(product.getCount()+1, productRealPrice, spellbuyCount)){
				product.setCount(product.getCount()+1);
				product.setProductRealPrice(productRealPrice);
				product.setSpellbuyCount(spellbuyCount);
				MSysApplication.getDb().update(product);
				result=true;
			}
		} catch (DbException e) {
			System.out.println("product-----updateProduct---error");
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 是否在剩余数量之内
	 * @param changeNumber
	 * @param productRealPrice
	 * @param spellbuyCount
	 * @return
	 */
	private static boolean ifMore(int changeNumber,int productRealPrice,int spellbuyCount) {
		boolean result=false;
	
		// True when changeNumber is at most the remaining quantity floored at 0; with nothing
		// remaining, only 0 passes.
		int count = productRealPrice-spellbuyCount;
		int counts=0;
		if (count <=0){
			counts = 0;
		}else{
			counts = count;
		}
		if (changeNumber>counts){
			return result;
		}else{
			result = true;
		}
		return result;
	}
	/**
	 * 设置商品数量
	 * @param product
	 * @param changeNumber
	 * @return
	 */
	public static boolean updateProduct(Product product,int changeNumber) {
		boolean result=false;
		try {
			// Stores changeNumber as given, with no check against the remaining quantity.
			product.setCount(changeNumber);
			MSysApplication.getDb().update(product);
			result=true;
			
		} catch (DbException e) {
			System.out.println("product-----updateProduct---error");
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 更新商品价格和已购数量，数量超出剩余时截断
	 * @param product
	 * @param changeNumber
	 * @param productRealPrice
	 * @param spellbuyCount
	 * @return
	 */
	public static boolean updateProduct(Product product,int changeNumber,int productRealPrice,int spellbuyCount) {
		boolean result=false;
		try {
			product.setProductRealPrice(productRealPrice);
			product.setSpellbuyCount(spellbuyCount);
			MSysApplication.getDb().update(product);
			
			// The count is left unchanged when changeNumber fits; it is never raised to
			// changeNumber.
			int count = productRealPrice-spellbuyCount;
			if (changeNumber>count){
				if (count <=0){
					count = 0;
				}
				
				product.setCount(count);
				MSysApplication.getDb().update(product);
			}
			result=true;
			
		} catch (DbException e) {
			System.out.println("product-----updateProduct---error");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 是否为空
	 * @param spellbuyproductid
	 * @return
	 */
	static boolean isNull(int spellbuyproductid){
		try {
			// True only when no row has this spellbuyproductid.
			Product findFirst = MSysApplication.getDb().findFirst(Selector.from(Product.class).where("spellbuyproductid", "=", spellbuyproductid));
			if (findFirst==null){
				return true;
			}else{
				return false;
			}
		} catch (DbException e) {
			System.out.println("product-----isNull---error");
			e.printStackTrace();
		}
		return false;
	}
	
	
	public static String getMyCartString(){
		// Joins "spellbuyproductid,count" entries with ':': rows (12,3) and (15,1) give
		// "12,3:15,1", and with no rows nothing is appended.
		String myCartString ="";
		List<Product> list;
		try {
			list = MSysApplication.getDb().findAll(Selector.from(Product.class));
			if (list!=null){
				for (int i = 0; i < list.size(); i++) {
					if (i==list.size()-1){
						myCartString+=list.get(i).getSpellbuyproductid()+","+list.get(i).getCount();
					}else{
						myCartString+=list.get(i).getSpellbuyproductid()+","+list.get(i).getCount()+":";
					}
				}
			}
			System.out.println("product-----getMyCartString---"+myCartString);
		} catch (DbException e) {
			System.out.println("product-----getCount---error");
			e.printStackTrace();
		}
		return myCartString;
	}
}
