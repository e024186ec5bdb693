// Stand-in for the app's server (/m/*.action), written for this project: a small HTTP server on the JDK
// (com.sun.net.httpserver) that answers the paths the app sends with the JSON its callers read, and serves
// solid-colour PNGs for the image paths it hands out.
// Run: java -cp <dir> StubServer <port> <seed file> [countdown seconds]  (or -Dcountdown=<s>; default 180)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import javax.imageio.ImageIO;

public class StubServer {

	/** One endpoint: the request's parameters (query and form body) in, the object to write as JSON out. */
	interface Api {
		Object call(Map<String, String> p, long now) throws Exception;
	}

	/** Dispatch table: path (without the query) -> endpoint. */
	static final Map<String, Api> API = new LinkedHashMap<>();
	static {
		API.put("/m/imageList.action", StubServer::imageList);
		API.put("/m/lotteryproductutilList.action", StubServer::newest);
		API.put("/m/gethotList.action", StubServer::hotList);
		API.put("/m/getTitleForAPP.action", StubServer::notices);
		API.put("/m/login.action", StubServer::login);
		CartApi.register(API);
		BrowseApi.register(API);
		MineApi.register(API);
		DetailApi.register(API);
		AccountApi.register(API);
	}

	static final Map<String, byte[]> pngs = new HashMap<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		Shop.countdownMs = Long.parseLong(args.length > 2 ? args[2] : System.getProperty("countdown", "180")) * 1000;
		Shop.load(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		// Draws each period when its countdown ends, also with no request coming in.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				Shop.settle(System.currentTimeMillis());
			}
		}, 500, 500);
		System.out.println("StubServer on 127.0.0.1:" + args[0] + ", countdown " + Shop.countdownMs / 1000 + " s");
	}

	static void handle(HttpExchange x) {
		try {
			String path = x.getRequestURI().getPath();
			Map<String, String> p = params(x);
			System.out.println(x.getRequestMethod() + " " + path + " " + p);
			Api api = API.get(path);
			if (api != null) {
				String body;
				synchronized (Shop.class) {
					long now = System.currentTimeMillis();
					Shop.settle(now);
					Object r = api.call(p, now);
					// an endpoint that answers a String starting with "<" serves an HTML page
					body = r instanceof String && ((String) r).startsWith("<") ? (String) r : json(r);
				}
				send(x, 200, body.startsWith("<") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8",
						body.getBytes(StandardCharsets.UTF_8));
			} else if (Shop.images.containsKey(path)) {
				send(x, 200, "image/png", png(path));
			} else {
				send(x, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	static void send(HttpExchange x, int code, String type, byte[] b) throws Exception {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	/** Query and urlencoded body; leading "?"s are dropped, since the app's paths already end in "?". */
	static Map<String, String> params(HttpExchange x) throws Exception {
		Map<String, String> p = new HashMap<>();
		parse(p, x.getRequestURI().getRawQuery());
		String ct = x.getRequestHeaders().getFirst("Content-Type");
		byte[] body = x.getRequestBody().readAllBytes();
		if (body.length > 0 && (ct == null || !ct.startsWith("multipart"))) {
			parse(p, new String(body, StandardCharsets.UTF_8));
		} else if (body.length > 0) {
			// a multipart body as it came (bytes as ISO-8859-1 chars), for the endpoint to split
			p.put("multipart", new String(body, StandardCharsets.ISO_8859_1));
		}
		return p;
	}

	static void parse(Map<String, String> p, String s) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			kv = kv.replaceFirst("^\\?+", "");
			if (kv.isEmpty()) {
				continue;
			}
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(i < 0 ? "" : kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	static int num(Map<String, String> p, String key, int def) {
		String v = p.get(key);
		return v == null || v.isEmpty() ? def : Integer.parseInt(v);
	}

	static <T> List<T> page(List<T> l, int from, int size) {
		return l.subList(Math.min(Math.max(from, 0), l.size()), Math.min(Math.max(from, 0) + size, l.size()));
	}

	/************************************ JSON ************************************/

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The envelope most callers read. */
	static Map<String, Object> ok(String mark, Object object) {
		return m("stats", 0, "mark", mark, "object", object);
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				str(b, e.getKey().toString());
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			String sep = "";
			for (Object e : (List<?>) o) {
				b.append(sep);
				write(b, e);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			str(b, o.toString());
		}
	}

	static void str(StringBuilder b, String s) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c == '\n') {
				b.append("\\n");
			} else if (c == '\r') {
				b.append("\\r");
			} else if (c == '\t') {
				b.append("\\t");
			} else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}

	/************************************ images ************************************/

	static synchronized byte[] png(String path) throws Exception {
		byte[] b = pngs.get(path);
		if (b == null) {
			int[] spec = Shop.images.get(path);
			BufferedImage img = new BufferedImage(spec[1], spec[2], BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(spec[0]));
			g.fillRect(0, 0, spec[1], spec[2]);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			b = out.toByteArray();
			pngs.put(path, b);
		}
		return b;
	}

	/************************************ endpoints ************************************/

	/** Home banner (GET, no params): a bare list of {proImg, spellbuyProductId}. */
	static Object imageList(Map<String, String> p, long now) {
		List<Object> l = new ArrayList<>();
		for (Shop.Product pr : Shop.banners) {
			l.add(m("proImg", pr.banner, "spellbuyProductId", pr.current.id));
		}
		return l;
	}

	/**
	 * Just announced (POST pageNo from 0, choose=1; pageSize optional): sold-out periods, newest first;
	 * lotteryProductEndDate is the ms left of the countdown as a string, "0" once drawn.
	 */
	static Object newest(Map<String, String> p, long now) {
		List<Shop.Period> l = new ArrayList<>();
		for (Shop.Period per : Shop.periods.values()) {
			if (per.drawAt > 0) {
				l.add(per);
			}
		}
		l.sort(Comparator.comparingLong((Shop.Period per) -> per.soldAt).reversed());
		int size = num(p, "pageSize", 10);
		List<Object> out = new ArrayList<>();
		if (num(p, "choose", 1) == 2) {
			// Newest tab: {lotteryproductutils: counting down (jiujiu 2), latestlottery: announced (jiujiu 1)}.
			List<Object> counting = new ArrayList<>();
			for (Shop.Period per : page(l, num(p, "pageNo", 0) * size, size)) {
				Shop.Product pr = per.product;
				if (per.winner == null) {
					counting.add(m("jiujiu", 2, "lotteryProductId", per.id, "lotteryProductName", pr.name, "lotteryProductImg",
							pr.image, "lotteryProductType", pr.typeId, "lotteryProductPrice", pr.price, "endTime",
							String.valueOf(Shop.left(per, now))));
				} else {
					out.add(m("jiujiu", 1, "spellbuyProductId", per.id, "productName", pr.name, "productImg", pr.image,
							"productType", pr.typeId, "userName", per.winner.name, "productPrice", pr.price, "randomNumber",
							per.lucky, "announcedTime", Shop.time(per.drawAt)));
				}
			}
			return ok("", m("lotteryproductutils", counting, "latestlottery", out));
		}
		for (Shop.Period per : page(l, num(p, "pageNo", 0) * size, size)) {
			out.add(m("lotteryProductId", per.id, "lotteryProductPeriod", per.no, "lotteryProductName", per.product.name,
					"lotteryProductImg", per.product.image, "lotteryProductEndDate", String.valueOf(Shop.left(per, now)),
					"userName", per.winner == null ? "" : per.winner.name));
		}
		return ok("", out);
	}

	/** Hot list (POST pageNo from 1, pageSize): the open periods, the most sold (by share) first. */
	static Object hotList(Map<String, String> p, long now) {
		List<Shop.Period> l = new ArrayList<>();
		for (Shop.Product pr : Shop.products.values()) {
			if (pr.current.sold < pr.price) {
				l.add(pr.current);
			}
		}
		l.sort(Comparator.comparingDouble((Shop.Period per) -> -(double) per.sold / per.product.price));
		int size = num(p, "pageSize", 100);
		List<Object> out = new ArrayList<>();
		for (Shop.Period per : page(l, (num(p, "pageNo", 1) - 1) * size, size)) {
			Shop.Product pr = per.product;
			out.add(m("productId", pr.id, "spellbuyProductId", per.id, "productName", pr.name, "allNeed", pr.price,
					"currentBuyCount", per.sold, "headImage", pr.image, "productType", pr.typeId));
		}
		return ok("", out);
	}

	/** Announcements (GET, no params): {title_id, title_title, title_content}, newest first. */
	static Object notices(Map<String, String> p, long now) {
		List<Object> out = new ArrayList<>();
		for (int i = Shop.notices.size() - 1; i >= 0; i--) {
			String[] n = Shop.notices.get(i);
			out.add(m("title_id", Integer.parseInt(n[0]), "title_title", n[1], "title_content", n[2]));
		}
		return ok("", out);
	}

	/** Login (POST userName = name or phone, pwd): stats 3 with the user, or stats 1 with a message. */
	static Object login(Map<String, String> p, long now) {
		for (Shop.User u : Shop.users.values()) {
			if ((u.phone.equals(p.get("userName")) || u.name.equals(p.get("userName"))) && u.pwd.equals(p.get("pwd"))) {
				return m("stats", 3, "mark", "登录成功", "object", m("userId", String.valueOf(u.id), "BALANCE", u.balance,
						"userPwd", u.pwd, "phone", u.phone, "userName", u.name, "location", u.location, "realName", u.realName,
						"faceImg", u.face));
			}
		}
		return m("stats", 1, "mark", "用户名或密码错误", "object", null);
	}
}
