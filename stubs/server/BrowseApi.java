// Stand-in for the app's server, written for this project: the browsing answers (categories, the
// products of a category, share orders, and the HTML pages of an announcement and of a product's
// picture-text detail). Shares live in the list below; other endpoints may append to it.
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowseApi {

	/** One share order: a user's words and pictures about a product. */
	static class Share { int productId, userId; String title, content; long time; List<String> images = new ArrayList<>(); }

	/** Every share of the site, in order of making (newest last). */
	static final List<Share> shares = new ArrayList<>();

	static void register(Map<String, StubServer.Api> api) {
		api.put("/m/getTypeList.action", BrowseApi::types);
		api.put("/m/getProductsList.action", BrowseApi::products);
		api.put("/m/getShare.action", BrowseApi::shares);
		api.put("/m/newGetShare.action", BrowseApi::shares);
		api.put("/news/index.action", BrowseApi::notice);
		api.put("/showDetail.action", BrowseApi::detail);
	}

	/** Seed line: share|productId|userId|secondsAgo|title|content|image colours (rrggbb, comma-separated). */
	static void seed(String[] f, long now) {
		Share s = new Share();
		s.productId = Integer.parseInt(f[1]);
		s.userId = Integer.parseInt(f[2]);
		s.time = now - Long.parseLong(f[3]) * 1000;
		s.title = f[4];
		s.content = f[5];
		for (String c : f[6].split(",")) {
			String path = "/images/share" + (shares.size() + 1) + "_" + (s.images.size() + 1) + ".png";
			Shop.images.put(path, new int[] { Integer.parseInt(c, 16), 300, 300 });
			s.images.add(path);
		}
		shares.add(s);
	}

	/** Categories (GET, no params): {typeId, typeName}; 1000 is all products. */
	static Object types(Map<String, String> p, long now) {
		List<Object> out = new ArrayList<>();
		for (Shop.Type t : Shop.types) {
			out.add(StubServer.m("typeId", t.id, "typeName", t.name));
		}
		return StubServer.ok("", out);
	}

	/** Products of a category (GET id, typeId; 1000 = all): each product's open period, while it sells. */
	static Object products(Map<String, String> p, long now) {
		int type = StubServer.num(p, "typeId", 1000);
		List<Object> out = new ArrayList<>();
		for (Shop.Product pr : Shop.products.values()) {
			Shop.Period per = pr.current;
			if ((type == 1000 || pr.typeId == type) && per.sold < pr.price) {
				// The cart reads spellbuyproductid, the tap to the detail reads spellbuyProductId.
				out.add(StubServer.m("productId", pr.id, "spellbuyproductid", per.id, "spellbuyProductId", per.id,
						"productName", pr.name, "productTitle", pr.title, "productPrice", pr.price, "currentBuyCount",
						per.sold, "headImage", pr.image, "productType", pr.typeId));
			}
		}
		return StubServer.ok("", out);
	}

	/** Shares (POST pageNo from 0, pageSize; productId for one product's shares), newest first. */
	static Object shares(Map<String, String> p, long now) {
		int product = StubServer.num(p, "productId", 0);
		List<Object> out = new ArrayList<>();
		for (int i = shares.size() - 1; i >= 0; i--) {
			Share s = shares.get(i);
			if (product == 0 || s.productId == product) {
				out.add(StubServer.m("userName", Shop.users.get(s.userId).name, "shareDate", Shop.time(s.time).substring(0, 19),
						"shareTitle", s.title, "shareContent", s.content, "shareImages", String.join(",", s.images)));
			}
		}
		int size = StubServer.num(p, "pageSize", 10);
		return StubServer.ok("", StubServer.page(out, StubServer.num(p, "pageNo", 0) * size, size));
	}

	/** An announcement's page (GET id), HTML. */
	static Object notice(Map<String, String> p, long now) {
		for (String[] n : Shop.notices) {
			if (n[0].equals(p.get("id"))) {
				return page(n[1], "<h3>" + n[1] + "</h3><p>" + n[2] + "</p>");
			}
		}
		return page("公告", "<p>没有这条公告</p>");
	}

	/** A period's picture-text detail (GET spellbuyProductId), HTML: the product's words and pictures. */
	static Object detail(Map<String, String> p, long now) {
		Shop.Product pr = Shop.periods.get(StubServer.num(p, "spellbuyProductId", 0)).product;
		return page(pr.name, "<h3>" + pr.name + "</h3><p>" + pr.title + "</p><p>总需" + pr.price + "人次</p><img src=\""
				+ pr.image + "\" width=\"100%\"/><img src=\"" + pr.banner + "\" width=\"100%\"/>");
	}

	/** A String starting with "<" is sent as text/html (see StubServer.handle). */
	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
				+ title + "</title></head><body>" + body + "</body></html>";
	}
}
