// Stand-in for the publisher's content server: the JSON web services (WS*.json) and images the app reads,
// computed from the small magazine in stubs/content and the request.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.node.TextNode;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentServer {

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)\\.(png|jpg)$");

	private final HttpServer server;
	private final JsonNode collection;
	private final JsonNode service;
	private final List<JsonNode> issues = new ArrayList<>();
	private final Map<String, String> devices = new ConcurrentHashMap<>(); // phoneId -> subscriberId ("" if none)
	private final List<String> bugReports = Collections.synchronizedList(new ArrayList<>());

	private ContentServer(int port) throws IOException {
		File dir = new File("stubs/content");
		collection = MAPPER.readTree(new File(dir, "collection.json"));
		service = MAPPER.readTree(new File(dir, "service.json"));
		for (JsonNode id : collection.get("issues")) {
			ObjectNode issue = (ObjectNode) MAPPER.readTree(new File(dir, "issues/" + id.asText() + ".json"));
			issue.put("url", collection.get("servicePath").asText() + "/" + id.asText());
			issues.add(issue);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static ContentServer start(int port) throws IOException {
		ContentServer cs = new ContentServer(port);
		cs.server.start();
		return cs;
	}

	public void stop() {
		server.stop(0);
	}

	public List<String> getBugReports() {
		synchronized (bugReports) {
			return new ArrayList<>(bugReports);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("Content server (stand-in) listening on http://localhost:" + port);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			String host = "http://" + ex.getRequestHeaders().getFirst("Host");
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] body = null;
			String type = "application/json; charset=utf-8";
			Matcher m = SIZE.matcher(name);
			if (name.endsWith(".png") || name.endsWith(".jpg")) {
				body = m.find() ? png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), name) : png(100, 100, name);
				type = "image/png";
			} else if (name.endsWith(".html")) {
				body = ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p>" + path + "</p></body></html>")
						.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (name.endsWith(".mp4")) {
				body = ("video " + path).getBytes(StandardCharsets.UTF_8);
				type = "video/mp4";
			} else if (name.startsWith("WS") && name.endsWith(".json")) {
				body = MAPPER.writeValueAsBytes(answer(name, path.substring(0, path.lastIndexOf('/')), q, host));
			}
			ex.getResponseHeaders().set("Content-Type", type);
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private JsonNode answer(String name, String base, Map<String, String> q, String host) {
		List<JsonNode> scope = new ArrayList<>();
		for (JsonNode issue : issues) {
			if (issue.get("url").asText().equals(base)) {
				scope.add(issue);
			}
		}
		JsonNode issue = scope.isEmpty() ? null : scope.get(0);
		if (issue == null) {
			scope = issues;
		}
		String articleId = q.get("articleId");
		switch (name) {
		case "WSCollection.json":
			return collection(q, host);
		case "WSPages.json":
			return issue == null ? status("failed", "No issue at " + base, "PagesMetadata") : pages(issue, q, host);
		case "WSArticle.json":
		case "WSFeed.json":
			if (articleId != null) {
				for (JsonNode i : scope) {
					for (JsonNode a : i.get("articles")) {
						if (a.get("articleId").asText().equals(articleId)) {
							return wrap("ArticleData", article(i, a, host, true));
						}
					}
				}
				for (JsonNode feed : service.get("feeds")) {
					for (JsonNode a : feed.get("articles")) {
						if (a.get("articleId").asText().equals(articleId)) {
							return wrap("ArticleData", article(null, a, host, true));
						}
					}
				}
				return status("failed", "No article " + articleId, "WSBase");
			}
			ArrayNode list = MAPPER.createArrayNode();
			if (name.equals("WSFeed.json")) {
				int batch = Integer.parseInt(q.getOrDefault("batchSize", "100"));
				for (JsonNode feed : service.get("feeds")) {
					ObjectNode f = pick(feed, host, "title", "link", "cmsId");
					ArrayNode articles = f.putArray("articles");
					for (JsonNode a : feed.get("articles")) {
						if (articles.size() < batch) {
							articles.add(article(null, a, host, false));
						}
					}
					list.add(f);
				}
			} else {
				for (JsonNode i : scope) {
					for (JsonNode a : i.get("articles")) {
						list.add(article(i, a, host, false));
					}
				}
			}
			return wrap("linked-list", list);
		case "WSSearch.json":
			return search(scope, q.getOrDefault("searchQuery", ""), Integer.parseInt(q.getOrDefault("maxCharacters", "30")), host);
		case "WSMessages.json":
			ObjectNode messages = MAPPER.createObjectNode();
			messages.put("messages", abs(service.get("messages"), host));
			return wrap("MessageMetadata", messages);
		case "WSAdvertisement.json":
			int[] res = size(q.get("resolution"), 320, 480);
			if ("true".equals(q.get("sponsored"))) {
				return wrap("AdvertisementMetadata", ad(service.get("sponsor"), host, res[0], res[1]));
			}
			ObjectNode ads = MAPPER.createObjectNode();
			ArrayNode all = ads.putArray("advertisements");
			for (JsonNode ad : service.get("ads")) {
				all.add(ad(ad, host, res[0], res[0] * 50 / 320));
			}
			return wrap("AdvertisementMetadata", ads);
		case "WSSubscriber.json":
			String sub = devices.getOrDefault(q.getOrDefault("phoneId", ""), "");
			int cleared = 0;
			for (Iterator<Map.Entry<String, String>> it = devices.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, String> e = it.next();
				if (e.getKey().equals(q.get("phoneId")) || (!sub.isEmpty() && e.getValue().equals(sub))) {
					it.remove();
					cleared++;
				}
			}
			ObjectNode subscriber = (ObjectNode) status("success", cleared + " device(s) cleared", "SubscriberMetadata").get("SubscriberMetadata");
			subscriber.put("foundExistingSubscriber", !sub.isEmpty());
			if (!sub.isEmpty()) {
				subscriber.put("subscriberId", sub);
			}
			return wrap("SubscriberMetadata", subscriber);
		case "WSRegister.json":
			return status("failed", "Sign-in is not available: the subscription service is not part of this build.", "RegisterMetadata");
		case "WSBugReport.json":
			StringBuilder report = new StringBuilder();
			for (String key : new String[] { "bugReportType", "appName", "appVersion", "os", "osVersion", "shortName", "bugReport" }) {
				report.append(report.length() > 0 ? ", " : "").append(key).append('=').append(q.get(key));
			}
			bugReports.add(report.toString());
			System.out.println("Bug report " + bugReports.size() + ": " + report);
			return status("success", "Bug report " + bugReports.size() + " recorded", "WSBase");
		default:
			return status("failed", "Unknown service " + name, "WSBase");
		}
	}

	private JsonNode collection(Map<String, String> q, String host) {
		if (q.get("phoneId") != null) {
			devices.put(q.get("phoneId"), q.getOrDefault("subscriberId", ""));
		}
		ObjectNode c = pick(collection, host, "title", "shortTitle", "description", "subscribeUrl", "contactUs", "manageAccountUrl",
				"authenticationType");
		ArrayNode documents = c.putArray("documents");
		for (JsonNode issue : issues) {
			ObjectNode d = pick(issue, host, "documentId", "title", "shortTitle", "initialPage", "loginType", "signInButton",
					"subscribeButton", "subscribeLabel1", "subscribeLabel2", "accessDeniedMsg");
			String url = issue.get("url").asText();
			d.put("url", url);
			d.put("image", image(host, url + "/cover", 150, 200));
			d.put("lgImage", image(host, url + "/cover", 300, 400));
			d.put("numPages", issue.get("pages").size());
			d.put("authorized", "NO_LOGIN".equals(issue.get("loginType").asText()));
			ArrayNode featured = MAPPER.createArrayNode();
			for (JsonNode a : issue.get("articles")) {
				if (a.path("featured").asBoolean()) {
					ObjectNode f = featured.addObject();
					f.put("title", a.get("title").asText());
					f.put("pageNumber", a.get("pages").get(0).asInt());
				}
			}
			if (featured.size() > 0) {
				d.put("featuredArticles", featured);
			}
			documents.add(d);
		}
		return wrap("CollectionMetadata", c);
	}

	private JsonNode pages(JsonNode issue, Map<String, String> q, String host) {
		JsonNode data = issue.get("pages");
		int count = data.size();
		int start = Integer.parseInt(q.getOrDefault("startPage", "1"));
		int end = Math.min(count, Integer.parseInt(q.getOrDefault("endPage", "" + count)));
		int[] size = size(q.get("pageSize"), 320, 480);
		String url = issue.get("url").asText();
		ObjectNode result = MAPPER.createObjectNode();
		result.put("documentUrl", url);
		result.put("morePages", end < count);
		ArrayNode pages = result.putArray("pages");
		for (int n = start; n <= end; n++) {
			JsonNode page = data.get(n - 1);
			ObjectNode p = pick(page, host, "folio", "media", "popups");
			p.put("pageNumber", n);
			p.put("image", image(host, url + "/mobile/page" + n, size[0], size[1]));
			int first = n == 1 ? 1 : n - (n % 2 == 0 ? 0 : 1);
			ArrayNode spread = p.putArray("spread");
			spread.add(first);
			if (first > 1 && first < count) {
				spread.add(first + 1);
			}
			ArrayNode ids = p.putArray("articleIds");
			for (JsonNode a : issue.get("articles")) {
				for (JsonNode pn : a.get("pages")) {
					if (pn.asInt() == n) {
						ids.add(a.get("articleId").asText());
					}
				}
			}
			if (ids.size() == 0 && "true".equals(q.get("pruneArticleIds"))) {
				p.remove("articleIds");
			}
			if (page.has("media")) {
				p.put("landscapeMedia", p.get("media"));
			}
			if (page.has("popups")) {
				p.put("landscapePopups", p.get("popups"));
			}
			p.put("hasLinks", page.has("links"));
			if (page.has("links") && "true".equals(q.get("populateLinks"))) {
				p.put("links", abs(page.get("links"), host));
			}
			p.put("shareUrl", host + url + "/page" + n + ".html");
			pages.add(p);
		}
		return wrap("PagesMetadata", result);
	}

	private ObjectNode article(JsonNode issue, JsonNode a, String host, boolean withBody) {
		ObjectNode o = pick(a, host, "articleId", "title", "teaser", "type");
		String path = (issue != null ? issue.get("url").asText() + "/articles/" : collection.get("servicePath").asText() + "/feeds/")
				+ a.get("articleId").asText();
		o.put("cmsId", a.get("articleId").asText());
		o.put("imageUrl", image(host, path, 120, 90));
		o.put("shareUrl", host + path + ".html");
		o.put("link", host + path + ".html");
		if (issue != null) {
			o.put("documentUrl", issue.get("url").asText());
			o.put("firstPageNumber", a.get("pages").get(0).asInt());
			ArrayNode media = MAPPER.createArrayNode();
			for (JsonNode n : a.get("pages")) {
				JsonNode page = issue.get("pages").get(n.asInt() - 1);
				media.addAll((ArrayNode) abs(page.path("media"), host));
				media.addAll((ArrayNode) abs(page.path("popups"), host));
			}
			if (media.size() > 0) {
				o.put("media", media);
			}
		}
		if (withBody) {
			o.put("articleBody", a.get("body").asText().replace("=\"/", "=\"" + host + "/"));
		}
		return o;
	}

	private JsonNode search(List<JsonNode> scope, String query, int max, String host) {
		String needle = query.trim().toLowerCase();
		ObjectNode result = MAPPER.createObjectNode();
		ArrayNode results = result.putArray("results");
		for (JsonNode issue : scope) {
			for (JsonNode a : issue.get("articles")) {
				String text = (a.get("title").asText() + ". " + a.get("body").asText().replaceAll("<[^>]*>", " ")).replaceAll("\\s+", " ");
				int hit = text.toLowerCase().indexOf(needle);
				if (needle.isEmpty() || hit < 0) {
					continue;
				}
				int from = Math.max(0, hit - Math.max(0, max - needle.length()) / 2);
				int to = Math.min(text.length(), Math.max(hit + needle.length(), from + max));
				int page = a.get("pages").get(0).asInt();
				ObjectNode r = results.addObject();
				r.put("articleId", a.get("articleId").asText());
				r.put("articleTitle", a.get("title").asText());
				r.put("blurb", text.substring(from, hit) + "<b>" + text.substring(hit, hit + needle.length()) + "</b>"
						+ text.substring(hit + needle.length(), to));
				r.put("documentId", issue.get("documentId").asText());
				r.put("documentTitle", issue.get("title").asText());
				r.put("documentUrl", issue.get("url").asText());
				r.put("pageNumber", page);
				r.put("thumbnailUrl", image(host, issue.get("url").asText() + "/mobile/page" + page, 60, 80));
				r.put("hits", String.valueOf(text.toLowerCase().split(Pattern.quote(needle), -1).length - 1));
			}
		}
		result.put("total", results.size());
		return wrap("SearchMetadata", result);
	}

	private ObjectNode ad(JsonNode ad, String host, int w, int h) {
		ObjectNode o = pick(ad, host, "title", "url");
		o.put("imageLink", image(host, ad.get("image").asText(), w, h));
		o.put("width", w);
		o.put("height", h);
		return o;
	}

	private static ObjectNode pick(JsonNode from, String host, String... fields) {
		ObjectNode o = MAPPER.createObjectNode();
		for (String f : fields) {
			if (from.has(f)) {
				o.put(f, abs(from.get(f), host));
			}
		}
		return o;
	}

	/** Copies a data node, making every text starting with "/" an absolute URL on this server. */
	private static JsonNode abs(JsonNode n, String host) {
		if (n.isTextual() && n.asText().startsWith("/")) {
			return new TextNode(host + n.asText());
		}
		if (n.isArray() || n.isMissingNode()) {
			ArrayNode a = MAPPER.createArrayNode();
			for (JsonNode e : n) {
				a.add(abs(e, host));
			}
			return a;
		}
		if (n.isObject()) {
			ObjectNode o = MAPPER.createObjectNode();
			for (Iterator<String> it = n.getFieldNames(); it.hasNext(); ) {
				String f = it.next();
				o.put(f, abs(n.get(f), host));
			}
			return o;
		}
		return n;
	}

	private static String image(String host, String path, int w, int h) {
		return host + path + "_" + w + "x" + h + ".png";
	}

	private static ObjectNode wrap(String key, JsonNode value) {
		ObjectNode o = MAPPER.createObjectNode();
		o.put(key, value);
		return o;
	}

	private static JsonNode status(String status, String message, String key) {
		ObjectNode o = MAPPER.createObjectNode();
		o.put("status", status);
		o.put("message", message);
		return wrap(key, o);
	}

	private static int[] size(String wxh, int w, int h) {
		if (wxh != null && wxh.matches("\\d+x\\d+")) {
			String[] s = wxh.split("x");
			return new int[] { Integer.parseInt(s[0]), Integer.parseInt(s[1]) };
		}
		return new int[] { w, h };
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0) {
					q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	/** A blank PNG of the given size, one light colour per image name. */
	private static byte[] png(int w, int h, String name) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0xC0C0C0 | (name.hashCode() & 0x3F3F3F)));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
