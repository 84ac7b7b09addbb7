/*
 * Stand-in for the organisation's web API, which can't be had here; it is not the real service.
 * A small server on this machine that answers, under /api/, the paths Urls builds, computing each
 * answer from one organisation's data file (stubs/data/organisation.json) and the request. It
 * serves the images and documents the data names from /files/<name> (the files/ folder beside the
 * data file) and keeps subscriptions in memory only.
 */
package com.zalnoren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each request runs through handle: paths under /files/ are read from disk, paths under /api/ go
 * to answer (lower-cased name, upper-cased method, decoded query), and every answer passes through
 * complete before it is sent as JSON. An unknown path or a null answer gives 404, and a JSON or
 * runtime error gives 500. Answers are rebuilt on every call from copies of the parsed data, so
 * only the subscriptions list changes. Lists come back as {"List": [...]}, and grouped results as
 * {"Groups": [{"Name", "List"}]} in first-seen order. start must run before address or stop.
 */
public class ApiServer {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.US);
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss", Locale.US);

	private final File dataFile;
	private final int port;
	private final JSONObject data;
	private final List<JSONObject> subscriptions = new ArrayList<JSONObject>();
	private HttpServer server;

	public ApiServer(File dataFile, int port) {
		this.dataFile = dataFile;
		this.port = port;
		try {
			data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalArgumentException("Cannot read " + dataFile, e);
		}
	}

	public static File defaultData() {
		return new File("stubs/data/organisation.json");
	}

	public static void main(String[] args) {
		ApiServer server = new ApiServer(args.length > 0 ? new File(args[0]) : defaultData(), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
		server.start();
		System.out.println("Stand-in API server at " + server.address() + "/api");
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private String address() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	//region http
	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.startsWith("/files/")) {
				File file = new File(new File(dataFile.getAbsoluteFile().getParentFile(), "files"), new File(path).getName());
				if (file.isFile()) {
					send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
					return;
				}
			} else if (path.startsWith("/api/")) {
				Object body = answer(path.substring(5).toLowerCase(Locale.US), exchange.getRequestMethod().toUpperCase(Locale.US), query(exchange));
				if (body != null) {
					send(exchange, 200, "application/json; charset=utf-8", String.valueOf(complete(body)).getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String contentType(String name) {
		if (name.endsWith(".png"))
			return "image/png";
		if (name.endsWith(".pdf"))
			return "application/pdf";
		return "text/plain; charset=utf-8";
	}

	/** The query parameters, names in lower case. */
	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").toLowerCase(Locale.US);
			q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	private static int num(Map<String, String> q, String name, int fallback) {
		String v = q.get(name);
		try {
			return v == null ? fallback : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String text(Map<String, String> q, String name) {
		String v = q.get(name);
		return v == null || v.trim().isEmpty() ? null : v.trim();
	}

	/** A copy of the answer with every "/files/..." string completed with this server's address. */
	private Object complete(Object value) throws JSONException {
		if (value instanceof String && ((String) value).startsWith("/files/"))
			return address() + value;
		if (value instanceof JSONArray) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < ((JSONArray) value).length(); i++)
				a.put(complete(((JSONArray) value).get(i)));
			return a;
		}
		if (value instanceof JSONObject) {
			JSONObject o = new JSONObject();
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext();) {
				String key = keys.next();
				o.put(key, complete(((JSONObject) value).get(key)));
			}
			return o;
		}
		return value;
	}
	//endregion

	//region answers
	private Object answer(String path, String method, Map<String, String> q) throws JSONException {
		int eventId = num(q, "eventid", 0);
		int divisionId = num(q, "divisionid", 0);
		int teamId = num(q, "teamid", 0);
		switch (path) {
		case "applications":
			return new JSONObject().put("Application", orNull(application(q)));
		case "events":
			return new JSONObject().put("Event", event(eventId)).put("EventUpgrade", event(data.optInt("UpgradeEventId")));
		case "divisions": {
			JSONArray list = new JSONArray();
			for (JSONObject d : all("Divisions"))
				if (d.getInt("EventId") == eventId)
					list.put(division(d));
			return wrap(list);
		}
		case "divisionteams": {
			JSONArray list = new JSONArray();
			for (JSONObject t : all("Teams"))
				if (t.getInt("DivisionId") == divisionId)
					list.put(team(t));
			return wrap(list);
		}
		case "eventteams":
			return teamId > 0 ? new JSONObject().put("Team", orNull(findTeam(divisionId, teamId))) : eventTeams(eventId, text(q, "searchtoken"));
		case "pools": {
			JSONArray list = new JSONArray();
			for (JSONObject p : all("Pools"))
				if (p.getInt("DivisionId") == divisionId && (teamId <= 0 || poolHolds(p, teamId)))
					list.put(pool(p));
			return wrap(list);
		}
		case "dates": {
			JSONArray list = new JSONArray();
			for (JSONObject g : games(eventId, divisionId)) {
				String date = start(g).format(DATE);
				if (list.length() == 0 || !list.getString(list.length() - 1).equals(date))
					list.put(date);
			}
			return wrap(list);
		}
		case "games":
			if (num(q, "gameid", 0) <= 0)
				return schedule(eventId, divisionId, q);
			for (JSONObject g : games(eventId, 0))
				if (g.getInt("Id") == num(q, "gameid", 0))
					return new JSONObject().put("Game", game(g));
			return new JSONObject().put("Game", JSONObject.NULL);
		case "gamerosters":
			return rosters(byId("Games", num(q, "gameid", 0)));
		case "teamroster": {
			JSONArray list = new JSONArray();
			for (JSONObject p : all("Players"))
				if (p.getInt("TeamId") == teamId)
					list.put(player(p, null));
			return wrap(list);
		}
		case "gamedocuments": {
			JSONObject g = byId("Games", num(q, "gameid", 0));
			return wrap(g == null ? new JSONArray() : g.optJSONArray("Documents"));
		}
		case "documents":
			return wrap(ofEvent("Documents", eventId));
		case "venues":
			return wrap(ofEvent("Venues", eventId));
		case "sponsors":
			return wrap(ofEvent("Sponsors", eventId));
		case "messages":
			return num(q, "messageid", 0) > 0 ? new JSONObject().put("Message", orNull(byId("Messages", num(q, "messageid", 0)))) : wrap(ofEvent("Messages", eventId));
		case "divisionbrackets":
			return brackets(games(0, divisionId));
		case "eventbrackets":
			return brackets(games(eventId, 0));
		case "subscriptions":
			return subscription(method, q, teamId, eventId);
		default:
			return null;
		}
	}

	/** Null when the application id is not this organisation's or the organisation is inactive. */
	private JSONObject application(Map<String, String> q) throws JSONException {
		if (!data.optString("ApplicationId").equals(q.get("applicationid")) || !data.optBoolean("Active", true))
			return null;
		JSONArray sports = data.optJSONArray("Sports");
		int sportType = 0;
		for (int i = 0; sports != null && i < sports.length(); i++)
			if (i == 0 || sports.getJSONObject(i).optBoolean("Default"))
				sportType = sports.getJSONObject(i).getInt("Type");
		sportType = num(q, "sporttype", sportType);
		JSONArray events = new JSONArray();
		for (JSONObject e : all("Events"))
			if (e.optInt("SportType") == sportType)
				events.put(e);
		return copy(data.getJSONObject("Application")).put("SportType", sportType).put("Sports", sports == null ? new JSONArray() : sports)
				.put("Event", event(data.optInt("EventId"))).put("EventUpgrade", event(data.optInt("UpgradeEventId"))).put("Events", events);
	}

	private JSONObject event(int id) throws JSONException {
		JSONObject e = byId("Events", id);
		return e != null ? e : new JSONObject().put("Id", 0);
	}

	private JSONObject division(JSONObject d) throws JSONException {
		int pools = 0;
		for (JSONObject p : all("Pools"))
			if (p.getInt("DivisionId") == d.getInt("Id"))
				pools++;
		return copy(d).put("Pools", pools).put("Brackets", brackets(games(0, d.getInt("Id"))).getJSONArray("Groups").length());
	}

	/** Team with its division name, event id and the counts of pools and brackets it is in. */
	private JSONObject team(JSONObject t) throws JSONException {
		JSONObject d = byId("Divisions", t.getInt("DivisionId"));
		int pools = 0;
		for (JSONObject p : all("Pools"))
			if (poolHolds(p, t.getInt("Id")))
				pools++;
		List<JSONObject> played = new ArrayList<JSONObject>();
		for (JSONObject g : games(0, t.getInt("DivisionId")))
			if (g.optInt("HomeTeamId") == t.getInt("Id") || g.optInt("AwayTeamId") == t.getInt("Id"))
				played.add(g);
		return copy(t).put("Division", d.getString("Name")).put("EventId", d.getInt("EventId")).put("Pools", pools)
				.put("Brackets", brackets(played).getJSONArray("Groups").length());
	}

	private JSONObject findTeam(int divisionId, int teamId) throws JSONException {
		JSONObject t = byId("Teams", teamId);
		return t == null || (divisionId > 0 && t.getInt("DivisionId") != divisionId) ? null : team(t);
	}

	private JSONObject eventTeams(int eventId, String searchToken) throws JSONException {
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (JSONObject t : all("Teams")) {
			JSONObject team = team(t);
			if (team.getInt("EventId") == eventId && (searchToken == null || team.getString("Name").toLowerCase(Locale.US).contains(searchToken.toLowerCase(Locale.US))))
				add(groups, team.getString("Division"), team);
		}
		return groups(groups);
	}

	private static boolean poolHolds(JSONObject pool, int teamId) throws JSONException {
		JSONArray teams = pool.optJSONArray("Teams");
		for (int i = 0; teams != null && i < teams.length(); i++)
			if (teams.getJSONObject(i).optInt("TeamId") == teamId)
				return true;
		return false;
	}

	private JSONObject pool(JSONObject p) throws JSONException {
		JSONObject pool = copy(p);
		JSONArray teams = new JSONArray();
		JSONArray stored = p.optJSONArray("Teams");
		for (int i = 0; stored != null && i < stored.length(); i++) {
			JSONObject entry = copy(stored.getJSONObject(i));
			JSONObject t = byId("Teams", entry.optInt("TeamId"));
			entry.remove("TeamId");
			teams.put(t == null ? entry : entry.put("Team", team(t)));
		}
		return pool.put("Teams", teams);
	}

	private static LocalDateTime start(JSONObject game) throws JSONException {
		return LocalDateTime.parse(game.getString("Start"));
	}

	/** Stored games of the event and/or division (0 = any), in time order. */
	private List<JSONObject> games(int eventId, int divisionId) throws JSONException {
		List<JSONObject> games = new ArrayList<JSONObject>();
		for (JSONObject g : all("Games")) {
			JSONObject d = byId("Divisions", g.getInt("DivisionId"));
			if ((eventId <= 0 || (d != null && d.getInt("EventId") == eventId)) && (divisionId <= 0 || g.getInt("DivisionId") == divisionId))
				games.add(g);
		}
		games.sort(Comparator.comparing(g -> g.optString("Start")));
		return games;
	}

	/** The game as the app reads it: date and time fields, names, venue and address filled in from the ids. */
	private JSONObject game(JSONObject g) throws JSONException {
		LocalDateTime start = start(g);
		JSONObject game = copy(g);
		for (String key : new String[] { "Start", "VenueId", "Bracket", "Documents", "Statistics", "HomeTeamScore", "AwayTeamScore" })
			game.remove(key);
		game.put("Date", start.format(DATE)).put("Time", start.format(TIME)).put("DateTime", start.format(STAMP))
				.put("Division", byId("Divisions", g.getInt("DivisionId")).getString("Name"))
				.put("Assets", g.has("Documents") ? g.getJSONArray("Documents").length() : 0);
		JSONObject venue = byId("Venues", g.optInt("VenueId"));
		if (venue != null)
			game.put("Venue", venue.getString("Name")).put("Address", venue.optJSONObject("Address"));
		for (String side : new String[] { "Home", "Away" }) {
			JSONObject t = byId("Teams", g.optInt(side + "TeamId"));
			if (t != null)
				game.put(side + "TeamName", t.getString("Name"));
			if (g.has(side + "TeamScore"))
				game.put(side + "TeamScore", String.valueOf(g.getInt(side + "TeamScore")));
		}
		boolean scored = g.has("HomeTeamScore") && g.has("AwayTeamScore");
		game.put("HomeTeamWinner", scored && g.getInt("HomeTeamScore") > g.getInt("AwayTeamScore"));
		return game.put("AwayTeamWinner", scored && g.getInt("AwayTeamScore") > g.getInt("HomeTeamScore"));
	}

	private JSONObject schedule(int eventId, int divisionId, Map<String, String> q) throws JSONException {
		String date = text(q, "date");
		int teamId = num(q, "divisionteamid", 0);
		int venueId = num(q, "venuelocationid", 0);
		String sort = q.containsKey("sort") ? q.get("sort").toLowerCase(Locale.US) : "datetime";
		List<JSONObject> games = new ArrayList<JSONObject>();
		for (JSONObject g : games(eventId, divisionId)) {
			JSONObject game = game(g);
			if ((date == null || date.equals(game.getString("Date"))) && (venueId <= 0 || g.optInt("VenueId") == venueId)
					&& (teamId <= 0 || g.optInt("HomeTeamId") == teamId || g.optInt("AwayTeamId") == teamId))
				games.add(game);
		}
		if (sort.equals("location"))
			games.sort(Comparator.comparing(ApiServer::place));
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (JSONObject game : games) {
			String name = sort.equals("location") ? place(game) : sort.equals("date") ? game.getString("Date")
					: date != null ? game.getString("Time") : game.getString("Date") + " " + game.getString("Time");
			add(groups, name, game);
		}
		return groups(groups);
	}

	private static String place(JSONObject game) {
		return game.optString("Venue") + " - " + game.optString("Court");
	}

	/** Games grouped by their bracket name; games outside brackets are left out. */
	private JSONObject brackets(List<JSONObject> games) throws JSONException {
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (JSONObject g : games)
			if (g.has("Bracket"))
				add(groups, g.getString("Bracket"), game(g));
		return groups(groups);
	}

	/** The players of both teams (away first), each with the statistics of this game. */
	private JSONObject rosters(JSONObject g) throws JSONException {
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (String side : new String[] { "Away", "Home" }) {
			JSONObject t = g == null ? null : byId("Teams", g.optInt(side + "TeamId"));
			if (t == null)
				continue;
			JSONArray list = new JSONArray();
			for (JSONObject p : all("Players"))
				if (p.getInt("TeamId") == t.getInt("Id"))
					list.put(player(p, g));
			groups.put(t.getString("Name"), list);
		}
		return groups(groups);
	}

	private JSONObject player(JSONObject p, JSONObject game) throws JSONException {
		JSONObject t = byId("Teams", p.getInt("TeamId"));
		JSONObject player = copy(p).put("Team", t.getString("Name")).put("Division", byId("Divisions", t.getInt("DivisionId")).getString("Name"));
		player.remove("TeamId");
		JSONArray stats = game == null ? null : game.optJSONArray("Statistics");
		for (int i = 0; stats != null && i < stats.length(); i++)
			if (stats.getJSONObject(i).optInt("PlayerId") == p.getInt("Id")) {
				JSONObject s = copy(stats.getJSONObject(i));
				s.remove("PlayerId");
				player.put("Statistics", s);
			}
		return player;
	}

	/**
	 * POST stores or replaces the subscription of (teamid, number or email); DELETE removes it; GET
	 * with a team looks it up (body null when there is none); GET without one lists the followed teams.
	 */
	private Object subscription(String method, Map<String, String> q, int teamId, int eventId) throws JSONException {
		String number = text(q, "number");
		String email = text(q, "email");
		if (method.equals("GET") && teamId <= 0) {
			Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
			for (JSONObject t : all("Teams")) {
				JSONObject team = team(t);
				if ((eventId <= 0 || team.getInt("EventId") == eventId) && findSubscription(t.getInt("Id"), number, email) != null)
					add(groups, team.getString("Division"), team);
			}
			return groups(groups);
		}
		JSONObject found = findSubscription(Math.max(teamId, 0), number, email);
		if (method.equals("GET"))
			return orNull(found);
		if (method.equals("DELETE"))
			return new JSONObject().put("Deleted", subscriptions.remove(found));
		if (!method.equals("POST"))
			return null;
		if (number == null && email == null)
			return new JSONObject().put("Errors", new JSONArray().put(new JSONObject().put("Message", "Enter a phone number or an email address.")));
		JSONObject s = new JSONObject().put("TeamId", Math.max(teamId, 0)).put("EventId", Math.max(eventId, 0)).put("Number", number)
				.put("Carrier", text(q, "carrier")).put("Email", email).put("Type", num(q, "type", -1)).put("Active", Boolean.parseBoolean(q.get("active")));
		subscriptions.remove(found);
		subscriptions.add(s);
		return s;
	}

	private JSONObject findSubscription(int teamId, String number, String email) throws JSONException {
		for (JSONObject s : subscriptions)
			if (s.getInt("TeamId") == teamId && ((number != null && number.equals(s.optString("Number", null)))
					|| (email != null && email.equalsIgnoreCase(s.optString("Email", null)))))
				return s;
		return null;
	}
	//endregion

	//region data helpers
	private List<JSONObject> all(String key) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = data.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	private JSONObject byId(String key, int id) throws JSONException {
		for (JSONObject o : all(key))
			if (o.optInt("Id") == id)
				return o;
		return null;
	}

	/** Entries of an event, without their EventId (0 = the organisation's own). */
	private JSONArray ofEvent(String key, int eventId) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject o : all(key))
			if (o.optInt("EventId") == Math.max(eventId, 0)) {
				JSONObject c = copy(o);
				c.remove("EventId");
				list.put(c);
			}
		return list;
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	private static Object orNull(Object o) {
		return o == null ? JSONObject.NULL : o;
	}

	private static JSONObject wrap(JSONArray list) throws JSONException {
		return new JSONObject().put("List", list == null ? new JSONArray() : list);
	}

	private static void add(Map<String, JSONArray> groups, String name, JSONObject item) {
		if (!groups.containsKey(name))
			groups.put(name, new JSONArray());
		groups.get(name).put(item);
	}

	private static JSONObject groups(Map<String, JSONArray> groups) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONArray> e : groups.entrySet())
			list.put(new JSONObject().put("Name", e.getKey()).put("List", e.getValue()));
		return new JSONObject().put("Groups", list);
	}
	//endregion
}
