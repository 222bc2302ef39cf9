/*
 * Stand-in for the game's role and server endpoints, which can't be had here: one small HTTP server
 * on this machine's loopback (the JDK's com.sun.net.httpserver), started in-process with the app's
 * id and key and the server entries it serves. It keeps in memory what it is sent and answers
 * {"retCode": n, "retMsg": "...", "data": ...} from it. The SDK reaches it when the system
 * properties gserver.role.url and gserver.server.url are set to getRoleUrl() and getServerUrl()
 * before the SDK's first request.
 */
package com.elvano.gserver.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StandInGameServer {

	/** The keys of a role in a role list reply. */
	private static final String[] ROLE_KEYS = { "serverId", "roleId", "roleName", "grade", "vipGrade",
			"createTime", "loginTime", "extend" };

	private final String appId;
	private final String appKey;
	private final List<JsonObject> servers = new ArrayList<JsonObject>();
	/** Roles by gameId|opId|userId|serverId|roleId; each also holds its gameId, opId and userId. */
	private final Map<String, JsonObject> roles = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Integer> requests = new ConcurrentHashMap<String, Integer>();
	private HttpServer http;
	private int port;

	/**
	 * @param serverEntries
	 *            each the JSON object of one game server, with snake_case keys such as server_id
	 */
	public StandInGameServer(String appId, String appKey, List<String> serverEntries) {
		this.appId = appId;
		this.appKey = appKey;
		for (String entry : serverEntries) {
			servers.add(JsonParser.parseString(entry).getAsJsonObject());
		}
	}

	/**
	 * Listens on 127.0.0.1:port (0 picks a free port) and answers the port.
	 */
	public synchronized int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
		this.port = http.getAddress().getPort();
		return this.port;
	}

	public synchronized void stop() {
		http.stop(0);
	}

	public String getRoleUrl() {
		return "http://127.0.0.1:" + port + "/gameRole";
	}

	public String getServerUrl() {
		return "http://127.0.0.1:" + port + "/server";
	}

	/** How many requests an endpoint, such as "queryServerList", has had. */
	public int requestCount(String endpoint) {
		return requests.getOrDefault(endpoint, 0);
	}

	/** The role as a role list answers it, or null when it is not held. */
	public synchronized JsonObject role(String gameId, String opId, String userId, String serverId, String roleId) {
		JsonObject role = roles.get(String.join("|", gameId, opId, userId, serverId, roleId));
		return role == null ? null : reply(role);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> params = new LinkedHashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		requests.merge(endpoint, 1, Integer::sum);
		JsonObject answer;
		synchronized (this) {
			try {
				answer = path.startsWith("/gameRole/") ? roleEndpoint(endpoint, params)
						: path.startsWith("/server/") ? serverEndpoint(endpoint, params) : null;
			} catch (RuntimeException e) {
				answer = answer(200, "bad parameters: " + e, null);
			}
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JsonObject roleEndpoint(String endpoint, Map<String, String> p) {
		if (!signed(p)) {
			return answer(900, "sign error", null);
		}
		boolean batch = "batchUpdateGameRoles".equals(endpoint);
		if (empty(p.get("gameId")) || empty(p.get("opId")) || (!batch && empty(p.get("userId")))) {
			return answer(200, "gameId, userId and opId are required", null);
		}
		String key = String.join("|", p.get("gameId"), p.get("opId"), p.get("userId"), p.get("serverId"), p.get("roleId"));
		switch (endpoint) {
		case "queryGameRoleList":
			JsonArray list = rolesOf(p);
			return list.size() == 0 ? answer(401, "no roles", null) : answer(0, "success", list);
		case "batchUpdateGameRoles":
			String data = new String(Base64.getDecoder().decode(p.get("data")), StandardCharsets.UTF_8);
			for (JsonElement element : JsonParser.parseString(data).getAsJsonArray()) {
				JsonObject role = element.getAsJsonObject().deepCopy();
				String roleKey = String.join("|", p.get("gameId"), p.get("opId"), role.get("userId").getAsString(),
						role.get("serverId").getAsString(), role.get("roleId").getAsString());
				JsonObject held = roles.get(roleKey);
				role.addProperty("loginTime", held != null ? held.get("loginTime").getAsLong() : 0L);
				role.addProperty("gameId", p.get("gameId"));
				role.addProperty("opId", p.get("opId"));
				roles.put(roleKey, role);
			}
			return answer(0, "success", null);
		case "deleteGameRole":
			if (roles.remove(key) == null) {
				return answer(401, "no such role", null);
			}
			return answer(0, "success", rolesOf(p));
		case "updateLoginTime":
			JsonObject role = roles.get(key);
			if (role == null) {
				return answer(401, "no such role", null);
			}
			role.addProperty("loginTime", Long.parseLong(p.get("loginTime")));
			return answer(0, "success", null);
		default:
			return null;
		}
	}

	private JsonObject serverEndpoint(String endpoint, Map<String, String> p) {
		if (empty(p.get("gameId")) || empty(p.get("appId")) || empty(p.get("opId"))) {
			return answer(200, "gameId, appId and opId are required", null);
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonElement data;
		if ("queryServerList".equals(endpoint)) {
			found.addAll(servers);
			if (!empty(p.get("pageSize")) && !empty(p.get("pageNo"))) {
				int size = Integer.parseInt(p.get("pageSize"));
				int from = Math.min((Integer.parseInt(p.get("pageNo")) - 1) * size, found.size());
				found = found.subList(from, Math.min(from + size, found.size()));
			}
			JsonObject page = new JsonObject();
			page.addProperty("totalCount", servers.size());
			page.add("list", texts(found, p.get("columns")));
			data = page;
		} else if ("queryAppointServer".equals(endpoint)) {
			Set<String> ids = new HashSet<String>();
			for (JsonElement id : JsonParser.parseString(p.get("serverIds")).getAsJsonArray()) {
				ids.add(id.getAsString());
			}
			for (JsonObject server : servers) {
				if (ids.contains(server.get("server_id").getAsString())) {
					found.add(server);
				}
			}
			data = texts(found, p.get("columns"));
		} else {
			return null;
		}
		return found.isEmpty() ? answer(401, "no servers", null) : answer(0, "success", data);
	}

	/** The text of each server's JSON object, narrowed to the keys in columns when it is sent. */
	private static JsonArray texts(List<JsonObject> found, String columns) {
		JsonArray texts = new JsonArray();
		for (JsonObject server : found) {
			JsonObject entry = server;
			if (!empty(columns)) {
				entry = new JsonObject();
				for (JsonElement column : JsonParser.parseString(columns).getAsJsonArray()) {
					if (server.has(column.getAsString())) {
						entry.add(column.getAsString(), server.get(column.getAsString()));
					}
				}
			}
			texts.add(entry.toString());
		}
		return texts;
	}

	/** The user's roles of the game: of every op when isMix is 1, else of opId. */
	private JsonArray rolesOf(Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonObject role : roles.values()) {
			if (role.get("gameId").getAsString().equals(p.get("gameId"))
					&& role.get("userId").getAsString().equals(p.get("userId"))
					&& ("1".equals(p.get("isMix")) || role.get("opId").getAsString().equals(p.get("opId")))) {
				list.add(reply(role));
			}
		}
		return list;
	}

	private static JsonObject reply(JsonObject role) {
		JsonObject reply = new JsonObject();
		for (String key : ROLE_KEYS) {
			if (role.has(key)) {
				reply.add(key, role.get(key));
			}
		}
		return reply;
	}

	/**
	 * The sign is the MD5 of the parameters other than sign and data, as name=value sorted and
	 * joined by &, followed by the app's key; the appId must be this app's.
	 */
	private boolean signed(Map<String, String> p) {
		if (!appId.equals(p.get("appId"))) {
			return false;
		}
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> entry : p.entrySet()) {
			if (!"sign".equals(entry.getKey()) && !"data".equals(entry.getKey())) {
				pairs.add(entry.getKey() + "=" + entry.getValue());
			}
		}
		Collections.sort(pairs);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((String.join("&", pairs) + appKey).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest)).equals(p.get("sign"));
		} catch (Exception e) {
			return false;
		}
	}

	private static JsonObject answer(int retCode, String retMsg, JsonElement data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("retCode", retCode);
		answer.addProperty("retMsg", retMsg);
		if (data != null) {
			answer.add("data", data);
		}
		return answer;
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}
}
