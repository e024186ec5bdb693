// Stand-in for the app's server, written for this project: each user's cart, its check against the periods,
// paying an order from the balance (through Shop.buy), the order's lucky numbers, the WeChat order a payment
// or top-up starts with, crediting a paid top-up, and the balance.
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartApi {

	/** A WeChat order: who asked, and whether a top-up has been credited from it. */
	static class WxOrder { Shop.User user; boolean credited; }

	/** userId -> the cart last sent (spellbuyProductId -> count), as corrected. */
	static final Map<Integer, Map<Integer, Integer>> carts = new HashMap<>();
	/** out_trade_no -> the records the order bought. */
	static final Map<String, List<Shop.Record>> orders = new HashMap<>();
	static final Map<Integer, WxOrder> wxOrders = new HashMap<>();
	static int wxSeq = 5000;

	static void register(Map<String, StubServer.Api> api) {
		api.put("/m/newMyCart.action", CartApi::cart);
		api.put("/m/changeMyCart.action", CartApi::changeCart);
		api.put("/m/Testpay.action", CartApi::pay);
		api.put("/m/getMyPhone.action", CartApi::order);
		api.put("/m/wxPay.action", CartApi::wxOrder);
		api.put("/m/addCard.action", CartApi::addCard);
		api.put("/m/getUserBalance.action", CartApi::balance);
		api.put("/m/getDetauls.action", CartApi::details);
	}

	static Map<Integer, Integer> cartOf(Shop.User u) {
		Map<Integer, Integer> c = carts.get(u.id);
		return c == null ? new LinkedHashMap<Integer, Integer>() : c;
	}

	/** Shares still on sale in the period (0 when sold out or unknown). */
	static int left(Integer spid) {
		Shop.Period p = Shop.periods.get(spid);
		return p == null ? 0 : p.product.price - p.sold;
	}

	static String money(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The user's server cart (GET userId): the rows still on sale, each capped at what is left. */
	static Object cart(Map<String, String> p, long now) {
		List<Object> out = new ArrayList<>();
		for (Map.Entry<Integer, Integer> e : cartOf(Shop.user(p.get("userId"))).entrySet()) {
			Shop.Period per = Shop.periods.get(e.getKey());
			if (left(e.getKey()) > 0) {
				Shop.Product pr = per.product;
				out.add(StubServer.m("count", Math.min(e.getValue(), left(e.getKey())), "productRealPrice", pr.price,
						"productTitle", pr.title, "productImage", pr.image, "spellbuyCount", per.sold, "spellbuyproductid",
						per.id, "productName", pr.name, "productType", pr.typeId, "productId", pr.id));
			}
		}
		return StubServer.ok("", out);
	}

	/**
	 * Keeps the cart sent (GET myCartString = "userId:spid,count:spid,count") and checks it against the
	 * periods: stats 0 when all is on sale; else stats 1 and the corrections, "spid,left" for a count above
	 * what is left, "spid" for a period sold out.
	 */
	static Object changeCart(Map<String, String> p, long now) {
		String[] parts = p.get("myCartString").split(":");
		Map<Integer, Integer> cart = new LinkedHashMap<>();
		List<String> fix = new ArrayList<>();
		for (int i = 1; i < parts.length; i++) {
			String[] f = parts[i].split(",");
			int spid = Integer.parseInt(f[0]);
			int count = Integer.parseInt(f[1]);
			if (left(spid) <= 0) {
				fix.add(String.valueOf(spid));
			} else if (count > left(spid)) {
				fix.add(spid + "," + left(spid));
				cart.put(spid, left(spid));
			} else {
				cart.put(spid, count);
			}
		}
		carts.put(Shop.user(parts[0]).id, cart);
		if (fix.isEmpty()) {
			return StubServer.ok("", null);
		}
		return StubServer.m("stats", 1, "mark", "部分商品已满员或剩余不足，购物车已更新", "object", fix);
	}

	/**
	 * Pays order out_trade_no with the user's cart from the balance (GET userId, out_trade_no): each row
	 * buys what is still left through Shop.buy. stats 0 all bought, 2 some rows had expired, 1 with the
	 * reason when nothing is paid.
	 */
	static Object pay(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		int total = 0;
		for (Map.Entry<Integer, Integer> e : cartOf(u).entrySet()) {
			total += Math.min(e.getValue(), left(e.getKey()));
		}
		if (total == 0) {
			return StubServer.m("stats", 1, "mark", "购物车内的商品已过期", "object", null);
		}
		BigDecimal balance = new BigDecimal(u.balance);
		if (balance.compareTo(BigDecimal.valueOf(total)) < 0) {
			return StubServer.m("stats", 1, "mark", "余额不足，请先充值", "object", null);
		}
		u.balance = money(balance.subtract(BigDecimal.valueOf(total)));
		List<Shop.Record> bought = new ArrayList<>();
		boolean all = true;
		for (Map.Entry<Integer, Integer> e : cartOf(u).entrySet()) {
			Shop.Record r = left(e.getKey()) > 0 ? Shop.buy(u, Shop.periods.get(e.getKey()), e.getValue(), now) : null;
			if (r != null) {
				bought.add(r);
			}
			all &= r != null && r.count == e.getValue();
		}
		orders.put(p.get("out_trade_no"), bought);
		carts.remove(u.id);
		return StubServer.m("stats", all ? 0 : 2, "mark", "支付成功", "object", null);
	}

	/**
	 * What order out_trade_no bought (GET userId, out_trade_no): stats 0 with the bound phone, 1 when no
	 * phone is bound, 2 for no such order; cont = rows bought; each row with its lucky numbers.
	 */
	static Object order(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		List<Shop.Record> l = orders.get(p.get("out_trade_no"));
		if (l == null || l.isEmpty() || l.get(0).user != u) {
			return StubServer.m("stats", 2, "mark", "没有这个订单", "object", null);
		}
		List<Object> out = new ArrayList<>();
		int shares = 0;
		for (Shop.Record r : l) {
			List<String> nums = new ArrayList<>();
			for (long n = r.first; n < r.first + r.count; n++) {
				nums.add(String.valueOf(n));
			}
			shares += r.count;
			out.add(StubServer.m("productName", r.period.product.name, "period", r.period.no, "num", String.join(",", nums),
					"count", r.count, "phone", u.phone == null ? "" : u.phone));
		}
		boolean bound = u.phone != null && !u.phone.isEmpty();
		return StubServer.m("stats", bound ? 0 : 1, "cont", l.size(), "mark", "共参与" + shares + "人次，请等待揭晓",
				"object", out);
	}

	/** A WeChat order (GET userId, money): the fields the app hands to WeChat, and its orderid. */
	static Object wxOrder(Map<String, String> p, long now) throws Exception {
		WxOrder o = new WxOrder();
		o.user = Shop.user(p.get("userId"));
		int id = ++wxSeq;
		wxOrders.put(id, o);
		Map<String, Object> m = StubServer.m("appid", "wx0000000000000000", "noncestr", Long.toHexString(now * 31 + id),
				"package", "Sign=WXPay", "partnerid", "1000000001", "prepayid", "wx" + now + id, "timestamp",
				String.valueOf(now / 1000));
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, Object> e : m.entrySet()) {
			s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		StringBuilder sign = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.toString().getBytes("UTF-8"))) {
			sign.append(String.format("%02X", b));
		}
		m.put("sign", sign.toString());
		m.put("orderid", String.valueOf(id));
		return m;
	}

	/** Credits a paid top-up (GET userId, moeny, id = the WeChat orderid), once per order. */
	static Object addCard(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		WxOrder o = wxOrders.get(StubServer.num(p, "id", 0));
		if (o == null || o.credited || o.user != u) {
			return StubServer.m("stats", 1, "mark", "充值失败", "object", null);
		}
		o.credited = true;
		u.balance = money(new BigDecimal(u.balance).add(new BigDecimal(p.get("moeny"))));
		Shop.Recharge r = new Shop.Recharge();
		r.user = u;
		r.money = money(new BigDecimal(p.get("moeny")));
		r.time = now;
		Shop.recharges.add(r);
		return StubServer.ok("充值成功", u.balance);
	}

	/** The balance (GET userId) in mark. */
	static Object balance(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		if (u == null) {
			throw new IllegalArgumentException("no such user"); // answered 500, as for any request the server refuses
		}
		return StubServer.ok(u.balance, null);
	}

	/** Account details (GET id): the balance, all spent (xf) and all topped up (cz). */
	static Object details(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("id"));
		int xf = 0;
		for (Shop.Record r : Shop.records) {
			xf += r.user == u ? r.count : 0;
		}
		BigDecimal cz = BigDecimal.ZERO;
		for (Shop.Recharge r : Shop.recharges) {
			cz = r.user == u ? cz.add(new BigDecimal(r.money)) : cz;
		}
		return StubServer.ok("", StubServer.m("balance", u.balance, "xf", xf, "cz", money(cz)));
	}
}
