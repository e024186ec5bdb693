// Stand-in for the app's server, written for this project: the product detail's answers (a period's
// detail, its participation records, the records the lucky number was computed from, a product's past periods).
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DetailApi {

	static void register(Map<String, StubServer.Api> api) {
		api.put("/m/getProducts.action", DetailApi::detail);
		api.put("/m/Test1.action", DetailApi::records);
		api.put("/m/getWinnerDetails.action", DetailApi::rule);
		api.put("/m/oldForProduct.action", DetailApi::past);
	}

	/**
	 * Period detail (POST id = period id): cont is the ms left of the countdown (0 while selling and once
	 * drawn), latestlottery the winner once drawn; nextOne/nextPeriod name the product's open period;
	 * images are the product's two pictures.
	 */
	static Object detail(Map<String, String> p, long now) {
		Shop.Period per = Shop.periods.get(StubServer.num(p, "id", 0));
		if (per == null) {
			return StubServer.m("stats", 1, "mark", "没有这一期", "object", null);
		}
		Shop.Product pr = per.product;
		Object winner = null;
		if (per.winner != null) {
			winner = StubServer.m("userName", per.winner.name, "location", per.winner.ipLocation, "sscNumber", per.winner.ip,
					"buyNumberCount", count(per, per.winner), "announcedTime", Shop.time(per.drawAt), "randomNumber",
					String.valueOf(per.lucky));
		}
		// The next period opens at the sell-out, so a period counting down names it.
		Shop.Period next = pr.current == per ? null : pr.current;
		Map<String, Object> out = StubServer.ok("", StubServer.m("images", Arrays.asList(pr.image, pr.banner),
				"productName", pr.name, "productPrice", pr.price, "spellbuyCount", per.sold, "latestlottery", winner,
				"nextPeriod", next == null ? null : String.valueOf(next.no), "nextOne", next == null ? null : String.valueOf(next.id),
				"headImage", pr.image, "productType", pr.typeId, "productId", pr.id));
		out.put("cont", Shop.left(per, now));
		return out;
	}

	/** Participation records of a period (POST productId = period id, pageNo from 0, pageSize), newest first. */
	static Object records(Map<String, String> p, long now) {
		Shop.Period per = Shop.periods.get(StubServer.num(p, "productId", 0));
		List<Object> out = new ArrayList<>();
		if (per != null) {
			List<Shop.Record> l = new ArrayList<>(per.records);
			Collections.reverse(l);
			int size = StubServer.num(p, "pageSize", 10);
			for (Shop.Record r : StubServer.page(l, StubServer.num(p, "pageNo", 0) * size, size)) {
				out.add(StubServer.m("name", r.user.name, "ip_location", r.user.ipLocation, "ip", r.user.ip, "count", r.count,
						"buydate", Shop.time(r.time)));
			}
		}
		return StubServer.ok("", out);
	}

	/**
	 * The records of a sold-out period's draw (POST productId = period id): body = the 50 site records
	 * Shop.draw sums, head = the 5 before them, foot = the announcement; each newest first.
	 */
	static Object rule(Map<String, String> p, long now) {
		Shop.Period per = Shop.periods.get(StubServer.num(p, "productId", 0));
		if (per == null || per.drawAt == 0) {
			return StubServer.m("stats", 1, "mark", "本期还未满员", "object", null);
		}
		List<Object> foot = new ArrayList<>();
		foot.add(StubServer.m("date", Shop.time(per.drawAt), "userNmae", per.winner == null ? "" : per.winner.name));
		return StubServer.ok("", StubServer.m("head", rows(Math.max(0, per.ruleFrom - 5), per.ruleFrom), "body",
				rows(per.ruleFrom, per.ruleTo), "foot", foot));
	}

	static List<Object> rows(int from, int to) {
		List<Object> out = new ArrayList<>();
		for (int i = to - 1; i >= from; i--) {
			Shop.Record r = Shop.records.get(i);
			out.add(StubServer.m("date", Shop.time(r.time), "userNmae", r.user.name));
		}
		return out;
	}

	/** Past periods of a product (GET productId = product id, pageNo from 0, pageSize): the drawn ones, newest first. */
	static Object past(Map<String, String> p, long now) {
		Shop.Product pr = Shop.products.get(StubServer.num(p, "productId", 0));
		List<Shop.Period> l = new ArrayList<>();
		if (pr != null) {
			for (Shop.Period per : pr.periods) {
				if (per.winner != null) {
					l.add(0, per);
				}
			}
		}
		int size = StubServer.num(p, "pageSize", 10);
		List<Object> out = new ArrayList<>();
		for (Shop.Period per : StubServer.page(l, StubServer.num(p, "pageNo", 0) * size, size)) {
			out.add(StubServer.m("period", per.no, "buydate", Shop.time(per.drawAt), "name", per.winner.name, "winNo", per.lucky,
					"count", count(per, per.winner), "ip_location", per.winner.ipLocation, "ip", per.winner.ip, "image",
					per.winner.face));
		}
		return StubServer.ok("", out);
	}

	/** Shares user u holds in period per. */
	static int count(Shop.Period per, Shop.User u) {
		int n = 0;
		for (Shop.Record r : per.records) {
			if (r.user == u) {
				n += r.count;
			}
		}
		return n;
	}
}
