/*
 * Answers each request by its raw path alone, whatever the HTTP method, so a POST or DELETE gets
 * the same answer as a GET, unlike WordPress, which routes by method too; every body comes from
 * the posts, categories and authors loaded once at start, so nothing a client sends changes later
 * answers.
 */
package com.ixdevo.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A stand-in for the servers the app reads from, which cannot be reached here: the site's
 * WordPress JSON API (WP-API v1 shapes, under /wp-json/) and a Google Custom Search style API
 * (/customsearch/v1), plus solid-colour placeholder images (/images/...). Every answer is worked
 * out from the request and the data file stubs/server/data/site.json (path relative to the
 * project root; the system property stub.data overrides it). In the data file "http://SERVER"
 * stands for this server's own URL.
 */
public final class StubServer {
    static final int PAGE_SIZE = 10;
    static final String PLACEHOLDER = "http://SERVER";
    static final String POST_LINK = "http://www.site.example/articles/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final List<JSONObject> posts = new ArrayList<>();
    private final Map<Integer, JSONObject> categories = new HashMap<>();
    private final List<JSONObject> categoryList = new ArrayList<>();
    private final Map<Integer, JSONObject> authors = new HashMap<>();

    private StubServer(int port, JSONObject data) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        JSONArray a = data.getJSONArray("authors");
        for (int i = 0; i < a.length(); i++) {
            authors.put(a.getJSONObject(i).getInt("ID"), a.getJSONObject(i));
        }
        JSONArray c = data.getJSONArray("categories");
        for (int i = 0; i < c.length(); i++) {
            categoryList.add(c.getJSONObject(i));
            categories.put(c.getJSONObject(i).getInt("ID"), c.getJSONObject(i));
        }
        JSONArray p = data.getJSONArray("posts");
        for (int i = 0; i < p.length(); i++) {
            posts.add(p.getJSONObject(i));
        }
        // newest first, as the API lists them
        Collections.sort(posts, (x, y) -> y.optString("date").compareTo(x.optString("date")));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/server/data/site.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        try {
            return new StubServer(port, new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("bad data file " + file, e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/wp-json/posts") || path.equals("/wp-json/posts/")) {
                listPosts(ex, q);
            } else if (path.startsWith("/wp-json/posts/")) {
                singlePost(ex, path.substring("/wp-json/posts/".length()).replace("/", ""));
            } else if (path.equals("/wp-json/taxonomies/category/terms")
                    || path.equals("/wp-json/taxonomies/category/terms/")) {
                JSONArray out = new JSONArray();
                for (JSONObject c : categoryList) {
                    out.put(term(c));
                }
                send(ex, 200, out.toString(), null);
            } else if (path.equals("/customsearch/v1")) {
                search(ex, q);
            } else if (path.startsWith("/images/") && path.length() > "/images/".length()) {
                image(ex, path.substring("/images/".length()));
            } else {
                send(ex, 404, error("json_no_route", "No route was found matching the URL and request method"), null);
            }
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "[{\"code\":\"stub_error\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}]", null);
        } finally {
            ex.close();
        }
    }

    /**
     * Only the cat, category_name, author_name, author and name filters and page are applied; the
     * other query variables WP-API v1 hands to WordPress, such as filter[posts_per_page] or
     * filter[s], are ignored, so a page always holds up to PAGE_SIZE posts.
     */
    private void listPosts(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        List<JSONObject> found = new ArrayList<>();
        Set<Integer> cats = null;
        String cat = q.get("filter[cat]");
        if (cat != null && !cat.trim().isEmpty()) {
            cats = new HashSet<>();
            for (String id : cat.split(",")) {
                if (id.trim().matches("\\d+")) {
                    cats.addAll(withChildren(Integer.parseInt(id.trim())));
                }
            }
        }
        Set<Integer> named = null;
        String slug = q.get("filter[category_name]");
        if (slug != null && !slug.isEmpty()) {
            named = new HashSet<>();
            for (JSONObject c : categoryList) {
                if (c.getString("slug").equals(slug)) {
                    named.addAll(withChildren(c.getInt("ID")));
                }
            }
        }
        for (JSONObject p : posts) {
            JSONObject author = authors.get(p.getInt("author"));
            if ((cats == null || inAny(p, cats))
                    && (named == null || inAny(p, named))
                    && matches(q.get("filter[author_name]"), author.getString("slug"))
                    && matches(q.get("filter[author]"), String.valueOf(author.getInt("ID")))
                    && matches(q.get("filter[name]"), p.getString("slug"))) {
                found.add(p);
            }
        }
        int page = 1;
        String pg = q.get("page");
        if (pg != null && pg.matches("\\d+") && Integer.parseInt(pg) > 0) {
            page = Integer.parseInt(pg);
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
            out.put(post(found.get(i)));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("X-WP-Total", String.valueOf(found.size()));
        headers.put("X-WP-TotalPages", String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        send(ex, 200, out.toString(), headers);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static boolean inAny(JSONObject post, Set<Integer> ids) throws JSONException {
        JSONArray cs = post.getJSONArray("categories");
        for (int i = 0; i < cs.length(); i++) {
            if (ids.contains(cs.getInt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The category and all below it, following the parent links of the category list. */
    private Set<Integer> withChildren(int id) throws JSONException {
        Set<Integer> ids = new HashSet<>();
        if (categories.containsKey(id)) {
            ids.add(id);
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JSONObject c : categoryList) {
                if (!c.isNull("parent") && ids.contains(c.getInt("parent")) && ids.add(c.getInt("ID"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    private void singlePost(HttpExchange ex, String id) throws IOException, JSONException {
        for (JSONObject p : posts) {
            if (String.valueOf(p.getInt("ID")).equals(id)) {
                send(ex, 200, post(p).toString(), null);
                return;
            }
        }
        send(ex, 404, error("json_post_invalid_id", "Invalid post ID."), null);
    }

    private static String error(String code, String message) throws JSONException {
        return new JSONArray().put(new JSONObject().put("code", code).put("message", message)).toString();
    }

    /** A post in the WP-API v1 shape the app parses. */
    private JSONObject post(JSONObject p) throws JSONException {
        JSONObject a = authors.get(p.getInt("author"));
        // Status, type and modified are fixed here: every post is published, of type post, and has
        // a modified time equal to its date, whereas WordPress reports each post's own values.
        JSONObject out = new JSONObject()
                .put("ID", p.getInt("ID"))
                .put("title", p.getString("title"))
                .put("status", "publish")
                .put("type", "post")
                .put("slug", p.getString("slug"))
                .put("link", POST_LINK + p.getString("slug") + "/")
                .put("date", p.getString("date"))
                .put("modified", p.getString("date"))
                .put("excerpt", "<p>" + p.getString("excerpt") + "</p>\n")
                .put("content", p.getString("content"))
                .put("author", new JSONObject()
                        .put("ID", a.getInt("ID"))
                        .put("slug", a.getString("slug"))
                        .put("name", a.getString("name"))
                        .put("nickname", a.getString("nickname"))
                        .put("avatar", here(a.getString("avatar"))));
        if (p.has("image")) {
            out.put("featured_image", new JSONObject()
                    .put("title", p.getString("title"))
                    .put("guid", here(p.getString("image")))
                    .put("source", here(p.getString("image"))));
        }
        JSONArray terms = new JSONArray();
        JSONArray cs = p.getJSONArray("categories");
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = categories.get(cs.getInt(i));
            terms.put(new JSONObject().put("ID", c.getInt("ID")).put("name", c.getString("name"))
                    .put("slug", c.getString("slug")));
        }
        out.put("terms", new JSONObject().put("category", terms));
        return out;
    }

    /** A category as the terms list gives it, with its parent as an object or null. */
    private JSONObject term(JSONObject c) throws JSONException {
        JSONObject out = new JSONObject().put("ID", c.getInt("ID")).put("name", c.getString("name"))
                .put("slug", c.getString("slug"));
        int count = 0;
        for (JSONObject p : posts) {
            if (inAny(p, Collections.singleton(c.getInt("ID")))) {
                count++;
            }
        }
        out.put("count", count);
        if (c.isNull("parent")) {
            out.put("parent", JSONObject.NULL);
        } else {
            JSONObject parent = categories.get(c.getInt("parent"));
            out.put("parent", new JSONObject().put("ID", parent.getInt("ID"))
                    .put("name", parent.getString("name")).put("slug", parent.getString("slug"))
                    .put("parent", JSONObject.NULL));
        }
        return out;
    }

    /** Posts whose title or text (tags left out) holds every word of q, 10 from start on. */
    private void search(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        // Unlike the Custom Search API, which rejects a request lacking key, cx or q, this stub
        // ignores key and cx and answers a missing or blank q with no items.
        String terms = q.containsKey("q") ? q.get("q").trim() : "";
        String[] words = terms.toLowerCase(Locale.ROOT).split("\\s+");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : posts) {
            String text = (p.getString("title") + " " + p.getString("content").replaceAll("<[^>]*>", " "))
                    .toLowerCase(Locale.ROOT);
            boolean all = !terms.isEmpty();
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(p);
            }
        }
        int start = 1;
        String st = q.get("start");
        if (st != null && st.matches("\\d+") && Integer.parseInt(st) > 0) {
            start = Integer.parseInt(st);
        }
        JSONArray items = new JSONArray();
        // The num parameter is ignored: a page always has up to PAGE_SIZE items, where the real
        // API takes num from 1 to 10.
        for (int i = start - 1; i < found.size() && i < start - 1 + PAGE_SIZE; i++) {
            JSONObject p = found.get(i);
            String link = POST_LINK + p.getString("slug") + "/";
            JSONObject meta = new JSONObject().put("og:title", p.getString("title"));
            // a page may lack the Open Graph url tag ("ogUrl": false in the data file)
            if (p.optBoolean("ogUrl", true)) {
                meta.put("og:url", link);
            }
            if (p.has("image")) {
                meta.put("og:image", here(p.getString("image")));
            }
            items.put(new JSONObject()
                    .put("kind", "customsearch#result")
                    .put("title", p.getString("title"))
                    .put("link", link)
                    .put("displayLink", "www.site.example")
                    .put("snippet", p.getString("excerpt"))
                    .put("pagemap", new JSONObject().put("metatags", new JSONArray().put(meta))));
        }
        String total = String.valueOf(found.size());
        JSONObject queries = new JSONObject().put("request", new JSONArray().put(new JSONObject()
                .put("searchTerms", terms).put("startIndex", start).put("count", items.length())
                .put("totalResults", total)));
        if (start - 1 + PAGE_SIZE < found.size()) {
            queries.put("nextPage", new JSONArray().put(new JSONObject()
                    .put("searchTerms", terms).put("startIndex", start + PAGE_SIZE)
                    .put("count", PAGE_SIZE).put("totalResults", total)));
        }
        JSONObject out = new JSONObject().put("kind", "customsearch#search").put("queries", queries)
                .put("searchInformation", new JSONObject().put("totalResults", total));
        if (items.length() > 0) {
            out.put("items", items);
        }
        send(ex, 200, out.toString(), null);
    }

    /** A solid-colour PNG whose colour comes from the name; avatars are square and small. */
    private void image(HttpExchange ex, String name) throws IOException {
        boolean avatar = name.startsWith("avatar");
        int w = avatar ? 48 : 160;
        int h = avatar ? 48 : 100;
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        byte[] body = png.toByteArray();
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** Puts this server's URL where the data file holds the placeholder. */
    private String here(String s) {
        return s.replace(PLACEHOLDER, url);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Sends JSON as UTF-8. */
    private static void send(HttpExchange ex, int status, String json, Map<String, String> headers)
            throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
