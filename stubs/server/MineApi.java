// Stand-in for the app's server, written for this project: the "mine" endpoints (my records, a purchase's
// lucky numbers, winnings, spending and top-up lists, my share orders and the share upload), answered from
// Shop's purchase records, periods and top-ups; shares go to BrowseApi's list.
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MineApi {

	static void register(Map<String, StubServer.Api> api) {
		api.put("/m/userBuyAjaxPage.action", MineApi::records);
		api.put("/m/getBuyProductDetails.action", MineApi::buyDetails);
		api.put("/m/userRaffleAjaxPage.action", MineApi::winnings);
		api.put("/m/selectXF.action", MineApi::spending);
		api.put("/m/selectCZ.action", MineApi::recharges);
		api.put("/m/userPostAjaxPage.action", MineApi::myShares);
		api.put("/m/goToShare.action", MineApi::goToShare);
	}

	static Shop.User user(Map<String, String> p, String key) {
		return Shop.user(p.get(key));
	}

	/** The user's purchase records, newest first. */
	static List<Shop.Record> recordsOf(Shop.User u) {
		List<Shop.Record> l = new ArrayList<>();
		for (int i = Shop.records.size() - 1; i >= 0; i--) {
			if (Shop.records.get(i).user == u) {
				l.add(Shop.records.get(i));
			}
		}
		return l;
	}

	/** The order (out_trade_no) that paid for a record; "R" + its place in the site's records for one without. */
	static String tradeNo(Shop.Record r) {
		for (Map.Entry<String, List<Shop.Record>> e : CartApi.orders.entrySet()) {
			if (e.getValue().contains(r)) {
				return e.getKey();
			}
		}
		return "R" + (Shop.records.indexOf(r) + 1);
	}

	static <T> List<T> page(Map<String, String> p, List<T> l) {
		int size = StubServer.num(p, "pageSize", 10);
		return StubServer.page(l, StubServer.num(p, "pageNo", 0) * size, size);
	}

	/**
	 * My records (GET pageNo from 0, pageSize, userId, choose 3 all / 2 not yet announced / 1 announced):
	 * {status, object: one row per purchase}; buyStatus 0 selling, 2 counting down, 1 announced.
	 */
	static Object records(Map<String, String> p, long now) {
		int choose = StubServer.num(p, "choose", 3);
		List<Shop.Record> l = new ArrayList<>();
		for (Shop.Record r : recordsOf(user(p, "userId"))) {
			if (choose == 3 || (choose == 2) == (r.period.winner == null)) {
				l.add(r);
			}
		}
		List<Object> out = new ArrayList<>();
		for (Shop.Record r : page(p, l)) {
			Shop.Period per = r.period;
			Shop.User w = per.winner;
			out.add(StubServer.m("productImg", per.product.image, "productName", per.product.name, "productPeriod", per.no,
					"productPrice", per.product.price, "spellbuyCount", per.sold, "productType", per.product.typeId,
					"buyStatus", w != null ? 1 : per.drawAt > 0 ? 2 : 0, "winUser", w == null ? "" : w.name,
					"winId", w == null ? "" : String.valueOf(per.lucky), "winUserIp", w == null ? "" : w.ip,
					"winUserAddress", w == null ? "" : w.ipLocation, "out_trade_no", tradeNo(r), "spellbuyProductId", per.id));
		}
		return StubServer.m("status", 0, "mark", "", "object", out);
	}

	/** One purchase (GET choose = spellbuyProductId, out_trade_no): time, count, period, name, its lucky numbers. */
	static Object buyDetails(Map<String, String> p, long now) {
		for (Shop.Record r : Shop.records) {
			if (tradeNo(r).equals(p.get("out_trade_no")) && String.valueOf(r.period.id).equals(p.get("choose"))) {
				List<String> nums = new ArrayList<>();
				for (long n = r.first; n < r.first + r.count; n++) {
					nums.add(String.valueOf(n));
				}
				return StubServer.ok("", StubServer.m("time", Shop.time(r.time), "count", r.count, "period", r.period.no,
						"productName", r.period.product.name, "num", String.join(",", nums)));
			}
		}
		return StubServer.m("stats", 1, "mark", "没有这条记录", "object", null);
	}

	/** Winnings (GET pageNo from 0, pageSize, id): {status, object: the periods the user won, newest draw first}. */
	static Object winnings(Map<String, String> p, long now) {
		Shop.User u = user(p, "id");
		List<Shop.Period> l = new ArrayList<>();
		for (Shop.Period per : Shop.periods.values()) {
			if (per.winner != null && per.winner == u) {
				l.add(per);
			}
		}
		l.sort((a, b) -> Long.compare(b.drawAt, a.drawAt));
		List<Object> out = new ArrayList<>();
		for (Shop.Period per : page(p, l)) {
			out.add(StubServer.m("productImg", per.product.image, "productName", per.product.name, "winDate",
					Shop.time(per.drawAt), "winId", String.valueOf(per.lucky), "spellbuyProductId", per.id));
		}
		return StubServer.m("status", 0, "mark", "", "object", out);
	}

	/** Spending (GET pageNo from 0, pageSize, id): one row per purchase, newest first, one coin a share. */
	static Object spending(Map<String, String> p, long now) {
		List<Object> out = new ArrayList<>();
		for (Shop.Record r : page(p, recordsOf(user(p, "id")))) {
			out.add(StubServer.m("productName", "(第" + r.period.no + "期)" + r.period.product.name, "money", r.count));
		}
		return StubServer.ok("", out);
	}

	/** Top-ups (GET id, pageNo from 0, pageSize): newest first, date and amount ("moeny", as the app reads it). */
	static Object recharges(Map<String, String> p, long now) {
		Shop.User u = user(p, "id");
		List<Shop.Recharge> l = new ArrayList<>();
		for (int i = Shop.recharges.size() - 1; i >= 0; i--) {
			if (Shop.recharges.get(i).user == u) {
				l.add(Shop.recharges.get(i));
			}
		}
		List<Object> out = new ArrayList<>();
		for (Shop.Recharge r : page(p, l)) {
			out.add(StubServer.m("date", Shop.time(r.time).substring(0, 19), "moeny", r.money));
		}
		return StubServer.ok("", out);
	}

	/** The period each uploaded share is about (BrowseApi's shares name only the product). */
	static final Map<BrowseApi.Share, Shop.Period> sharedPeriods = new IdentityHashMap<>();

	/** The period a share is about: as uploaded, or the sharer's last win of the product before it was made. */
	static Shop.Period period(BrowseApi.Share s) {
		Shop.Period found = sharedPeriods.get(s);
		if (found == null) {
			for (Shop.Period per : Shop.products.get(s.productId).periods) {
				if (per.winner != null && per.winner.id == s.userId && per.drawAt <= s.time) {
					found = per;
				}
			}
		}
		return found;
	}

	static boolean shared(Shop.Period per) {
		for (BrowseApi.Share s : BrowseApi.shares) {
			if (period(s) == per) {
				return true;
			}
		}
		return false;
	}

	/**
	 * My share orders (GET pageNo from 0, pageSize, id, choose 2 won periods not yet shared / 1 my shares):
	 * rows with an empty shareTitle are the ones still to share.
	 */
	static Object myShares(Map<String, String> p, long now) {
		Shop.User u = user(p, "id");
		List<Object> out = new ArrayList<>();
		if (StubServer.num(p, "choose", 1) == 2) {
			List<Shop.Period> l = new ArrayList<>();
			for (Shop.Period per : Shop.periods.values()) {
				if (per.winner != null && per.winner == u && !shared(per)) {
					l.add(per);
				}
			}
			l.sort((a, b) -> Long.compare(b.drawAt, a.drawAt));
			for (Shop.Period per : page(p, l)) {
				out.add(row(u, per.product, per, "", "", ""));
			}
		} else {
			List<BrowseApi.Share> l = new ArrayList<>();
			for (int i = BrowseApi.shares.size() - 1; i >= 0; i--) {
				if (u != null && BrowseApi.shares.get(i).userId == u.id) {
					l.add(BrowseApi.shares.get(i));
				}
			}
			for (BrowseApi.Share s : page(p, l)) {
				out.add(row(u, Shop.products.get(s.productId), period(s), s.title, s.content, String.join(",", s.images)));
			}
		}
		return StubServer.ok("", out);
	}

	/** One row of my share orders; per may be null for a share of a period the sharer did not win. */
	static Map<String, Object> row(Shop.User u, Shop.Product pr, Shop.Period per, String title, String content, String images) {
		return StubServer.m("userId", String.valueOf(u.id), "userName", u.name, "userFace", u.face, "productId", pr.id,
				"productName", pr.name, "productPeriod", per == null ? "" : per.no, "spellbuyProductId", per == null ? "" : per.id,
				"announcedTime", per == null ? "" : Shop.time(per.drawAt).substring(0, 19), "shareTitle", title,
				"shareContent", content, "shareImages", images);
	}

	/**
	 * Share upload (multipart POST): text parts shareinfo.sproductId, shareinfo.shareTitle, shareinfo.userId,
	 * shareinfo.shareContent, choose (= the won period's spellbuyProductId), imagesFileName[i]; file parts
	 * images[i]. Only the period's winner shares it, once. The pictures are served at /images/share*.jpg.
	 */
	static Object goToShare(Map<String, String> p, long now) {
		Map<String, String> parts = parts(p.get("multipart"));
		Shop.User u = Shop.users.get(Integer.parseInt(text(parts, "shareinfo.userId")));
		Shop.Period per = Shop.periods.get(Integer.parseInt(text(parts, "choose")));
		if (u == null || per == null || per.winner != u || shared(per)) {
			return StubServer.m("stats", 1, "mark", "不能晒这一期", "object", null);
		}
		BrowseApi.Share s = new BrowseApi.Share();
		s.productId = per.product.id;
		s.userId = u.id;
		s.title = text(parts, "shareinfo.shareTitle");
		s.content = text(parts, "shareinfo.shareContent");
		s.time = now;
		for (int i = 0; parts.containsKey("images[" + i + "]"); i++) {
			// served as they came (the bytes are the app's JPEG copies)
			String path = "/images/share" + (BrowseApi.shares.size() + 1) + "_" + (i + 1) + ".jpg";
			StubServer.pngs.put(path, parts.get("images[" + i + "]").getBytes(StandardCharsets.ISO_8859_1));
			Shop.images.put(path, new int[] { 0, 0, 0 });
			s.images.add(path);
		}
		BrowseApi.shares.add(s);
		sharedPeriods.put(s, per);
		return StubServer.ok("晒单成功", null);
	}

	/** A text part, UTF-8. */
	static String text(Map<String, String> parts, String name) {
		return new String(parts.get(name).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");

	/**
	 * A multipart body (its bytes as ISO-8859-1 chars), split into its parts: name -> content (the same
	 * chars). The body starts with "--" + boundary.
	 */
	static Map<String, String> parts(String body) {
		Map<String, String> out = new LinkedHashMap<>();
		String delim = "\r\n" + body.substring(0, body.indexOf("\r\n"));
		int at = delim.length();
		for (int end; (end = body.indexOf(delim, at)) >= 0; at = end + delim.length() + 2) {
			String part = body.substring(at, end);
			int h = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(part.substring(0, h));
			if (name.find()) {
				out.put(name.group(1), part.substring(h + 4));
			}
		}
		return out;
	}
}
