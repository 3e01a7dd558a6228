// A stand-in for the app's news server, written for local runs and tests. It answers every call of
// the app's ApiService from the state in stubs/server/data/news.json plus what clients send it,
// serves its own media files and resizes them for Thumbor-style URLs. It binds 127.0.0.1 only.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class NewsServer {
    static final int PAGE_SIZE = 10, COMMENTS_PAGE = 15, AD_EVERY = 5, MIN_PASSWORD = 6;
    static final String TOKEN_HEADER = "X-Auth-Token";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Set<String> NEWSLETTER = new HashSet<>(java.util.Arrays.asList("all", "weekly", "daily", "none"));
    private static final Set<String> NOTIFICATION = new HashSet<>(java.util.Arrays.asList("all", "breaking_news", "none"));

    final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final Path dataDir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> counters = new TreeMap<>();

    // Stored state; guarded by this.
    private final Map<String, JsonObject> tags = new LinkedHashMap<>();
    private final List<JsonObject> posts = new ArrayList<>();          // newest first
    private final Map<String, JsonObject> postsById = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();    // post id -> user ids
    private final Map<String, List<JsonObject>> comments = new HashMap<>(); // newest first
    private final List<JsonObject> campaigns = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>(); // device uid -> request
    final Map<String, Media.Blob> uploads = new HashMap<>();          // "/avatars/x" -> bytes
    private int uploadSeq;

    static final class User {
        String id, email, password, fullName, avatar, newsletter = "all", token, deviceUid;
        JsonObject device;
    }

    /** An answer other than 200, carrying the JSON error body. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private NewsServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        load(dataDir.resolve("news.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static NewsServer start(int port) {
        return start(port, findDataDir());
    }

    public static NewsServer start(int port, Path dataDir) {
        try {
            return new NewsServer(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("news server could not start: " + e, e);
        }
    }

    public static void main(String[] args) {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("News server at " + s.baseUrl() + " (data " + s.dataDir.toAbsolutePath() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "METHOD /path" of every request received, in order, without the query string. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Counters of shares ("share:ID"), post views ("view:ID"), uploaded statistics ("video_view:ID",
     * "ad_view:CAMPAIGN_AD_ID", "statistics_upload") and reset mails ("reset_password:EMAIL"). */
    public synchronized Map<String, Integer> counters() {
        return new TreeMap<>(counters);
    }

    static Path findDataDir() {
        String p = System.getProperty("newsserver.data");
        if (p != null) return Paths.get(p);
        for (String c : new String[]{"stubs/server/data", "data", "../data", "../../stubs/server/data"}) {
            if (new File(c, "news.json").isFile()) return Paths.get(c);
        }
        throw new IllegalStateException("news.json not found; set -Dnewsserver.data=DIR");
    }

    // ---- loading -------------------------------------------------------------------------------

    private void load(Path file) throws IOException {
        JsonObject root;
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(r).getAsJsonObject();
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement t : root.getAsJsonArray("tags")) tags.put(str(t, "id"), t.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            for (String k : new String[]{"published_at", "breaking_news_end_date", "happening_now_end_date"}) {
                String v = str(p, k);
                p.addProperty(k, v == null ? 0 : v.startsWith("now") ? now + Long.parseLong(v.substring(4)) * (v.charAt(3) == '-' ? -1 : 1) : Long.parseLong(v));
            }
            if (p.has("media_urls")) {
                JsonObject m = p.getAsJsonObject("media_urls");
                for (String k : new String[]{"audios", "images", "gallery_images", "videos", "video_posters"}) {
                    if (!m.has(k)) m.add(k, new JsonArray());
                }
                p.addProperty("has_audio", m.getAsJsonArray("audios").size() > 0);
            }
            posts.add(p);
            postsById.put(str(p, "id"), p);
            likes.put(str(p, "id"), new HashSet<String>());
            comments.put(str(p, "id"), new ArrayList<JsonObject>());
        }
        posts.sort(Comparator.comparingLong((JsonObject p) -> p.get("published_at").getAsLong()).reversed());
        if (root.has("comments")) {
            for (JsonElement e : root.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                List<JsonObject> list = comments.get(str(c, "post_id"));
                if (list != null) list.add(comment(str(c, "content"), str(c, "author"), c.get("created_at").getAsLong(), str(c, "avatar_url")));
            }
            for (List<JsonObject> l : comments.values()) l.sort(Comparator.comparingLong((JsonObject c) -> c.get("created_at").getAsLong()).reversed());
        }
        for (JsonElement e : root.getAsJsonArray("campaigns")) campaigns.add(e.getAsJsonObject());
        if (root.has("users")) {
            for (JsonElement e : root.getAsJsonArray("users")) {
                User u = newUser(str(e, "email"), str(e, "password"), str(e, "full_name"));
                if (str(e, "access_token") != null) u.token = str(e, "access_token");
                if (str(e, "newsletter_settings") != null) u.newsletter = str(e, "newsletter_settings");
            }
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void handle(HttpExchange x) throws IOException {
        String method = x.getRequestMethod(), path = x.getRequestURI().getRawPath();
        requests.add(method + " " + path);
        try {
            if (path.startsWith("/unsafe/")) {
                Media.thumbor(this, x);
            } else if (path.startsWith("/media/") || path.startsWith("/avatars/")) {
                Media.serve(this, x, path);
            } else {
                JsonElement answer;
                synchronized (this) {
                    answer = route(method, path, x);
                }
                send(x, 200, answer);
            }
        } catch (Fail f) {
            send(x, f.status, f.body);
        } catch (RuntimeException e) {
            send(x, 500, error("Server error", "base", String.valueOf(e)));
        } finally {
            x.close();
        }
    }

    void send(HttpExchange x, int status, JsonElement body) throws IOException {
        String host = x.getRequestHeaders().getFirst("Host");
        String base = host == null ? baseUrl() : "http://" + host + "/";
        // Stored URLs are server-relative; make them absolute for the host the client used.
        String json = gson.toJson(body == null ? new JsonObject() : body);
        for (String prefix : new String[]{"media/", "avatars/", "s/"}) json = json.replace("\"/" + prefix, "\"" + base + prefix);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
    }

    private JsonElement route(String m, String path, HttpExchange x) throws IOException {
        String[] s = path.substring(1).split("/");
        for (int i = 0; i < s.length; i++) s[i] = Media.decode(s[i]);
        Map<String, List<String>> q = Media.query(x.getRequestURI().getRawQuery());
        User u = users.stream().filter(v -> v.token != null && v.token.equals(x.getRequestHeaders().getFirst(TOKEN_HEADER))).findFirst().orElse(null);
        boolean ads = "true".equals(first(q, "insert_ads"));
        String page = first(q, "page");
        String key = m + " " + (s.length > 0 ? s[0] : "") + "/" + s.length;
        switch (key) {
            case "GET tags/1": return tagsAnswer();
            case "GET tags/3":
                if (!"posts".equals(s[2])) break;
                JsonObject tag = findTag(s[1]);
                List<JsonObject> tagged = new ArrayList<>();
                for (JsonObject p : posts) if (str(tag, "id").equals(str(p, "tag"))) tagged.add(p);
                return list(tagged, u, ads, page);
            case "GET posts/1": return list(posts, u, ads, page);
            case "GET posts/2":
                if ("most_viewed".equals(s[1])) {
                    List<JsonObject> sorted = new ArrayList<>(posts);
                    sorted.sort(Comparator.comparingInt((JsonObject p) -> views(p)).reversed());
                    return list(sorted, u, ads, page);
                }
                JsonObject p = post(s[1]);
                count("view:" + s[1]);
                JsonObject answer = render(p, u);
                int i = posts.indexOf(p);
                if (i + 1 < posts.size()) answer.add("next_post", render(posts.get(i + 1), u));
                return answer;
            case "POST posts/3":
                if ("like".equals(s[2])) return like(post(s[1]), need(u));
                if ("share".equals(s[2])) {
                    post(s[1]);
                    JsonObject r = new JsonObject();
                    r.addProperty("shares_count", count("share:" + s[1]));
                    return r;
                }
                if ("comments".equals(s[2])) return addComment(post(s[1]), need(u), body(x));
                break;
            case "GET posts/3":
                if ("comments".equals(s[2])) return commentsPage(post(s[1]), page);
                break;
            case "GET archives/1": return archives();
            case "GET archives/2": return list(monthPosts(s[1]), u, ads, page);
            case "POST search/1": return search(str(obj(body(x), "search"), "query"));
            case "POST statistics/2": if ("upload".equals(s[1])) return statistics(body(x)); break;
            case "GET campaign_ads/1": return campaignAds(q);
            case "PUT devices/2": if ("register".equals(s[1])) return registerDevice(body(x), u); break;
            case "POST user/2": if ("unregister".equals(s[1])) return unregisterDevice(body(x)); break;
            case "POST settings/1": return settings(body(x), u);
            case "POST registered_user/1": return createAccount(Media.multipart(x));
            case "GET registered_user/1": return userAnswer(need(u));
            case "PATCH registered_user/1": return updateAccount(need(u), Media.multipart(x));
            case "POST registered_user/2":
                if ("log_in".equals(s[1])) return logIn(obj(body(x), "registered_user"));
                if ("send_reset_password".equals(s[1])) return resetPassword(obj(body(x), "registered_user"));
                break;
            case "DELETE registered_user/2":
                if (!"remove_avatar".equals(s[1])) break;
                removeUpload(need(u).avatar);
                u.avatar = null;
                return new JsonObject();
            case "GET s/2": return render(post(s[1]), u);
            default: break;
        }
        throw new Fail(404, error("Not found", "base", m + " " + path + " is not a known call"));
    }

    // ---- posts ---------------------------------------------------------------------------------

    private JsonObject render(JsonObject stored, User u) {
        JsonObject p = stored.deepCopy();
        String id = str(p, "id");
        p.remove("views");
        p.add("tag", tags.containsKey(str(stored, "tag")) ? tags.get(str(stored, "tag")).deepCopy() : JsonNull.INSTANCE);
        p.addProperty("like", u != null && likes.get(id).contains(u.id));
        p.addProperty("likes_count", intOf(stored, "likes_count") + likes.get(id).size());
        p.addProperty("comments_count", comments.get(id).size());
        p.addProperty("short_url", "/s/" + id);
        return p;
    }

    /** Pages over the posts with ad slots mixed in; tag_posts_count counts every item, ads too,
     * since the app stops paging when its list has that many items. No page means all of them. */
    private JsonObject list(List<JsonObject> source, User u, boolean ads, String pageParam) {
        List<JsonElement> all = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            all.add(render(source.get(i), u));
            if (ads && (i + 1) % AD_EVERY == 0 && i + 1 < source.size()) {
                JsonObject ad = new JsonObject();
                ad.addProperty("kind", "ad");
                all.add(ad);
            }
        }
        int page = pageParam == null ? 0 : Math.max(1, parseInt(pageParam));
        int from = page == 0 ? 0 : Math.min((page - 1) * PAGE_SIZE, all.size());
        int to = page == 0 ? all.size() : Math.min(page * PAGE_SIZE, all.size());
        JsonArray items = new JsonArray();
        for (JsonElement e : all.subList(from, to)) items.add(e);
        JsonObject r = new JsonObject();
        r.add("posts", items);
        r.addProperty("tag_posts_count", all.size());
        r.add("next_page", page > 0 && to < all.size() ? new JsonPrimitive(page + 1) : JsonNull.INSTANCE);
        return r;
    }

    private JsonObject post(String id) {
        JsonObject p = postsById.get(id);
        if (p == null) throw new Fail(404, error("Not found", "post", "No post " + id));
        return p;
    }

    private int views(JsonObject p) {
        Integer v = counters.get("view:" + str(p, "id"));
        return intOf(p, "views") + (v == null ? 0 : v);
    }

    private JsonObject like(JsonObject p, User u) {
        Set<String> set = likes.get(str(p, "id"));
        if (!set.remove(u.id)) set.add(u.id);
        return render(p, u);
    }

    private JsonObject addComment(JsonObject p, User u, JsonObject body) {
        String content = str(obj(body, "comment"), "content");
        if (content == null || content.trim().isEmpty()) throw new Fail(422, error("Comment not saved", "content", "can't be blank"));
        comments.get(str(p, "id")).add(0, comment(content.trim(), u.fullName, System.currentTimeMillis() / 1000, u.avatar));
        return render(p, u);
    }

    private JsonObject commentsPage(JsonObject p, String pageParam) {
        List<JsonObject> all = comments.get(str(p, "id"));
        int page = pageParam == null ? 1 : Math.max(1, parseInt(pageParam));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * COMMENTS_PAGE; i < Math.min(page * COMMENTS_PAGE, all.size()); i++) a.add(all.get(i));
        JsonObject r = new JsonObject();
        r.add("comments", a);
        return r;
    }

    private static JsonObject comment(String content, String author, long createdAt, String avatar) {
        JsonObject c = new JsonObject();
        c.addProperty("content", content);
        c.addProperty("author", author);
        c.addProperty("created_at", createdAt);
        c.addProperty("avatar_url", avatar);
        return c;
    }

    private JsonObject tagsAnswer() {
        JsonArray a = new JsonArray();
        for (JsonObject t : tags.values()) a.add(t.deepCopy());
        JsonObject r = new JsonObject();
        r.add("tags", a);
        return r;
    }

    private JsonObject findTag(String idOrName) {
        for (JsonObject t : tags.values()) {
            if (str(t, "id").equals(idOrName) || str(t, "name").equalsIgnoreCase(idOrName)) return t;
        }
        throw new Fail(404, error("Not found", "tag", "No tag " + idOrName));
    }

    private static Calendar utc(long seconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
        c.setTimeInMillis(seconds * 1000);
        return c;
    }

    private static String monthId(JsonObject p) {
        Calendar c = utc(p.get("published_at").getAsLong());
        return String.format(Locale.ROOT, "%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /** Years newest first; months of a year oldest first (the app reverses the first year). */
    private JsonObject archives() {
        TreeMap<String, Integer> months = new TreeMap<>();
        for (JsonObject p : posts) months.merge(monthId(p), 1, Integer::sum);
        TreeMap<Integer, JsonArray> years = new TreeMap<>(Collections.reverseOrder());
        for (Map.Entry<String, Integer> e : months.entrySet()) {
            int year = Integer.parseInt(e.getKey().substring(0, 4));
            JsonObject mo = new JsonObject();
            mo.addProperty("month", Integer.parseInt(e.getKey().substring(5)));
            mo.addProperty("year", year);
            mo.addProperty("id", e.getKey());
            mo.addProperty("count", e.getValue());
            years.computeIfAbsent(year, y -> new JsonArray()).add(mo);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, JsonArray> e : years.entrySet()) {
            JsonObject y = new JsonObject();
            y.addProperty("year", e.getKey());
            y.add("months", e.getValue());
            a.add(y);
        }
        JsonObject r = new JsonObject();
        r.add("archives", a);
        return r;
    }

    private List<JsonObject> monthPosts(String id) {
        if (!id.matches("\\d{4}-\\d{2}")) throw new Fail(404, error("Not found", "month", "No month " + id));
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : posts) if (monthId(p).equals(id)) r.add(p);
        return r;
    }

    private JsonObject search(String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray(), foundTags = new JsonArray();
        if (!q.isEmpty()) {
            for (JsonObject p : posts) {
                JsonObject tag = tags.get(str(p, "tag"));
                String text = (str(p, "title") + " " + strip(str(p, "preview")) + " " + strip(str(p, "body")) + " "
                        + (tag == null ? "" : str(tag, "name"))).toLowerCase(Locale.ROOT);
                if (text.contains(q)) found.add(render(p, null));
            }
            for (JsonObject t : tags.values()) if (str(t, "name").toLowerCase(Locale.ROOT).contains(q)) foundTags.add(t.deepCopy());
        }
        JsonObject r = new JsonObject();
        r.add("posts", found);
        r.add("tags", foundTags);
        r.addProperty("posts_number", found.size());
        r.addProperty("tag_number", foundTags.size());
        return r;
    }

    private static String strip(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", " ");
    }

    private JsonObject statistics(JsonObject body) {
        JsonObject st = obj(body, "statistics");
        count("statistics_upload");
        if (st.has("campaign_ad_views")) {
            for (JsonElement e : st.getAsJsonArray("campaign_ad_views")) count("ad_view:" + str(e, "campaign_ad_id"));
        }
        if (st.has("video_views")) {
            for (JsonElement e : st.getAsJsonArray("video_views")) {
                count("video_view:" + e.getAsString());
                if (postsById.containsKey(e.getAsString())) count("view:" + e.getAsString());
            }
        }
        return new JsonObject();
    }

    private JsonObject campaignAds(Map<String, List<String>> q) {
        List<String> kinds = q.get("campaign_ad_types[]");
        String device = first(q, "device_kind");
        JsonArray a = new JsonArray();
        for (JsonObject c : campaigns) {
            if (kinds != null && !kinds.contains(str(c, "kind"))) continue;
            if (device != null && c.has("device_kinds") && !c.getAsJsonArray("device_kinds").contains(new JsonPrimitive(device))) continue;
            JsonObject copy = c.deepCopy();
            copy.remove("device_kinds");
            a.add(copy);
        }
        JsonObject r = new JsonObject();
        r.add("campaigns", a);
        return r;
    }

    // ---- accounts and devices ------------------------------------------------------------------

    private User newUser(String email, String password, String fullName) {
        User u = new User();
        u.id = "u" + (users.size() + 1);
        u.email = email;
        u.password = password;
        u.fullName = fullName;
        u.token = UUID.randomUUID().toString();
        users.add(u);
        return u;
    }

    private User byEmail(String email) {
        for (User u : users) if (email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private static User need(User u) {
        if (u == null) throw new Fail(401, error("Unauthorized", "access_token", "is missing or invalid"));
        return u;
    }

    /** Checks the fields that are present (all of them on sign-up); throws 422 listing each problem. */
    private void validate(User self, String fullName, String email, String password, String newsletter, String notification, boolean signUp) {
        JsonArray msgs = new JsonArray();
        if ((signUp || fullName != null) && (fullName == null || fullName.trim().isEmpty())) msgs.add(msg("full_name", "can't be blank"));
        if (signUp || email != null) {
            User other = byEmail(email);
            if (email == null || !EMAIL.matcher(email.trim()).matches()) msgs.add(msg("email", "is invalid"));
            else if (other != null && other != self) msgs.add(msg("email", "has already been taken"));
        }
        if ((signUp || password != null) && (password == null || password.length() < MIN_PASSWORD)) {
            msgs.add(msg("password", "is too short (minimum is " + MIN_PASSWORD + " characters)"));
        }
        if (newsletter != null && !NEWSLETTER.contains(newsletter)) msgs.add(msg("newsletter_settings", "is not included in the list"));
        if (notification != null && !NOTIFICATION.contains(notification)) msgs.add(msg("notification_settings", "is not included in the list"));
        if (msgs.size() > 0) throw new Fail(422, error("Validation failed", msgs));
    }

    private JsonObject createAccount(Map<String, Media.Blob> parts) {
        String name = text(parts, "full_name"), email = text(parts, "email"), password = text(parts, "password");
        validate(null, name, email, password, null, null, true);
        User u = newUser(email.trim(), password, name.trim());
        setAvatar(u, parts.get("registered_user[avatar][image]"));
        return userAnswer(u);
    }

    private JsonObject updateAccount(User u, Map<String, Media.Blob> parts) {
        if (parts.isEmpty()) throw new Fail(422, error("Nothing to update", "base", "no fields sent"));
        String name = text(parts, "full_name"), email = text(parts, "email"), password = text(parts, "password");
        String newsletter = text(parts, "newsletter_settings"), notification = text(parts, "notification_settings");
        validate(u, name, email, password, newsletter, notification, false);
        if (name != null) u.fullName = name.trim();
        if (email != null) u.email = email.trim();
        if (password != null) u.password = password;
        if (newsletter != null) u.newsletter = newsletter;
        if (notification != null) device(u).addProperty("notification_settings", notification);
        setAvatar(u, parts.get("registered_user[avatar][image]"));
        return userAnswer(u);
    }

    private static JsonObject device(User u) {
        if (u.device == null) {
            u.device = new JsonObject();
            u.device.addProperty("type", "android");
        }
        return u.device;
    }

    private void setAvatar(User u, Media.Blob file) {
        if (file == null || file.data.length == 0) return;
        removeUpload(u.avatar);
        String ext = file.type != null && file.type.contains("png") ? ".png" : ".jpg";
        u.avatar = "/avatars/" + u.id + "-" + (++uploadSeq) + ext;
        uploads.put(u.avatar, file);
    }

    private void removeUpload(String path) {
        if (path != null) uploads.remove(path);
    }

    private JsonObject logIn(JsonObject body) {
        User u = byEmail(str(body, "email"));
        if (u == null) throw new Fail(422, error("Log in failed", "email", "is not registered"));
        if (u.password == null || !u.password.equals(str(body, "password"))) throw new Fail(422, error("Log in failed", "password", "is invalid"));
        return userAnswer(u);
    }

    private JsonObject resetPassword(JsonObject body) {
        User u = byEmail(str(body, "email"));
        if (u == null) throw new Fail(422, error("Reset failed", "email", "is not registered"));
        count("reset_password:" + u.email);
        JsonObject r = new JsonObject();
        r.addProperty("message", "Reset instructions were sent to " + u.email);
        return r;
    }

    private JsonObject userAnswer(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", u.token);
        o.addProperty("email", u.email);
        o.addProperty("full_name", u.fullName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("newsletter_settings", u.newsletter);
        if (u.device != null) o.add("device", u.device.deepCopy());
        JsonObject r = new JsonObject();
        r.add("registered_user", o);
        return r;
    }

    /** Old profile call: updates the user of the token, or finds/creates a password-less account by
     * email, and answers with its token. The notification setting goes to the user's device. */
    private JsonObject settings(JsonObject body, User u) {
        JsonObject in = obj(body, "user");
        String name = str(in, "full_name"), email = str(in, "email");
        String notification = str(in, "notification_settings"), newsletter = str(in, "newsletter_settings");
        if (u == null) {
            u = byEmail(email);
            if (u != null && u.password != null) need(null); // an account with a password needs its token
        }
        validate(u, name, email, null, newsletter, notification, false);
        if (u == null) {
            if (name == null || email == null) throw new Fail(422, error("Validation failed", "email", "can't be blank"));
            u = newUser(email.trim(), null, name.trim());
        }
        if (name != null) u.fullName = name.trim();
        if (email != null) u.email = email.trim();
        if (newsletter != null) u.newsletter = newsletter;
        if (notification != null) device(u).addProperty("notification_settings", notification);
        if (str(in, "device_uuid") != null) u.deviceUid = str(in, "device_uuid");
        JsonObject o = new JsonObject();
        o.addProperty("full_name", u.fullName);
        o.addProperty("email", u.email);
        o.addProperty("notification_settings", u.device == null ? "all" : str(u.device, "notification_settings"));
        o.addProperty("newsletter_settings", u.newsletter);
        o.addProperty("device_uuid", u.deviceUid);
        o.addProperty("device_kind", str(in, "device_kind") == null ? "android" : str(in, "device_kind"));
        o.addProperty("access_token", u.token);
        JsonObject r = new JsonObject();
        r.add("user", o);
        return r;
    }

    private JsonObject registerDevice(JsonObject body, User u) {
        String uid = str(body, "device_uid");
        if (uid == null || uid.isEmpty()) throw new Fail(422, error("Device not registered", "device_uid", "can't be blank"));
        JsonObject dev = body.has("device") ? obj(body, "device") : new JsonObject();
        String notification = str(dev, "notification_settings");
        if (notification != null && !NOTIFICATION.contains(notification)) throw new Fail(422, error("Device not registered", "notification_settings", "is not included in the list"));
        devices.put(uid, body);
        if (u != null) {
            u.deviceUid = uid;
            u.device = dev.deepCopy();
        }
        JsonObject r = new JsonObject();
        r.addProperty("device_uid", uid);
        r.add("device", dev);
        return r;
    }

    private JsonObject unregisterDevice(JsonObject body) {
        String uid = str(body, "device_uuid");
        boolean removed = uid != null && devices.remove(uid) != null;
        for (User u : users) if (uid != null && uid.equals(u.deviceUid)) u.deviceUid = null;
        JsonObject r = new JsonObject();
        r.addProperty("unregistered", removed);
        return r;
    }

    // ---- helpers -------------------------------------------------------------------------------

    synchronized int count(String key) {
        return counters.merge(key, 1, Integer::sum);
    }

    private JsonObject body(HttpExchange x) throws IOException {
        String s = new String(Media.readAll(x.getRequestBody()), StandardCharsets.UTF_8);
        try {
            JsonElement e = s.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(s);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(400, error("Bad request", "base", "body is not a JSON object"));
    }

    private static String text(Map<String, Media.Blob> parts, String field) {
        Media.Blob b = parts.get("registered_user[" + field + "]");
        return b == null ? null : new String(b.data, StandardCharsets.UTF_8);
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, error("Bad request", "page", "is not a number"));
        }
    }

    static JsonObject msg(String field, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("field_name", field);
        JsonArray a = new JsonArray();
        a.add(text);
        m.add("messages", a);
        return m;
    }

    static JsonObject error(String title, String field, String text) {
        JsonArray a = new JsonArray();
        a.add(msg(field, text));
        return error(title, a);
    }

    /** The body the app parses into ErrorResponse: {"error":{"title","messages":[{"field_name","messages"}]}}. */
    static JsonObject error(String title, JsonArray messages) {
        JsonObject e = new JsonObject();
        e.addProperty("title", title);
        e.add("messages", messages);
        JsonObject r = new JsonObject();
        r.add("error", e);
        return r;
    }
}
