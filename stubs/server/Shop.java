// Stand-in for the app's server (/m/*.action), written for this project: the shop's data held in memory
// (categories, products, periods, purchase records, notices, users), seeded from a plain data file,
// with the one purchase path and the draw.
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Shop {

	static class Type { int id; String name; }
	static class User { int id; String name, phone, pwd, balance, location, realName, ip, ipLocation, face; }
	static class Product { int id, typeId, price; String name, title, image, banner; Period current; List<Period> periods = new ArrayList<>(); }
	/** One period of a product (its id is the app's spellbuyProductId); drawAt is 0 until sold out. */
	static class Period { int id, no, sold, ruleFrom, ruleTo; long soldAt, drawAt, lucky; Product product; User winner; List<Record> records = new ArrayList<>(); }
	/** One purchase: count shares holding the lucky numbers first .. first+count-1. */
	static class Record { User user; Period period; int count; long first, time; }
	/** One top-up credited to a user (money like "10.00"). */
	static class Recharge { User user; String money; long time; }

	static final List<Type> types = new ArrayList<>();
	static final Map<Integer, User> users = new LinkedHashMap<>();
	static final Map<Integer, Product> products = new LinkedHashMap<>();
	static final Map<Integer, Period> periods = new LinkedHashMap<>();
	/** Every purchase record of the site, in order of purchase. */
	static final List<Record> records = new ArrayList<>();
	/** Every top-up, in order. */
	static final List<Recharge> recharges = new ArrayList<>();
	static final List<Product> banners = new ArrayList<>();
	static final List<String[]> notices = new ArrayList<>();
	/** Image path -> {rgb, width, height}. */
	static final Map<String, int[]> images = new LinkedHashMap<>();
	static long countdownMs = 180000;
	static int periodSeq = 100;

	/** The user with that id, or null for none. */
	static User user(String id) {
		return id == null || id.isEmpty() ? null : users.get(Integer.parseInt(id));
	}

	static Period open(Product pr) {
		Period p = new Period();
		p.id = ++periodSeq;
		p.product = pr;
		p.no = pr.periods.size() + 1;
		pr.periods.add(p);
		pr.current = p;
		periods.put(p.id, p);
		return p;
	}

	/**
	 * The one purchase path: count shares of period p for user u at time t. Each share takes the next
	 * lucky number from 10000001; the share that sells the period out starts its countdown and opens the
	 * product's next period. Returns the record, or null when nothing is left in the period.
	 */
	static synchronized Record buy(User u, Period p, int count, long t) {
		int n = Math.min(count, p.product.price - p.sold);
		if (n <= 0) {
			return null;
		}
		Record r = new Record();
		r.user = u;
		r.period = p;
		r.count = n;
		r.first = 10000001 + p.sold;
		r.time = t;
		p.sold += n;
		p.records.add(r);
		records.add(r);
		if (p.sold == p.product.price) {
			p.soldAt = t;
			p.ruleTo = records.size();
			p.ruleFrom = Math.max(0, p.ruleTo - 50);
			p.drawAt = t + countdownMs;
			open(p.product);
		}
		return r;
	}

	/** Draws every period whose countdown has ended by now. */
	static synchronized void settle(long now) {
		for (Period p : new ArrayList<>(periods.values())) {
			if (p.winner == null && p.drawAt > 0 && p.drawAt <= now) {
				draw(p);
			}
		}
	}

	/** The last 50 records of the site up to the sell-out: sum of HHmmssSSS, mod price, + 10000001. */
	static void draw(Period p) {
		long sum = 0;
		for (Record r : records.subList(p.ruleFrom, p.ruleTo)) {
			sum += Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(r.time)));
		}
		p.lucky = sum % p.product.price + 10000001;
		for (Record r : p.records) {
			if (p.lucky >= r.first && p.lucky < r.first + r.count) {
				p.winner = r.user;
			}
		}
		System.out.println("draw period " + p.id + " (product " + p.product.id + " #" + p.no + "): " + (p.ruleTo - p.ruleFrom)
				+ " records, sum " + sum + " % " + p.product.price + " + 10000001 = " + p.lucky + ", winner " + p.winner.name);
	}

	/** Remaining countdown in ms (0 once drawn or while still selling). */
	static long left(Period p, long now) {
		return p.winner == null && p.drawAt > 0 ? Math.max(0, p.drawAt - now) : 0;
	}

	static String time(long t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(t));
	}

	/** Reads the seed file: lines of fields split by "|", "#" starts a comment (see the seed file). */
	static synchronized void load(String file) throws Exception {
		long now = System.currentTimeMillis();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "type": {
				Type t = new Type();
				t.id = Integer.parseInt(f[1]);
				t.name = f[2];
				types.add(t);
				break;
			}
			case "product": {
				Product pr = new Product();
				pr.id = Integer.parseInt(f[1]);
				pr.typeId = Integer.parseInt(f[2]);
				pr.price = Integer.parseInt(f[3]);
				pr.name = f[5];
				pr.title = f[6];
				pr.image = "/images/product" + pr.id + ".png";
				pr.banner = "/images/banner" + pr.id + ".png";
				int rgb = Integer.parseInt(f[4], 16);
				images.put(pr.image, new int[] { rgb, 200, 200 });
				images.put(pr.banner, new int[] { rgb, 720, 300 });
				products.put(pr.id, pr);
				open(pr);
				break;
			}
			case "user": {
				User u = new User();
				u.id = Integer.parseInt(f[1]);
				u.name = f[2];
				u.phone = f[3];
				u.pwd = f[4];
				u.balance = f[5];
				u.face = "/images/face" + u.id + ".png";
				images.put(u.face, new int[] { Integer.parseInt(f[6], 16), 100, 100 });
				u.location = f[7];
				u.realName = f[8];
				u.ip = f[9];
				u.ipLocation = f[10];
				users.put(u.id, u);
				break;
			}
			case "buy": {
				long t = now - Math.round(Double.parseDouble(f[4]) * 1000);
				settle(t);
				if (buy(users.get(Integer.parseInt(f[2])), products.get(Integer.parseInt(f[1])).current, Integer.parseInt(f[3]), t) == null) {
					System.out.println("seed: nothing left to buy in: " + line);
				}
				break;
			}
			case "banner":
				banners.add(products.get(Integer.parseInt(f[1])));
				break;
			case "notice":
				notices.add(new String[] { f[1], f[2], f[3] });
				break;
			case "share":
				BrowseApi.seed(f, now);
				break;
			}
		}
		settle(now);
	}
}
