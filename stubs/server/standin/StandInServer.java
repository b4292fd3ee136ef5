/*
 * STAND-IN, not the real service: a small HTTP server (JDK com.sun.net.httpserver) for the
 * servers this machine lacks. It answers from what it is sent and from the files in its data
 * folder, which it reads on each request.
 * - Sponsor API of the callback SDK, under /api/receiveSponsorData/: doTaskRegister.do and
 *   doSponsorWmpRegister.do. It accepts only project codes listed in procodes.txt.
 * - Analytics server of com.lorvirex, under /sdk/: event/upload keeps the events of an app id
 *   listed in appids.txt; share/data answers the share data of a request: its title and text
 *   (or share.txt's defaults) and its target_url with a share id appended.
 * - The app's server, reached through the JVM's proxy setting: POST /AppServ (a form whose transId
 *   picks the answer, from appserv.json), the page /help/information.jsp (information.html) and
 *   the products' icons /icons/NAME.png. transIds: P10000002 one product A by pid, U10000001 log in
 *   by mobile and password; lists, paged by pageNo and pageSize: P10000001 products A, P10000003
 *   products B, N10000001 news, I10000001 and I10000002 the investment records A and B of the
 *   user whose token is sent. Answers are {"head":{"code","msg"},"body":...}; code "0000" is
 *   success, and an error has no body.
 *
 * It uses org.json, which android-all holds. Run:
 *   java -cp ANDROID_ALL_JAR stubs/server/standin/StandInServer.java [port] [data folder]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    private final HttpServer server;
    private final Path data;

    /** What the sponsor API accepted: the form fields of each task and each finance report. */
    public final List<Map<String, String>> tasks = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> finances = new CopyOnWriteArrayList<>();

    /** The analytics events it was sent, each with the app id and device of its upload. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    private final java.util.concurrent.atomic.AtomicInteger shares = new java.util.concurrent.atomic.AtomicInteger();

    public StandInServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/receiveSponsorData/", this::sponsor);
        server.createContext("/sdk/", this::analytics);
        server.createContext("/", this::app);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void sponsor(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String path = exchange.getRequestURI().getPath();
        String error = null;
        if (!lines("procodes.txt").contains(form.get("procode"))) {
            error = "unknown procode";
        } else if (empty(form, "app_code", "mobile_token", "fromtype")) {
            error = "missing app_code, mobile_token or fromtype";
        } else if (form.get("mobile") == null || !form.get("mobile").matches("\\d{11}")) {
            error = "bad mobile";
        }
        List<Map<String, String>> kept;
        if (path.endsWith("/doTaskRegister.do")) {
            kept = tasks;
        } else if (path.endsWith("/doSponsorWmpRegister.do")) {
            kept = finances;
            if (error == null && empty(form, "name", "repaymentdate", "bidid", "createtime")) {
                error = "missing name, repaymentdate, bidid or createtime";
            } else if (error == null && !(number(form.get("bidamount")) > 0)) {
                error = "bad bidamount";
            }
        } else {
            send(exchange, 404, "{\"resultCode\":404,\"message\":\"no such api\"}");
            return;
        }
        if (error == null) {
            kept.add(form);
            send(exchange, 200, "{\"resultCode\":200,\"message\":\"ok\",\"createtime\":\""
                    + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + "\"}");
        } else {
            send(exchange, 200, "{\"resultCode\":400,\"message\":\"" + error + "\"}");
        }
    }

    private void analytics(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer = new JSONObject();
        try {
            JSONObject body = new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String appId = body.optString("ak");
            if (!lines("appids.txt").contains(appId)) {
                answer.put("resultCode", 403).put("message", "unknown app id");
            } else if (path.endsWith("/event/upload")) {
                JSONArray sent = body.getJSONArray("events");
                for (int i = 0; i < sent.length(); i++) {
                    if (sent.getJSONObject(i).optString("a").isEmpty()) {
                        throw new JSONException("event " + i + " has no type a");
                    }
                }
                for (int i = 0; i < sent.length(); i++) {
                    events.add(sent.getJSONObject(i).put("app", appId).put("d", body.optString("d")));
                }
                answer.put("resultCode", 200).put("count", sent.length());
            } else if (path.endsWith("/share/data")) {
                String url = body.optString("target_url");
                if (!url.matches("https?://.+")) {
                    throw new JSONException("no target_url to share");
                }
                List<String> defaults = lines("share.txt");
                answer.put("resultCode", 200)
                        .put("title", body.optString("title", defaults.get(0)))
                        .put("text", body.optString("text", defaults.get(1)))
                        .put("target_url", url + (url.contains("?") ? "&" : "?") + "share_id=" + shares.incrementAndGet());
            } else {
                send(exchange, 404, "{\"resultCode\":404,\"message\":\"no such api\"}");
                return;
            }
        } catch (JSONException e) {
            answer = new JSONObject();
            try {
                answer.put("resultCode", 400).put("message", e.getMessage());
            } catch (JSONException impossible) {
                throw new IOException(impossible);
            }
        }
        send(exchange, 200, answer.toString());
    }

    private void app(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/help/information.jsp")) {
            sendFile(exchange, "information.html", "text/html; charset=UTF-8");
        } else if (path.matches("/icons/\\w+\\.png")) {
            sendFile(exchange, path.substring(1), "image/png");
        } else if (path.equals("/AppServ")) {
            Map<String, String> form = form(exchange);
            try {
                JSONObject store = new JSONObject(new String(Files.readAllBytes(data.resolve("appserv.json")), StandardCharsets.UTF_8));
                send(exchange, 200, appServ(store, form).toString());
            } catch (JSONException e) {
                send(exchange, 500, "{\"head\":{\"code\":\"9999\",\"msg\":\"" + e.getMessage() + "\"}}");
            }
        } else {
            send(exchange, 404, "{\"head\":{\"code\":\"404\",\"msg\":\"not found\"}}");
        }
    }

    /** The answer to one AppServ form, by its transId. */
    private JSONObject appServ(JSONObject data, Map<String, String> form) throws JSONException {
        String transId = String.valueOf(form.get("transId"));
        Object body = null;
        String error = "unknown transId " + transId;
        if (transId.equals("P10000002")) {
            body = find(data.getJSONArray("productsA"), "id", form.get("pid"));
            error = "产品不存在";
        } else if (LISTS.containsKey(transId)) {
            JSONArray items = data.optJSONArray(LISTS.get(transId));
            if (transId.startsWith("I")) {
                items = data.getJSONObject(LISTS.get(transId)).optJSONArray(String.valueOf(form.get("token")));
            }
            body = items == null ? null : page(items, form);
            error = "请先登录";
        } else if (transId.equals("U10000001")) {
            JSONObject user = find(data.getJSONArray("users"), "mobile", form.get("mobile"));
            if (user != null && user.getString("password").equals(form.get("password"))) {
                body = new JSONObject().put("token", user.getString("token"));
            }
            error = "手机号或密码错误";
        }
        JSONObject answer = new JSONObject();
        if (body == null) {
            return answer.put("head", new JSONObject().put("code", "1001").put("msg", error));
        }
        return answer.put("head", new JSONObject().put("code", "0000").put("msg", "成功")).put("body", body);
    }

    private static final Map<String, String> LISTS = new LinkedHashMap<>();

    static {
        LISTS.put("P10000001", "productsA");
        LISTS.put("P10000003", "productsB");
        LISTS.put("N10000001", "news");
        LISTS.put("I10000001", "recordsA");
        LISTS.put("I10000002", "recordsB");
    }

    /** One page of items: {"list":[...],"pageNo":n,"totalPage":m}; without pageSize, all of them. */
    private static JSONObject page(JSONArray items, Map<String, String> form) throws JSONException {
        int size = positive(form.get("pageSize"), Math.max(1, items.length()));
        int pageNo = positive(form.get("pageNo"), 1);
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * size; i < Math.min(items.length(), pageNo * size); i++) {
            list.put(items.get(i));
        }
        int totalPage = Math.max(1, (items.length() + size - 1) / size);
        return new JSONObject().put("list", list).put("pageNo", pageNo).put("totalPage", totalPage);
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    // ---- helpers ----

    private void sendFile(HttpExchange exchange, String name, String type) throws IOException {
        Path file = data.resolve(name);
        if (!Files.exists(file)) {
            send(exchange, 404, "{}");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file), type);
    }

    private static boolean empty(Map<String, String> form, String... names) {
        for (String name : names) {
            if (form.get(name) == null || form.get(name).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static int positive(String text, int fallback) {
        double value = number(text);
        return value >= 1 ? (int) value : fallback;
    }

    /** Non-empty lines of a data file, or none when it is missing. */
    private List<String> lines(String name) throws IOException {
        Path file = data.resolve(name);
        List<String> lines = new ArrayList<>();
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        }
        return lines;
    }

    /** The form fields of a request body, decoded with the charset its Content-Type names. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(type);
        String charset = m.find() ? m.group(1) : "UTF-8";
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), charset),
                        URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        return form;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        StandInServer standIn = new StandInServer(port, data);
        System.out.println("stand-in listening on 127.0.0.1:" + standIn.port() + ", data in " + data);
    }
}
