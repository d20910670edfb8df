/*
 * Stand-in for the company's server that the app talks to under fixed host names (merchant data,
 * comments, update check, pictures). It cannot be had here, so this small server computes each
 * answer from data/deals.json and serves pictures from data/. It listens on 127.0.0.1:80; the JVM
 * hosts file stubs/hosts maps the app's host names there.
 */
package dealsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DealsServer {

	private static final int PAGE_SIZE = 10;
	private static final String[] GOODS_LISTS = {"zz_tuan", "jj_tuan", "wq_tuan", "zb_tuan"};

	private final File dataDir;
	/** The server's data; a test may change it before asking. */
	public final JsonObject data;
	private HttpServer server;

	public DealsServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "deals.json").toPath()), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		if (host.equals("d1.dealsimg.example")) {
			File file = new File(dataDir, path);
			boolean found = file.isFile();
			send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file.toPath()) : new byte[0], "image/png");
			return;
		}
		String[] parts = path.split("/");
		JsonObject answer;
		if (path.equals("/s/app")) {
			answer = update(query.get("v"));
		} else if (parts.length == 4 && parts[1].equals("s") && parts[3].equals("all")) {
			answer = merchant(parts[2]);
		} else if (parts.length == 4 && parts[1].equals("s")) {
			String page = query.get("pn");
			answer = comments(parts[2], parts[3], page == null ? 1 : Integer.parseInt(page));
		} else {
			send(exchange, 404, new byte[0], "text/plain");
			return;
		}
		send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	/** /s/{id}/all: the merchant, its branches, pictures, goods and the first page of each comment type. */
	JsonObject merchant(String id) {
		JsonObject merchants = data.getAsJsonObject("merchants");
		if (!merchants.has(id)) {
			return status("no such merchant");
		}
		JsonObject stored = merchants.getAsJsonObject(id);
		JsonObject result = new JsonObject();
		JsonObject mcht = stored.getAsJsonObject("mcht");
		result.add("mcht", mcht);
		JsonArray branches = new JsonArray();
		for (JsonElement branchId : stored.getAsJsonArray("branches")) {
			JsonObject branch = merchants.getAsJsonObject(branchId.getAsString()).getAsJsonObject("mcht");
			JsonObject row = new JsonObject();
			for (String key : new String[] {"id", "full_name", "contactor_mobile", "address", "score"}) {
				row.add(key, branch.get(key));
			}
			branches.add(row);
		}
		result.add("all_mcht", branches);
		result.add("imgs", stored.get("imgs"));
		for (String list : GOODS_LISTS) {
			result.add(list, stored.has(list) ? stored.get(list) : new JsonArray());
		}
		String[] commentKeys = {"comment", "comment_1", "comment_2", "comment_3"};
		String[] types = {"pingjia_all", "pingjia_a", "pingjia_b", "pingjia_c"};
		for (int i = 0; i < types.length; i++) {
			JsonObject page = new JsonObject();
			page.add("list", page(id, types[i], 1));
			result.add(commentKeys[i], page);
		}
		JsonObject answer = status("ok");
		answer.add("data", result);
		return answer;
	}

	/** /s/{id}/{type}?pn=N: page N of the merchant's comments of that type, with the counts. */
	JsonObject comments(String id, String type, int pageNum) {
		if (!data.getAsJsonObject("merchants").has(id) || level(type) == null) {
			return status("no such merchant or type");
		}
		JsonObject result = new JsonObject();
		JsonArray list = page(id, type, pageNum);
		if (list.size() > 0) {
			result.add("list", list);
		}
		JsonObject pingfen = new JsonObject();
		pingfen.addProperty("score_hao", String.valueOf(matching(id, "pingjia_a").size()));
		pingfen.addProperty("score_zhong", String.valueOf(matching(id, "pingjia_b").size()));
		pingfen.addProperty("score_cha", String.valueOf(matching(id, "pingjia_c").size()));
		result.add("pingfen", pingfen);
		result.add("mcht", data.getAsJsonObject("merchants").getAsJsonObject(id).get("mcht"));
		JsonObject answer = status("ok");
		answer.add("data", result);
		return answer;
	}

	/** /s/app?v=...: prompt when the caller is older than the newest version, force when older than the lowest supported one. */
	JsonObject update(String callerVersion) {
		JsonObject version = data.getAsJsonObject("version");
		String newest = version.get("newest").getAsString();
		JsonObject answer = new JsonObject();
		answer.addProperty("isPromptUpgrade", compare(callerVersion, newest) < 0 ? "1" : "0");
		answer.addProperty("isForceUpgrade", compare(callerVersion, version.get("lowest").getAsString()) < 0 ? "1" : "0");
		answer.addProperty("versionDescript", version.get("descript").getAsString());
		answer.addProperty("newestVersion", newest);
		answer.addProperty("url", version.get("url").getAsString());
		return answer;
	}

	private JsonArray page(String id, String type, int pageNum) {
		JsonArray all = matching(id, type);
		JsonArray page = new JsonArray();
		for (int i = (pageNum - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < pageNum * PAGE_SIZE; i++) {
			page.add(all.get(i));
		}
		return page;
	}

	/** The merchant's comments of a type, in the order of the data: good from 4, middle from 3, poor below 3. */
	private JsonArray matching(String id, String type) {
		String level = level(type);
		JsonArray result = new JsonArray();
		JsonObject merchant = data.getAsJsonObject("merchants").getAsJsonObject(id);
		for (JsonElement element : merchant.getAsJsonArray("comments")) {
			double score = element.getAsJsonObject().get("score").getAsDouble();
			String commentLevel = score >= 4 ? "a" : score >= 3 ? "b" : "c";
			if (level.equals("all") || level.equals(commentLevel)) {
				result.add(element);
			}
		}
		return result;
	}

	private static String level(String type) {
		return type.startsWith("pingjia_") && type.substring(8).matches("all|a|b|c") ? type.substring(8) : null;
	}

	private static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static JsonObject status(String status) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		return answer;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> result = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return result;
	}

	private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
