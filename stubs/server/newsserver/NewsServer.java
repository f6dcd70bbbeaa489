// Stand-in for the news server, which can't be had here: a small HTTP server on this machine that
// serves the category list and the category feeds from the data files beside it, and keeps the
// readers' votes in memory. JDK only. Start: java stubs/server/newsserver/NewsServer.java [port] [data dir]
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer {

	/** The port that src/main/res/values/strings.xml names. */
	public static final int PORT = 18327;

	private static final Pattern URL = Pattern.compile("\"url\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern NID = Pattern.compile("\"nid\"\\s*:\\s*\"([^\"]*)\"");

	private final Path data;
	private final HttpServer server;
	/** nid -> (voter's udid -> "promote" or "demote") */
	private final Map<String, Map<String, String>> votes = new HashMap<>();

	public NewsServer(Path data, int port) throws IOException {
		this.data = data.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/category", ex -> file(ex, "category.json"));
		server.createContext("/news/", ex -> file(ex, ex.getRequestURI().getPath().substring(6) + ".json"));
		server.createContext("/likelist/", ex -> likeList(ex, ex.getRequestURI().getPath().substring(10)));
		server.createContext("/like", this::vote);
	}

	public NewsServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void file(HttpExchange ex, String name) throws IOException {
		Path path = data.resolve(name).normalize();
		if (!path.startsWith(data) || !Files.isRegularFile(path)) {
			answer(ex, 404, "{}");
			return;
		}
		answer(ex, 200, Files.readString(path));
	}

	/** Every nid of every feed that the category list names, in order. */
	private Iterable<String> nids() throws IOException {
		Map<String, Boolean> nids = new LinkedHashMap<>();
		Matcher feeds = URL.matcher(Files.readString(data.resolve("category.json")));
		while (feeds.find()) {
			Path feed = data.resolve(feeds.group(1) + ".json");
			if (Files.isRegularFile(feed)) {
				Matcher nid = NID.matcher(Files.readString(feed));
				while (nid.find())
					nids.put(nid.group(1), true);
			}
		}
		return nids.keySet();
	}

	private synchronized String likes(String nid, String udid) {
		Map<String, String> byVoter = votes.getOrDefault(nid, Map.of());
		long promote = byVoter.values().stream().filter("promote"::equals).count();
		long demote = byVoter.values().stream().filter("demote"::equals).count();
		return "\"" + nid + "\":{\"promote\":" + promote + ",\"demote\":" + demote
				+ ",\"status\":\"" + byVoter.getOrDefault(udid, "") + "\"}";
	}

	private void likeList(HttpExchange ex, String udid) throws IOException {
		StringBuilder json = new StringBuilder();
		for (String nid : nids())
			json.append(json.length() == 0 ? "{" : ",").append(likes(nid, udid));
		answer(ex, 200, json.length() == 0 ? "{}" : json.append("}").toString());
	}

	/** POST a=like, udid, nid and a "promote" or "demote" flag: records that voter's vote. */
	private void vote(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String nid = form.get("nid");
		String flag = form.containsKey("promote") ? "promote" : form.containsKey("demote") ? "demote" : null;
		boolean known = false;
		for (String one : nids())
			known |= one.equals(nid);
		if (!"POST".equals(ex.getRequestMethod()) || !"like".equals(form.get("a")) || flag == null
				|| form.get("udid") == null || !known) {
			answer(ex, 400, "{}");
			return;
		}
		synchronized (this) {
			votes.computeIfAbsent(nid, k -> new HashMap<>()).put(form.get("udid"), flag);
		}
		answer(ex, 200, "{" + likes(nid, form.get("udid")) + "}");
	}

	private static void answer(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
		new NewsServer(data, port).start();
		System.out.println("news server stand-in on http://127.0.0.1:" + port + "/ serving " + data);
	}
}
