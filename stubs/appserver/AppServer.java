// Stands in for the app's server (the MobiSoft API, Weather and User_Logo), which can't be had here.
// A small HTTP server over a JSON data file: the file is loaded into memory at start, every answer is
// computed from that data, and posts change it (nothing is written back to the file).
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppServer {

	/** List types whose entries live in the data file's "items", each carrying its own "type". */
	private static final List<String> CONTENT_TYPES =
			Arrays.asList("news", "needs", "company", "image", "product", "group", "blog", "show");
	/** Fields any of which may identify an entry in a _Json request. */
	private static final String[] ID_FIELDS = { "id", "iid", "bid", "proid", "gid" };
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final JsonObject data;
	private final File uploadDir;

	/** One answer: status, content type and body. */
	private record Reply(int status, String type, byte[] body) {
		static Reply of(int status, String type, String body) {
			return new Reply(status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		}
		static Reply text(String s) { return of(200, "text/plain", s); }
		static Reply json(JsonElement e) { return of(200, "application/json", GSON.toJson(e)); }
		static Reply json(List<JsonObject> rows) { return json(toArray(rows)); }
		static Reply ok(boolean success) { return text(success ? "1" : "0"); }
		static Reply notFound() { return of(404, "text/plain", "not found"); }
	}

	private AppServer(File dataFile, int port) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		uploadDir = new File(dataFile.getAbsoluteFile().getParentFile(), "upload");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	/** Loads the data file and serves it on that port (0 = any free port). */
	public static AppServer start(File dataFile, int port) throws IOException {
		return new AppServer(dataFile, port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String root() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** args: data file, port. Prints the root; the server's own thread keeps the JVM running. */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: AppServer <data.json> [port]");
			System.exit(2);
		}
		System.out.println(start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).root());
	}

	// ---------------------------------------------------------------- dispatch

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			reply = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
		} catch (RuntimeException | IOException e) {
			reply = Reply.of(500, "text/plain", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type());
		ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body());
		}
	}

	private synchronized Reply route(String path, Map<String, String> q) throws IOException {
		if (path.equals("/Weather/") || path.equals("/Weather")) return weather(q.get("id"), q.get("str"));
		if (path.startsWith("/MobiSoftManage/upload/")) return upload(path.substring(23));
		if (!path.startsWith("/MobiSoft/")) return Reply.notFound();
		String name = path.substring("/MobiSoft/".length());
		switch (name) {
		case "Channel_List": return Reply.json(withSons(where(arr("channels"), "chid1", q.get("chid"))));
		case "Channel_Json": return one(withSons(where(arr("channels"), "chid", q.get("id"))));
		case "AD_List": return Reply.json(where(arr("ads"), "chid", q.get("chid")));
		case "Cart_Add": return Reply.ok(cartAdd(q.get("uid"), "1".equals(q.get("isgroup")), q.get("proid")));
		case "Cart_Del": return Reply.ok(remove(arr("cart"), q.get("id"), null));
		case "Order_Add": return Reply.ok(orderAdd(q.get("uid"), q.get("addr")));
		case "Order_Status": return Reply.ok(orderStatus(q.get("id")));
		case "Comment_Add": return Reply.ok(commentAdd(q));
		case "Comment_Del": return Reply.ok(remove(arr("comments"), q.get("id"), q.get("uid")));
		case "Address_Add": return Reply.ok(addressAdd(q));
		case "Needs_Add": return Reply.ok(newItem("needs", q, "iid", "typeid", q.get("type")));
		case "BlogRe_Local": return Reply.ok(newItem("blog", q, "bid", "typeid", "0"));
		case "User_Pass": return Reply.ok(changePassword(q.get("uid"), q.get("oldpass"), q.get("newpass")));
		case "User_Login": return Reply.json(login(q.get("name"), q.get("pass")));
		case "User_Reg": return Reply.json(register(q.get("name"), q.get("pass")));
		case "User_Logo": return userLogo(q.get("id"));
		case "Alipay_Send": return payPage(q.get("str"));
		default: break;
		}
		if (name.endsWith("_List")) {
			List<JsonObject> rows = list(name.substring(0, name.length() - 5).toLowerCase(), q);
			return rows == null ? Reply.notFound() : Reply.json(page(rows, q.get("page"), q.get("size")));
		}
		if (name.endsWith("_Json")) {
			List<JsonObject> rows = collection(name.substring(0, name.length() - 5).toLowerCase());
			if (rows == null) return Reply.notFound();
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject o : rows) {
				if (!q.get("id").isEmpty() && Arrays.stream(ID_FIELDS).anyMatch(f -> q.get("id").equals(str(o, f)))) {
					found.add(o);
				}
			}
			return one(found);
		}
		return Reply.notFound();
	}

	// ---------------------------------------------------------------- reading

	/** The entries behind a type name, or null for an unknown type. */
	private List<JsonObject> collection(String type) {
		if (CONTENT_TYPES.contains(type)) return where(arr("items"), "type", type);
		switch (type) {
		case "comment": return objects(arr("comments"));
		case "shopping": return objects(arr("cart"));
		case "order": return objects(arr("orders"));
		case "address": return objects(arr("addresses"));
		default: return null;
		}
	}

	/** The whole (unpaged) answer of a _List request, or null for an unknown type. */
	private List<JsonObject> list(String type, Map<String, String> q) {
		String chid = q.get("chid"), extra = q.get("extra"), uid = q.get("uid");
		switch (type) {
		case "comment":
			return "0".equals(q.get("typeid")) ? where(arr("comments"), "uid", uid)
					: where(arr("comments"), "linkid", chid);
		case "shopping": return where(arr("cart"), "uid", uid);
		case "order": return where(arr("orders"), "uid", uid);
		case "address": return where(arr("addresses"), "uid", uid);
		case "orderdetial": {
			List<JsonObject> orders = where(arr("orders"), "ordernum", chid);
			return orders.isEmpty() ? new ArrayList<>() : objects(orders.get(0).getAsJsonArray("items"));
		}
		case "search": { // extra = "keyword||type"; no type = every content type
			int cut = extra.indexOf("||");
			String keyword = cut < 0 ? extra : extra.substring(0, cut), kind = cut < 0 ? "" : extra.substring(cut + 2);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : objects(arr("items"))) {
				if (str(o, "title").contains(keyword) && CONTENT_TYPES.contains(str(o, "type"))
						&& (kind.isEmpty() || kind.equals(str(o, "type"))) && (chid.isEmpty() || chid.equals(str(o, "chid")))) {
					rows.add(o);
				}
			}
			return rows;
		}
		default: break;
		}
		if (!CONTENT_TYPES.contains(type)) return null;
		if (extra.contains("||")) return list("search", q); // an in-list search's next pages
		List<JsonObject> rows = where(arr("items"), "type", type);
		if (!chid.isEmpty()) rows = where(rows, "chid", chid);
		if (type.equals("needs") && !extra.isEmpty()) rows = where(rows, "typeid", extra);
		if (type.equals("company") && extra.equals("click")) {
			rows.sort((a, b) -> number(str(b, "click")).compareTo(number(str(a, "click"))));
		}
		return rows;
	}

	/** Page p (1-based) of size s: rows [(p-1)*s, p*s). */
	private static List<JsonObject> page(List<JsonObject> rows, String p, String s) {
		long size = s.isEmpty() ? 10 : Math.max(1, number(s).longValue());
		long from = (Math.max(1, number(p).longValue()) - 1) * size;
		return from >= rows.size() ? new ArrayList<>() : rows.subList((int) from, (int) Math.min(rows.size(), from + size));
	}

	/** Copies of the given channels, each with "son" = its direct sub-channels. */
	private List<JsonObject> withSons(List<JsonObject> channels) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : channels) {
			JsonObject copy = c.deepCopy();
			copy.add("son", toArray(where(arr("channels"), "chid1", str(c, "chid"))));
			out.add(copy);
		}
		return out;
	}

	/** The weather object stored under that cid (or whose city is named str). */
	private Reply weather(String cid, String city) {
		JsonObject all = data.has("weather") ? data.getAsJsonObject("weather") : new JsonObject();
		for (Map.Entry<String, JsonElement> e : all.entrySet()) {
			JsonObject w = e.getValue().getAsJsonObject();
			boolean named = !city.isEmpty() && w.has("city") && city.equals(str(w.getAsJsonObject("city"), "city"));
			if (named || (!cid.isEmpty() && cid.equals(e.getKey()))) return Reply.json(w);
		}
		return Reply.notFound();
	}

	/** A file directly inside the upload folder, or null. */
	private File uploaded(String name) {
		File f = new File(uploadDir, name);
		boolean plain = !name.isEmpty() && !name.startsWith(".") && !name.contains("/") && !name.contains("\\");
		return plain && f.isFile() ? f : null;
	}

	private Reply upload(String name) throws IOException {
		File f = uploaded(name);
		if (f == null) return Reply.notFound();
		String type = Files.probeContentType(f.toPath());
		return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
	}

	/** Base64 (one line) of the user's logo file, or "" when there is none. */
	private Reply userLogo(String uid) throws IOException {
		JsonObject user = user("id", uid);
		File f = user == null ? null : uploaded(str(user, "logo"));
		return Reply.text(f == null ? "" : Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
	}

	/** A payment page stand-in: names the order and its price; it never marks the order paid. */
	private Reply payPage(String ordernum) {
		List<JsonObject> orders = where(arr("orders"), "ordernum", ordernum);
		if (orders.isEmpty()) return Reply.of(404, "text/html", "<html><body><p>订单不存在</p></body></html>");
		return Reply.of(200, "text/html", "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
				+ "<h3>订单支付（演示页面）</h3><p>订单号：" + esc(ordernum) + "</p><p>金额：￥"
				+ esc(str(orders.get(0), "price")) + "</p></body></html>");
	}

	// ---------------------------------------------------------------- users (a plain stand-in)

	private JsonObject user(String field, String value) {
		List<JsonObject> users = where(arr("users"), field, value);
		return value.isEmpty() || users.isEmpty() ? null : users.get(0);
	}

	private static JsonObject object(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
		return o;
	}

	/** {"id","username"} of the user; the password is never sent. */
	private static JsonObject session(JsonObject user) {
		return object("id", str(user, "id"), "username", str(user, "username"));
	}

	private JsonObject login(String name, String pass) {
		JsonObject user = user("username", name);
		return user != null && pass.equals(str(user, "password")) ? session(user) : object("msg", "用户名或密码错误");
	}

	private JsonObject register(String name, String pass) {
		if (name.isEmpty() || pass.isEmpty()) return object("msg", "用户名和密码不能为空");
		if (user("username", name) != null) return object("msg", "用户名已存在");
		JsonObject user = object("id", newId(arr("users")), "username", name, "password", pass, "logo", "");
		arr("users").add(user);
		return session(user);
	}

	private boolean changePassword(String uid, String oldPass, String newPass) {
		JsonObject user = user("id", uid);
		if (user == null || newPass.isEmpty() || !oldPass.equals(str(user, "password"))) return false;
		user.addProperty("password", newPass);
		return true;
	}

	// ---------------------------------------------------------------- posts

	/** A new cart entry (num 1) copying the product's (or group's) title, price and logo. */
	private boolean cartAdd(String uid, boolean group, String proid) {
		List<JsonObject> goods = where(where(arr("items"), "type", group ? "group" : "product"), group ? "gid" : "proid", proid);
		if (uid.isEmpty() || proid.isEmpty() || goods.isEmpty()) return false;
		JsonObject p = goods.get(0);
		prepend(arr("cart"), object("id", newId(arr("cart")), "uid", uid, "proid", proid, "gid", group ? proid : "", "title", str(p, "title"),
				"price", str(p, "price"), "logo", str(p, "logo"), "chid", str(p, "chid"), "typeid", str(p, "typeid"),
				"num", "1", "isGroup", group ? "1" : "0"));
		return true;
	}

	/** Turns all of the user's cart entries into one unpaid, unsent order and empties the cart. */
	private boolean orderAdd(String uid, String addr) {
		List<JsonObject> entries = where(arr("cart"), "uid", uid);
		if (uid.isEmpty() || entries.isEmpty()) return false;
		BigDecimal total = BigDecimal.ZERO;
		JsonArray items = new JsonArray();
		for (JsonObject e : entries) {
			total = total.add(number(str(e, "price")).multiply(number(str(e, "num"))));
			items.add(e);
			arr("cart").remove(e);
		}
		String id = newId(arr("orders")), first = str(entries.get(0), "title");
		JsonObject order = object("id", id, "uid", uid,
				"ordernum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
				"title", entries.size() > 1 ? first + " 等" + entries.size() + "件" : first,
				"logo", str(entries.get(0), "logo"), "regtime", now(),
				"price", total.setScale(2, RoundingMode.HALF_UP).toPlainString(), "num", String.valueOf(entries.size()),
				"payStatus", "0", "sendStatus", "0", "addr", addr);
		order.add("items", items);
		prepend(arr("orders"), order);
		return true;
	}

	/** Marks the order as received (sendStatus "2"). */
	private boolean orderStatus(String id) {
		List<JsonObject> orders = where(arr("orders"), "id", id);
		orders.forEach(o -> o.addProperty("sendStatus", "2"));
		return !id.isEmpty() && !orders.isEmpty();
	}

	private boolean commentAdd(Map<String, String> q) {
		if (q.get("id").isEmpty() || q.get("content").isEmpty()) return false;
		JsonObject user = user("id", q.get("uid"));
		prepend(arr("comments"), object("id", newId(arr("comments")), "linkid", q.get("id"), "type", q.get("type"),
				"title", q.get("title"), "content", q.get("content"), "uid", q.get("uid"),
				"username", user == null ? "游客" : str(user, "username"), "logo", user == null ? "" : str(user, "logo"),
				"regtime", now()));
		return true;
	}

	private boolean addressAdd(Map<String, String> q) {
		if (q.get("uid").isEmpty() || q.get("address").isEmpty()) return false;
		prepend(arr("addresses"), object("id", newId(arr("addresses")), "uid", q.get("uid"), "realname", q.get("realname"),
				"tel", q.get("tel"), "postcode", q.get("postcode"), "address", q.get("address"), "regtime", now()));
		return true;
	}

	/** A new content item from chid, title, content and uid; its id is also stored under idField. */
	private boolean newItem(String type, Map<String, String> q, String idField, String extraField, String extraValue) {
		String content = q.get("content"), id = newId(arr("items"), ID_FIELDS);
		if (q.get("title").isEmpty() || content.isEmpty()) return false;
		prepend(arr("items"), object("id", id, idField, id, "type", type, extraField, extraValue, "chid", q.get("chid"),
				"title", q.get("title"), "content", content, "des", content.length() > 40 ? content.substring(0, 40) : content,
				"uid", q.get("uid"), "logo", "", "regtime", now()));
		return true;
	}

	/** Removes the entry with that id (and, when uid is given, that uid). */
	private static boolean remove(JsonArray a, String id, String uid) {
		for (JsonObject o : objects(a)) {
			if (!id.isEmpty() && id.equals(str(o, "id")) && (uid == null || uid.equals(str(o, "uid")))) {
				return a.remove(o);
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- helpers

	private JsonArray arr(String key) {
		if (!data.has(key) || !data.get(key).isJsonArray()) data.add(key, new JsonArray());
		return data.getAsJsonArray(key);
	}

	private static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		if (a != null) a.forEach(e -> out.add(e.getAsJsonObject()));
		return out;
	}

	private static List<JsonObject> where(Iterable<? extends JsonElement> rows, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : rows) {
			if (value.equals(str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonArray toArray(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}

	/** The first match as an object, or [] when there is none. */
	private static Reply one(List<JsonObject> rows) {
		return Reply.json(rows.isEmpty() ? new JsonArray() : rows.get(0));
	}

	/** Newest first: a later list shows the new entry on its first page. */
	private static void prepend(JsonArray a, JsonObject o) {
		a.asList().add(0, o);
	}

	/** Max numeric value of the given id fields (default "id") over the array, plus one. */
	private static String newId(JsonArray a, String... fields) {
		long max = 0;
		for (JsonObject o : objects(a)) {
			for (String f : fields.length == 0 ? new String[] { "id" } : fields) {
				max = Math.max(max, number(str(o, f)).longValue());
			}
		}
		return String.valueOf(max + 1);
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The number in s, or 0. */
	private static BigDecimal number(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Query parameters, URL-decoded; a missing parameter reads as "". */
	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>() {
			@Override
			public String get(Object key) {
				return getOrDefault(key, "");
			}
		};
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty()) continue;
			q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}
}
