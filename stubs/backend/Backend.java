/*
 * Stands in for the app's servers: www.antifraud-server.example, www.fraudcheck.example,
 * www.fraudguard.example, www.fraudwatch.example, tips.example (port 80) and www.ip138.com (port 8080), on 127.0.0.1.
 * JDK only (com.sun.net.httpserver); full-database snapshots are made with the sqlite3 command-line tool.
 *
 * Run by itself, from the project root (root, for port 80):  java stubs/backend/Backend.java
 * In tests: Backend.start() (idempotent, returns the one instance), reset() before each test.
 * Data: the files in stubs/data (system property backend.data), loaded by reset().
 *
 * State (public; a test may change it before the app asks):
 *   wanted          Wanted {number, type 1|2|3, description, address = admin district id, addTime}   wanted.txt
 *   invalidWanted   Invalid {key = number, time}        withdrawn numbers; a withdrawn number is not served  invalid_wanted.txt
 *   tips            Tip {title, date, source = district id, mainContent, assistConent, rerverse1, rerverse2}  tips.txt
 *   invalidTips     Invalid {key = title, time}         withdrawn tips; a withdrawn tip is not served        invalid_tips.txt
 *   adminDistricts  AdminDistrict {id, alias, tipSourceName}                                        admin.txt
 *   districts       District {id, name (NONE = deleted), adminCode, changed}                        districts.txt
 *   dh              Dh {id, name (NONE = deleted), dh, catalog, changed}                            dh.txt
 *   releases        Release {versionId, version, platform, file bytes, updateTime, isEnforce, versionInfo}  releases.txt
 *   prefixes        7-digit mobile prefix -> Prefix {province, city, cardType}                      prefixes.txt
 *   clients         cid -> Client {dis}                 minted by CID, updated by Client
 *   snapshots       id -> bytes of a built database file (gzip'd for platform android_gzip)
 *   maxRows         more new rows than this -> UpdateWanted/UpdateTips answer with a full-database snapshot
 *                   (default 20: keeps the answer under the SAX parser's 8K buffer, which may split a value)
 * Records: received(endpoint) lists every request to that endpoint (last path segment: "UploadBlackList", "Feedback",
 *   "Complain", "UploadNumber", "UploadIMEI", "UploadInterceptStatist", "UploadTicket", "CID", "Client", "UpdateWanted",
 *   "Download", "search.asp", ...): one map per request with the query parameters, each XML element's text
 *   (repeated elements joined with "\n") and "raw" (the body).
 * Answers (computed from the state and the request; times are "yyyy-MM-dd HH:mm:ss" strings, compared as text):
 *   UpdateVersion   newest release of that platform above the version sent (row_count 0 if none); Download?version_id= its file
 *   InWanted/InTips keys withdrawn after last_update_time
 *   UpdateWanted/UpdateTips  live rows newer than last_update_time (tips: source starting with loc): none -> is_update 0,
 *                   up to maxRows -> the rows, more -> a snapshot (sqlite3, Debian package sqlite3) of all live rows,
 *                   loaded by .import from a file (no value is spliced into SQL),
 *                   served at .../Snapshot?id=; gzip'd answer without Content-Encoding when encoding=gzip
 *   UpdateTipsID    "title,rerverse1;..." of the live tips that have a rerverse1
 *   CID             a new client id; Client?cid= records dis (404 for an unknown cid)
 *   UpdateLoc       every admin district; UpdateDis/UpdateDH "newest change;rows" changed after time, nothing when none
 *   uploads         returnCode 0, or 1 with an errorMessage: Complain number of digits, UploadBlackList >= 1 number,
 *                   Feedback/UploadIMEI/UploadNumber non-empty, UploadInterceptStatist 7 and UploadTicket 11 ';' fields each
 *   search.asp      GB2312 page with the prefix's location and card type, or without that table for an unknown number
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
	public static final int MAX_ROWS = 20;
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String SERVER = "www.antifraud-server.example";
	private static Backend instance;

	public static class Wanted {
		public String number, type, description, address, addTime;
		public Wanted(String number, String type, String description, String address, String addTime) {
			this.number = number; this.type = type; this.description = description; this.address = address; this.addTime = addTime;
		}
	}
	public static class Invalid {
		public String key, time;
		public Invalid(String key, String time) { this.key = key; this.time = time; }
	}
	public static class Tip {
		public String title, date, source, mainContent, assistConent, rerverse1, rerverse2;
		public Tip(String title, String date, String source, String mainContent, String assistConent, String rerverse1, String rerverse2) {
			this.title = title; this.date = date; this.source = source; this.mainContent = mainContent;
			this.assistConent = assistConent; this.rerverse1 = rerverse1; this.rerverse2 = rerverse2;
		}
	}
	public static class AdminDistrict {
		public String id, alias, tipSourceName;
		public AdminDistrict(String id, String alias, String tipSourceName) { this.id = id; this.alias = alias; this.tipSourceName = tipSourceName; }
	}
	public static class District {
		public String id, name, adminCode, changed;
		public District(String id, String name, String adminCode, String changed) { this.id = id; this.name = name; this.adminCode = adminCode; this.changed = changed; }
	}
	public static class Dh {
		public String id, name, dh, catalog, changed;
		public Dh(String id, String name, String dh, String catalog, String changed) { this.id = id; this.name = name; this.dh = dh; this.catalog = catalog; this.changed = changed; }
	}
	public static class Release {
		public String versionId, version, platform, updateTime, isEnforce, versionInfo;
		public byte[] file;
		public Release(String versionId, String version, String platform, byte[] file, String updateTime, String isEnforce, String versionInfo) {
			this.versionId = versionId; this.version = version; this.platform = platform; this.file = file;
			this.updateTime = updateTime; this.isEnforce = isEnforce; this.versionInfo = versionInfo;
		}
	}
	public static class Prefix {
		public String province, city, cardType;
		public Prefix(String province, String city, String cardType) { this.province = province; this.city = city; this.cardType = cardType; }
	}
	public static class Client {
		public volatile String dis;
	}

	public final List<Wanted> wanted = new CopyOnWriteArrayList<>();
	public final List<Invalid> invalidWanted = new CopyOnWriteArrayList<>();
	public final List<Tip> tips = new CopyOnWriteArrayList<>();
	public final List<Invalid> invalidTips = new CopyOnWriteArrayList<>();
	public final List<AdminDistrict> adminDistricts = new CopyOnWriteArrayList<>();
	public final List<District> districts = new CopyOnWriteArrayList<>();
	public final List<Dh> dh = new CopyOnWriteArrayList<>();
	public final List<Release> releases = new CopyOnWriteArrayList<>();
	public final Map<String, Prefix> prefixes = new ConcurrentHashMap<>();
	public final Map<String, Client> clients = new ConcurrentHashMap<>();
	public final Map<String, byte[]> snapshots = new ConcurrentHashMap<>();
	public volatile int maxRows = MAX_ROWS;
	private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
	private final AtomicInteger sequence = new AtomicInteger();

	public static void main(String[] args) {
		start();
		System.out.println("backend stand-in on 127.0.0.1:80 and :8080, data " + dataDir().toAbsolutePath());
	}

	public static synchronized Backend start() {
		if (instance == null) {
			instance = new Backend();
			instance.reset();
		}
		instance.serve();
		return instance;
	}

	/** One pair of sockets per JVM: a Backend loaded by another class loader (a Robolectric sandbox) takes them over. */
	private void serve() {
		synchronized (System.class) {
			Properties p = System.getProperties();
			HttpServer[] servers = (HttpServer[]) p.get("backend.servers");
			try {
				if (servers == null) {
					servers = new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50),
							HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 50) };
					for (HttpServer s : servers) {
						s.setExecutor(Executors.newCachedThreadPool(r -> {
							Thread t = new Thread(r, "backend");
							t.setDaemon(true);
							return t;
						}));
						s.start();
					}
					p.put("backend.servers", servers);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			if (p.get("backend.owner") != this) {
				for (HttpServer s : servers) {
					try {
						s.removeContext("/");
					} catch (IllegalArgumentException e) {
						// no context yet
					}
					s.createContext("/", this::handle);
				}
				p.put("backend.owner", this);
			}
		}
	}

	/** Reloads the seed state from the data files and clears the records. */
	public synchronized void reset() {
		try {
			wanted.clear(); invalidWanted.clear(); tips.clear(); invalidTips.clear(); adminDistricts.clear();
			districts.clear(); dh.clear(); releases.clear(); prefixes.clear(); clients.clear(); snapshots.clear(); received.clear();
			maxRows = MAX_ROWS;
			for (String[] r : load("wanted.txt", 5)) wanted.add(new Wanted(r[0], r[1], r[2], r[3], r[4]));
			for (String[] r : load("invalid_wanted.txt", 2)) invalidWanted.add(new Invalid(r[0], r[1]));
			for (String[] r : load("tips.txt", 7)) tips.add(new Tip(r[0], r[1], r[2], r[3], r[4], r[5], r[6]));
			for (String[] r : load("invalid_tips.txt", 2)) invalidTips.add(new Invalid(r[0], r[1]));
			for (String[] r : load("admin.txt", 3)) adminDistricts.add(new AdminDistrict(r[0], r[1], r[2]));
			for (String[] r : load("districts.txt", 4)) districts.add(new District(r[0], r[1], r[2], r[3]));
			for (String[] r : load("dh.txt", 5)) dh.add(new Dh(r[0], r[1], r[2], r[3], r[4]));
			for (String[] r : load("releases.txt", 7)) {
				releases.add(new Release(r[0], r[1], r[2], Files.readAllBytes(dataDir().resolve(r[3])), r[4], r[5], r[6]));
			}
			for (String[] r : load("prefixes.txt", 4)) prefixes.put(r[0], new Prefix(r[1], r[2], r[3]));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** What was recorded for that endpoint (last path segment), oldest first. */
	public List<Map<String, String>> received(String endpoint) {
		return new ArrayList<>(received.getOrDefault(endpoint, new ArrayList<>()));
	}

	private static Path dataDir() {
		return Paths.get(System.getProperty("backend.data", "stubs/data"));
	}

	private static List<String[]> load(String name, int columns) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(dataDir().resolve(name), UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				String[] r = new String[columns];
				String[] f = line.split("\\|", columns);
				for (int i = 0; i < columns; i++) r[i] = i < f.length ? f[i].trim() : "";
				rows.add(r);
			}
		}
		return rows;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = uri.getPath();
			Map<String, String> q = new LinkedHashMap<>();
			if (uri.getRawQuery() != null) {
				for (String pair : uri.getRawQuery().split("&")) {
					int i = pair.indexOf('=');
					q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
				}
			}
			String raw = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			Map<String, List<String>> f = "POST".equals(ex.getRequestMethod()) ? fields(raw) : new HashMap<>();
			Map<String, String> record = new LinkedHashMap<>(q);
			if (f != null) f.forEach((k, v) -> record.put(k, String.join("\n", v)));
			record.put("raw", raw);
			received.computeIfAbsent(path.substring(path.lastIndexOf('/') + 1), k -> new CopyOnWriteArrayList<>()).add(record);
			answer(ex, host + path, q, f);
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		}
	}

	private void answer(HttpExchange ex, String where, Map<String, String> q, Map<String, List<String>> f) throws Exception {
		String since = q.getOrDefault("last_update_time", q.getOrDefault("time", ""));
		switch (where) {
		case SERVER + "/AntiFraudWeb/UpdateVersion": {
			Release best = null;
			for (Release r : releases) {
				if (r.platform.equals(q.get("platform")) && newer(r.version, q.getOrDefault("version", "0"))
						&& (best == null || newer(r.version, best.version))) best = r;
			}
			xml(ex, q, best == null ? "<body>" + t("row_count", "0") + "</body>" : "<body>" + t("row_count", "1") + "<row>"
					+ t("version_id", best.versionId) + t("version", best.version) + t("version_url", "http://" + SERVER + "/AntiFraudWeb/Download?version_id=" + best.versionId)
					+ t("version_info", best.versionInfo) + t("update_time", best.updateTime) + t("is_enforce", best.isEnforce)
					+ t("file_size", String.valueOf(best.file.length)) + "</row></body>");
			return;
		}
		case SERVER + "/AntiFraudWeb/Download":
			for (Release r : releases) {
				if (r.versionId.equals(q.get("version_id"))) {
					reply(ex, 200, "application/vnd.android.package-archive", r.file);
					return;
				}
			}
			break;
		case SERVER + "/AntiFraudWeb/Snapshot":
		case "tips.example/service/Snapshot":
			byte[] file = snapshots.get(q.getOrDefault("id", ""));
			if (file != null) {
				reply(ex, 200, "application/octet-stream", file);
				return;
			}
			break;
		case SERVER + "/ServerWeb/InWanted":
			xml(ex, q, "<body><invalid>" + invalidSince(invalidWanted, since) + "</invalid></body>");
			return;
		case SERVER + "/ServerWeb/InTips":
			xml(ex, q, "<body><invalid>" + invalidSince(invalidTips, since) + "</invalid></body>");
			return;
		case SERVER + "/AntiFraudWeb/UpdateWanted": {
			List<Wanted> live = wanted.stream().filter(w -> invalidWanted.stream().noneMatch(i -> i.key.equals(w.number))).collect(Collectors.toList());
			List<Wanted> rows = live.stream().filter(w -> w.addTime.compareTo(since) > 0).collect(Collectors.toList());
			StringBuilder out = new StringBuilder(t("is_update", rows.isEmpty() ? "0" : "1"));
			if (rows.size() > maxRows) {
				List<String[]> values = new ArrayList<>();
				for (Wanted w : live) {
					values.add(new String[] { String.valueOf(values.size() + 1), encrypt(w.number), w.type, w.description, encrypt(w.address), w.addTime });
				}
				out.append(snapshot(SERVER + "/AntiFraudWeb", "CREATE TABLE T_WANTED_CLIENT(WANTED_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " WANTED_CONTENT TEXT NOT NULL, WANTED_TYPE TEXT, WANTED_DESCRIPTION TEXT, WANTED_LOCATION TEXT, WANTED_TIME TEXT)",
						"T_WANTED_CLIENT", new String[] { "WANTED_TYPE", "WANTED_DESCRIPTION", "WANTED_LOCATION", "WANTED_TIME" }, values, q,
						rows.stream().map(w -> w.addTime)));
			} else if (!rows.isEmpty()) {
				out.append(t("syncstatus", "0")).append(t("update_time", rows.stream().map(w -> w.addTime).max(String::compareTo).get()));
				for (Wanted w : rows) {
					out.append("<phones>").append(t("contentphone_number", w.number)).append(t("type", w.type)).append(t("description", w.description))
							.append(empty(w.address) ? "" : t("address", w.address)).append(t("add_time", w.addTime)).append("</phones>");
				}
			}
			xml(ex, q, out.toString());
			return;
		}
		case SERVER + "/ServerWeb/UpdateTipsID": {
			String ids = liveTips("").stream().filter(t -> !empty(t.rerverse1)).map(t -> t.title + "," + t.rerverse1).collect(Collectors.joining(";"));
			xml(ex, q, ids.isEmpty() ? "" : t("tips", ids));
			return;
		}
		case "tips.example/service/UpdateTips": {
			List<Tip> live = liveTips(q.getOrDefault("loc", ""));
			List<Tip> rows = live.stream().filter(t -> t.date.compareTo(since) > 0).collect(Collectors.toList());
			StringBuilder out = new StringBuilder(t("is_update", rows.isEmpty() ? "0" : "1"));
			if (rows.size() > maxRows) {
				List<String[]> values = new ArrayList<>();
				for (Tip t : live) {
					values.add(new String[] { t.title, String.valueOf(new SimpleDateFormat(TIME).parse(t.date).getTime()), t.source, t.mainContent,
							t.assistConent, t.rerverse1, t.rerverse2 });
				}
				out.append(snapshot("tips.example/service", "CREATE TABLE T_TIP_CLIENT(TIP_TITLE TEXT, TIP_TIME INTEGER, TIP_SOURCE TEXT,"
						+ " TIP_CONTENT1 TEXT, TIP_CONTENT2 TEXT, TIP_RESERVE1 TEXT, TIP_RESERVE2 TEXT)", "T_TIP_CLIENT",
						new String[] { "TIP_TITLE", "TIP_SOURCE", "TIP_CONTENT1", "TIP_CONTENT2", "TIP_RESERVE1", "TIP_RESERVE2" }, values, q,
						rows.stream().map(t -> t.date)));
			} else if (!rows.isEmpty()) {
				out.append(t("syncstatus", "0")).append(t("update_time", rows.stream().map(t -> t.date).max(String::compareTo).get()));
				for (Tip t : rows) {
					out.append("<tips>").append(t("title", t.title)).append(t("date", t.date)).append(t("source", t.source)).append(t("mainContent", t.mainContent))
							.append(empty(t.assistConent) ? "" : t("assistConent", t.assistConent))
							.append(empty(t.rerverse1) ? "" : t("rerverse1", t.rerverse1))
							.append(empty(t.rerverse2) ? "" : t("rerverse2", t.rerverse2)).append("</tips>");
				}
			}
			xml(ex, q, out.toString());
			return;
		}
		case "www.fraudwatch.example/Web/CID": {
			String cid = "C" + (10000000 + sequence.incrementAndGet());
			clients.put(cid, new Client());
			xml(ex, q, "<body>" + t("cid", cid) + "</body>");
			return;
		}
		case "www.fraudwatch.example/Web/Client": {
			Client c = clients.get(q.getOrDefault("cid", ""));
			if (c != null) {
				c.dis = q.get("dis");
				xml(ex, q, t("returnCode", "0"));
				return;
			}
			break;
		}
		case "www.fraudguard.example/GuardWeb/UpdateLoc":
			xml(ex, q, "<body>" + t("loc", adminDistricts.stream().map(a -> a.id + "," + a.alias + "," + a.tipSourceName).collect(Collectors.joining(";"))) + "</body>");
			return;
		case "www.fraudguard.example/GuardWeb/UpdateDis":
			xml(ex, q, changes("dis", districts.stream().filter(d -> d.changed.compareTo(since) > 0)
					.map(d -> new String[] { d.changed, d.id + "," + d.name + "," + d.adminCode }).collect(Collectors.toList())));
			return;
		case "www.fraudguard.example/GuardWeb/UpdateDH":
			xml(ex, q, changes("phone", dh.stream().filter(d -> d.changed.compareTo(since) > 0)
					.map(d -> new String[] { d.changed, d.id + "," + d.name + "," + d.dh + "," + d.catalog }).collect(Collectors.toList())));
			return;
		case SERVER + "/AntiFraudWeb/Complain":
			upload(ex, f, first(f, "number").matches("\\+?[\\d-]+"), "申诉号码格式错误");
			return;
		case "www.fraudcheck.example/AppWeb/UploadBlackList":
			upload(ex, f, !all(f, "number").isEmpty() && all(f, "number").stream().noneMatch(n -> n.trim().isEmpty()), "黑名单号码为空");
			return;
		case "www.fraudcheck.example/AppWeb/Feedback":
			upload(ex, f, !first(f, "feedback").isEmpty(), "反馈内容为空");
			return;
		case "www.fraudcheck.example/AppWeb/UploadIMEI":
			upload(ex, f, !first(f, "IMEI").isEmpty(), "IMEI为空");
			return;
		case "www.fraudcheck.example/AppWeb/UploadInterceptStatist":
			upload(ex, f, each(all(f, "interceptStatist"), 7), "拦截统计应为7项");
			return;
		case "www.fraudcheck.example/AppWeb/UploadTicket":
			upload(ex, f, each(all(f, "ticket"), 11), "拦截记录应为11项");
			return;
		case "www.fraudcheck.example/AppWeb/UploadNumber":
			upload(ex, f, !first(f, "number").isEmpty(), "举报号码为空");
			return;
		case "www.ip138.com/search.asp": {
			String n = q.getOrDefault("mobile", "").replaceAll("\\D", "");
			n = n.length() == 13 && n.startsWith("86") ? n.substring(2) : n;
			Prefix p = n.length() == 11 ? prefixes.get(n.substring(0, 7)) : null;
			String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\"><title>手机号码归属地查询</title></head><body>"
					+ (p == null ? "<p>验证手机号有误</p>" : "<table><tr><td>您查询的手机号码段</td><td>" + n
					+ "</td></tr><tr><td>卡号归属地</td><td>" + p.province + "&nbsp;" + p.city + "</td></tr><tr><td>卡&nbsp;类&nbsp;型</td><td>"
					+ p.cardType + "</td></tr></table>") + "</body></html>";
			reply(ex, 200, "text/html; charset=gb2312", html.getBytes("GB2312"));
			return;
		}
		default:
		}
		reply(ex, 404, "text/plain", "not found".getBytes(UTF_8));
	}

	/**
	 * Builds a database file with sqlite3: the table, then the rows loaded from a file by .import (unit/record separators,
	 * so no value enters the SQL text); an empty field of the nullable columns becomes NULL, as in the shipped databases.
	 * Keeps the file in snapshots and returns the elements that announce it.
	 */
	private String snapshot(String base, String create, String table, String[] nullable, List<String[]> rows, Map<String, String> q,
			java.util.stream.Stream<String> times) throws Exception {
		Path db = Files.createTempFile("backend", ".db"), data = Files.createTempFile("backend", ".rows");
		try {
			Files.delete(db);
			Files.write(data, rows.stream().map(r -> Arrays.stream(r).map(v -> v == null ? "" : v).collect(Collectors.joining("\u001f")) + "\u001e")
					.collect(Collectors.joining()).getBytes(UTF_8));
			Process p = new ProcessBuilder("sqlite3", "-bail", db.toString()).redirectErrorStream(true).start();
			try (OutputStream in = p.getOutputStream()) {
				in.write((create + ";\n.import --ascii \"" + data + "\" " + table + "\nUPDATE " + table + " SET "
						+ Arrays.stream(nullable).map(c -> c + " = NULLIF(" + c + ", '')").collect(Collectors.joining(", ")) + ";\n").getBytes(UTF_8));
			}
			String out = new String(p.getInputStream().readAllBytes(), UTF_8);
			if (p.waitFor() != 0 || !out.isEmpty()) throw new IOException("sqlite3: " + out);
			byte[] bytes = Files.readAllBytes(db);
			String id = String.valueOf(sequence.incrementAndGet());
			snapshots.put(id, q.getOrDefault("platform", "").endsWith("gzip") ? gzip(bytes) : bytes);
			return t("syncstatus", "1") + t("update_time", times.max(String::compareTo).get())
					+ t("version_url", "http://" + base + "/Snapshot?id=" + id) + t("file_size", String.valueOf(snapshots.get(id).length));
		} finally {
			Files.deleteIfExists(db);
			Files.deleteIfExists(data);
		}
	}

	private List<Tip> liveTips(String loc) {
		return tips.stream().filter(t -> t.source.startsWith(loc) && invalidTips.stream().noneMatch(i -> i.key.equals(t.title))).collect(Collectors.toList());
	}

	private static String invalidSince(List<Invalid> invalid, String since) {
		return invalid.stream().filter(i -> i.time.compareTo(since) > 0).map(i -> t("key", i.key)).collect(Collectors.joining());
	}

	/** "UPDATETIME;row;row" of the changed rows in one element, or nothing when none changed. */
	private static String changes(String tag, List<String[]> rows) {
		return rows.isEmpty() ? "" : t(tag, rows.stream().map(r -> r[0]).max(String::compareTo).get() + ";"
				+ rows.stream().map(r -> r[1]).collect(Collectors.joining(";")));
	}

	private static boolean newer(String version, String than) {
		String[] a = version.split("\\."), b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
			if (x != y) return x > y;
		}
		return false;
	}

	private static int number(String part) {
		String digits = part.replaceAll("\\D.*", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	/** The texts of the upload's elements by name, or null when the body is not XML. */
	private static Map<String, List<String>> fields(String raw) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Element root = builder.parse(new ByteArrayInputStream(raw.getBytes(UTF_8))).getDocumentElement();
			Map<String, List<String>> f = new LinkedHashMap<>();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) f.computeIfAbsent(n.getNodeName(), k -> new ArrayList<>()).add(n.getTextContent());
			}
			return f;
		} catch (Exception e) {
			return null;
		}
	}

	private static List<String> all(Map<String, List<String>> f, String name) {
		return f == null ? new ArrayList<>() : f.getOrDefault(name, new ArrayList<>());
	}

	private static String first(Map<String, List<String>> f, String name) {
		return all(f, name).isEmpty() ? "" : all(f, name).get(0).trim();
	}

	private static boolean each(List<String> rows, int fields) {
		return !rows.isEmpty() && rows.stream().allMatch(r -> r.split(";", -1).length == fields);
	}

	private static void upload(HttpExchange ex, Map<String, List<String>> f, boolean ok, String error) throws IOException {
		xml(ex, new HashMap<>(), f == null ? t("returnCode", "1") + t("errorMessage", "XML格式错误")
				: ok ? t("returnCode", "0") : t("returnCode", "1") + t("errorMessage", error));
	}

	/** The answer document; raw gzip bytes (no Content-Encoding) when the request says encoding=gzip. */
	private static void xml(HttpExchange ex, Map<String, String> q, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><fangpian>" + body + "</fangpian>").getBytes(UTF_8);
		boolean gz = "gzip".equals(q.get("encoding"));
		reply(ex, 200, gz ? "application/x-gzip" : "text/xml; charset=UTF-8", gz ? gzip(bytes) : bytes);
	}

	private static String t(String tag, String text) {
		return "<" + tag + ">" + (text == null ? "" : text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + tag + ">";
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** The app's column encoding (util.AesCipher): AES/ECB/PKCS5, key "TaltefenFangPian", uppercase hex. */
	private static String encrypt(String plain) throws Exception {
		if (empty(plain)) return null;
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("TaltefenFangPian".getBytes(UTF_8), "AES"));
		StringBuilder hex = new StringBuilder();
		for (byte b : c.doFinal(plain.getBytes(UTF_8))) hex.append(String.format("%02X", b));
		return hex.toString();
	}

	private static byte[] gzip(byte[] bytes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(out)) {
			z.write(bytes);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
