/*
 * Replacement for the housing information service (http://appservice.housing.example), which
 * can't be had: serves the calls the app makes from stubs/service/data.json, answers the form
 * posts, and serves the placeholder pictures in stubs/service/img. Listens on 127.0.0.1:80;
 * stubs/hosts points the app's host name here.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousingService {

	static final int PAGE_SIZE = 10;
	static final File HOME = new File("stubs/service");

	private static HttpServer server;

	private final JSONObject data;
	private final Set<String> lotteryPhones = new HashSet<String>();

	HousingService(JSONObject data) {
		this.data = data;
	}

	/** Starts the service once per JVM; a port already taken counts as a service already up. */
	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		final HousingService service = new HousingService(new JSONObject(new String(
				Files.readAllBytes(new File(HOME, "data.json").toPath()), StandardCharsets.UTF_8)));
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		} catch (BindException alreadyRunning) {
			return;
		}
		server.createContext("/", exchange -> {
			try {
				service.handle(exchange);
			} catch (Exception e) {
				reply(exchange, 500, "text/plain", String.valueOf(e));
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	void handle(HttpExchange exchange) throws Exception {
		String[] p = exchange.getRequestURI().getPath().split("/");
		String body = null;
		if ("POST".equals(exchange.getRequestMethod()) && p.length == 3) {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody()
					.readAllBytes(), StandardCharsets.UTF_8));
			if (p[2].equals("PostAddBook.ashx"))
				body = addBook(form);
			else if (p[2].equals("PostAddComment.ashx"))
				body = addComment(form);
			else if (p[2].equals("PostAddLottery.ashx"))
				body = addLottery(form);
			if (body != null) {
				reply(exchange, 200, "text/plain; charset=utf-8", body);
				return;
			}
		}
		if (p.length == 3 && p[1].equals("img")) {
			File file = new File(new File(HOME, "img"), p[2]);
			if (file.isFile() && !p[2].startsWith(".")) {
				byte[] png = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, png.length);
				exchange.getResponseBody().write(png);
				return;
			}
		}
		if (p.length >= 5 && p[1].equals("v1") && p[2].equals("service.svc"))
			body = query(p[3], p);
		if (body == null)
			reply(exchange, 404, "text/plain", "not found");
		else
			reply(exchange, 200, "application/json; charset=utf-8", body);
	}

	/** The JSON for one GET of /v1/service.svc/..., or null for an unknown path or id. */
	String query(String call, String[] p) throws JSONException {
		switch (call) {
		case "getnewslist":
			if (p.length != 7)
				return null;
			List<JSONObject> news = select("news", "Type", p[4]);
			news.sort((a, b) -> b.optString("AddTime").compareTo(a.optString("AddTime")));
			return page(news, p[5]);
		case "gethouselist":
			if (p.length != 6)
				return null;
			return page(p[5].equals("ALL") ? select("houses", null, null) : select("houses",
					"Area", p[5]), p[4]);
		case "getAdvertList":
			return p.length == 5 ? new JSONArray(select("adverts", "List", p[4])).toString()
					: null;
		case "getnews":
			return one("news", p);
		case "gethouse":
			return one("houses", p);
		case "getSecondHandHouse":
			return one("secondHandHouses", p);
		case "getRent":
			return one("rents", p);
		default:
			return null;
		}
	}

	private List<JSONObject> select(String table, String key, String value) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray(table);
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			if (key == null || value.equals(row.optString(key)))
				rows.add(row);
		}
		return rows;
	}

	private JSONObject find(String table, String id) throws JSONException {
		for (JSONObject row : select(table, null, null))
			if (String.valueOf(row.getInt("ID")).equals(id))
				return row;
		return null;
	}

	private String one(String table, String[] p) throws JSONException {
		JSONObject row = p.length == 5 ? find(table, p[4]) : null;
		return row == null ? null : row.toString();
	}

	private static String page(List<JSONObject> rows, String pageText) {
		int page;
		try {
			page = Integer.parseInt(pageText);
		} catch (NumberFormatException e) {
			return null;
		}
		int from = Math.min(rows.size(), Math.max(0, (page - 1) * PAGE_SIZE));
		return new JSONArray(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)))
				.toString();
	}

	/** What is wrong with a name and phone, or null when both are usable. */
	private static String checkContact(String name, String phone) {
		if (name == null || name.trim().isEmpty())
			return "提交失败：请填写姓名。";
		if (phone == null || !phone.matches("[0-9]{5,15}"))
			return "提交失败：请填写正确的电话号码（只含数字）。";
		return null;
	}

	String addBook(Map<String, String> form) throws JSONException {
		String wrong = checkContact(form.get("iName"), form.get("phone"));
		if (wrong != null)
			return wrong;
		JSONObject house = find("houses", form.get("HouseID"));
		if (house == null)
			return "提交失败：没有这个楼盘。";
		return "预约已提交：" + form.get("iName") + "预约看" + house.getString("HouseName")
				+ "，售楼部将致电" + form.get("phone") + "。";
	}

	String addComment(Map<String, String> form) throws JSONException {
		String wrong = checkContact(form.get("name"), form.get("phone"));
		if (wrong != null)
			return wrong;
		JSONObject news = find("news", form.get("NewsID"));
		if (news == null)
			return "提交失败：没有这个活动。";
		return "报名已提交：" + form.get("name") + "报名参加" + news.getString("Title") + "。";
	}

	synchronized String addLottery(Map<String, String> form) {
		String wrong = checkContact(form.get("name"), form.get("phone"));
		if (wrong != null)
			return wrong;
		if (!lotteryPhones.add(form.get("phone")))
			return "提交失败：这个电话号码已经参加过抽奖。";
		return "抽奖报名成功：" + form.get("name") + "已参加抽奖。";
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int code, String type, String text)
			throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
	}
}
