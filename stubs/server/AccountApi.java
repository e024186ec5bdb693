// Stand-in for the app's server, written for this project: the account endpoints (SMS codes, registering,
// third-party login, the password, the bound phone, the nickname, the delivery address and the daily
// sign-in reward), kept on Shop's users; the balance is Shop.User.balance.
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {

	/** A code sent by SMS: the same code is sent again until it expires. */
	static class Code { String code; long until; }

	static final Map<String, Code> codes = new HashMap<>();
	/** cardName + ":" + cardValue -> the user a third-party account logs in as. */
	static final Map<String, Shop.User> cards = new HashMap<>();
	/** userId -> {address, city, consignee, phone}. */
	static final Map<Integer, String[]> addresses = new HashMap<>();
	/** userId -> {day, reward} of the last sign-in. */
	static final Map<Integer, String[]> signIns = new HashMap<>();
	static final Random random = new Random();
	static final long CODE_MS = 5 * 60 * 1000;

	static void register(Map<String, StubServer.Api> api) {
		api.put("/m/sendSMS.action", AccountApi::sendSms);
		api.put("/m/reg.action", AccountApi::reg);
		api.put("/m/loginThird.action", AccountApi::loginThird);
		api.put("/m/updatePassWord.action", AccountApi::password);
		api.put("/m/setMyPhone.action", AccountApi::phone);
		api.put("/m/updateName.action", AccountApi::name);
		api.put("/m/updateAddress.action", AccountApi::updateAddress);
		api.put("/m/getUserByAddress.action", AccountApi::address);
		api.put("/m/rand.action", AccountApi::signIn);
		api.put("/m/getUserRandStats.action", AccountApi::signInStats);
	}

	static Shop.User byPhone(String phone) {
		for (Shop.User u : Shop.users.values()) {
			if (phone != null && !phone.isEmpty() && phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	static Map<String, Object> fail(String mark) {
		return StubServer.m("stats", 1, "mark", mark, "object", null);
	}

	/** A new user with a generated face image. */
	static Shop.User newUser(String name, String phone, String pwd) {
		Shop.User u = new Shop.User();
		u.id = 1;
		for (int id : Shop.users.keySet()) {
			u.id = Math.max(u.id, id + 1);
		}
		u.name = name;
		u.phone = phone;
		u.pwd = pwd;
		u.balance = "0.00";
		u.face = "/images/face" + u.id + ".png";
		Shop.images.put(u.face, new int[] { random.nextInt(0x1000000), 100, 100 });
		u.location = u.realName = u.ip = u.ipLocation = "";
		Shop.users.put(u.id, u);
		return u;
	}

	/**
	 * SMS code (GET phone, choose "1" for a phone of any kind, none for registering): "stats" and "mark" both
	 * carry the 6-digit code; for registering, a phone already taken gets stats 0 and a message.
	 */
	static Object sendSms(Map<String, String> p, long now) {
		String phone = p.get("phone");
		if (p.get("choose") == null && byPhone(phone) != null) {
			return StubServer.m("stats", 0, "mark", "该手机号已注册", "object", null);
		}
		Code c = codes.get(phone);
		if (c == null || c.until < now) {
			c = new Code();
			c.code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(phone, c);
		}
		c.until = now + CODE_MS;
		System.out.println("SMS to " + phone + ": 验证码" + c.code);
		return StubServer.m("stats", Integer.parseInt(c.code), "mark", c.code, "object", null);
	}

	/** Whether code is the unexpired code last sent by SMS to phone. */
	static boolean codeOk(String phone, String code, long now) {
		Code c = codes.get(phone);
		return c != null && c.until >= now && c.code.equals(code);
	}

	/**
	 * Register (POST phone, pwd, stats, code = the SMS code sent to phone): stats 0 and the new user, or stats 1
	 * when the phone is taken or the code is not that phone's.
	 */
	static Object reg(Map<String, String> p, long now) {
		if (byPhone(p.get("phone")) != null) {
			return fail("该手机号已注册");
		}
		if (!codeOk(p.get("phone"), p.get("code"), now)) {
			return fail("验证码不正确");
		}
		newUser(p.get("phone"), p.get("phone"), p.get("pwd"));
		return StubServer.ok("注册成功", null);
	}

	/** The user as login answers it. */
	static Map<String, Object> login(Shop.User u) {
		return StubServer.m("stats", 3, "mark", "登录成功", "object", StubServer.m("userId", String.valueOf(u.id), "BALANCE",
				u.balance, "userPwd", u.pwd, "phone", u.phone, "userName", u.name, "location", u.location, "realName",
				u.realName, "faceImg", u.face));
	}

	/**
	 * Third-party login (GET cardName, cardValue = the platform's user id, userName, faceImg, phone): the user
	 * of that account, made on its first login; answered as login is.
	 */
	static Object loginThird(Map<String, String> p, long now) {
		String key = p.get("cardName") + ":" + p.get("cardValue");
		Shop.User u = cards.get(key);
		if (u == null) {
			u = newUser(p.get("userName"), p.get("phone") == null ? "" : p.get("phone"), "");
			u.face = p.get("faceImg");
			cards.put(key, u);
		}
		return login(u);
	}

	/** New password (POST password, phone, and oldPassword = the current one or else code = the SMS code sent to phone). */
	static Object password(Map<String, String> p, long now) {
		Shop.User u = byPhone(p.get("phone"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		String old = p.get("oldPassword");
		if (old != null && !old.equals(u.pwd)) {
			return fail("原密码不正确");
		}
		if (old == null && !codeOk(u.phone, p.get("code"), now)) {
			return fail("验证码不正确");
		}
		u.pwd = p.get("password");
		return StubServer.ok("密码修改成功", null);
	}

	/** Bind a phone (GET userId, phone, code = the SMS code sent to phone): refused when another user has it or the code is not that phone's. */
	static Object phone(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		if (!codeOk(p.get("phone"), p.get("code"), now)) {
			return fail("验证码不正确");
		}
		Shop.User other = byPhone(p.get("phone"));
		if (other != null && other != u) {
			return fail("该手机号已被绑定");
		}
		u.phone = p.get("phone");
		return StubServer.ok("手机号码绑定成功", null);
	}

	/** New nickname (GET userId, userName): refused when empty or another user has it. */
	static Object name(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		String name = p.get("userName");
		if (name == null || name.isEmpty()) {
			return fail("昵称不能为空");
		}
		for (Shop.User o : Shop.users.values()) {
			if (o != u && (name.equals(o.name) || name.equals(o.phone))) {
				return fail("该昵称已被使用");
			}
		}
		u.name = name;
		return StubServer.ok("昵称修改成功", null);
	}

	/** Delivery address (GET userId, city, address, realName, mobilePhone); the user's location is city + address. */
	static Object updateAddress(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		addresses.put(u.id, new String[] { p.get("address"), p.get("city"), p.get("realName"), p.get("mobilePhone") });
		u.location = p.get("city") + p.get("address");
		return StubServer.ok("地址保存成功", null);
	}

	/** The delivery address (GET userId): {address, city, consignee, phone}, stats 1 when none is saved. */
	static Object address(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		String[] a = u == null ? null : addresses.get(u.id);
		if (a == null) {
			return fail("还没有收货地址");
		}
		return StubServer.ok("", StubServer.m("address", a[0], "city", a[1], "consignee", a[2], "phone", a[3]));
	}

	static String today(long now) {
		return Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	/** Daily sign-in (GET id): once a day, 0.10 to 3.00 added to the balance. */
	static Object signIn(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("id"));
		String[] s = signIns.get(u.id);
		if (s != null && s[0].equals(today(now))) {
			return fail("今天已经签到过了");
		}
		BigDecimal reward = BigDecimal.valueOf(10 + random.nextInt(291), 2);
		u.balance = new BigDecimal(u.balance).add(reward).setScale(2, RoundingMode.HALF_UP).toPlainString();
		signIns.put(u.id, new String[] { today(now), reward.toPlainString() });
		return StubServer.ok("签到成功", reward.toPlainString());
	}

	/** Today's sign-in state (GET userId): int mark 1 signed today, 0 not yet; object {sum = balance, today = today's reward}. */
	static Object signInStats(Map<String, String> p, long now) {
		Shop.User u = Shop.user(p.get("userId"));
		String[] s = signIns.get(u.id);
		boolean signed = s != null && s[0].equals(today(now));
		return StubServer.m("stats", 0, "mark", signed ? 1 : 0, "object",
				StubServer.m("sum", u.balance, "today", signed ? s[1] : "0.00"));
	}
}
