/*
 * Stand-in for the app's backend server (http://api.example), which can't be had here.
 * A small HTTP server on this machine that the app reaches through the JVM's http.proxyHost and
 * http.proxyPort. It answers the interfaceNames of the app's requests from stubs/server/data.json,
 * counts the boot image clicks, serves the files under stubs/server/files, and answers 404 to any
 * other traffic that reaches it through the proxy.
 * Start it alone as the README says.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every path is routed to handle(). clicks is a ConcurrentHashMap because requests run on the
 * server's threads while tests read the counts.
 */
public class ApiServer implements HttpHandler {
    /**
     * Only requests whose Host header names this host get answers; all other proxied traffic gets
     * 404.
     */
    private static final String HOST = "api.example";
    /**
     * The path is relative, so the server must run from the project root to find data.json and
     * files.
     */
    private static final File DIR = new File("stubs/server");
    private static ApiServer shared;

    private final HttpServer server;
    private final Map<Integer, Integer> clicks = new ConcurrentHashMap<>();
    private JSONObject data;

    /**
     * data.json is read before the socket is bound, so a missing or malformed file throws before
     * any port opens. Port 0 takes a free port, and only loopback is bound.
     */
    public ApiServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The server that the JVM's http proxy points at, started on first use. */
    public static synchronized ApiServer shared() throws IOException {
        // The proxy properties are set only after the server is up, because the bound port is
        // known only then.
        if (shared == null) {
            shared = new ApiServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shared.server.getAddress().getPort()));
        }
        return shared;
    }

    /** The answers, read again from data.json; clicks start from zero. */
    public void reset() throws IOException {
        // Replaces the data object, so JSONObjects fetched earlier through getData no longer
        // change any answer.
        data = JSON.parseObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
        clicks.clear();
    }

    public JSONObject getData() {
        return data;
    }

    public int getClicks(int adId) {
        return clicks.getOrDefault(adId, 0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Through a proxy the request line carries a full URI, and getPath keeps only its path. A
        // Host of "api.example:80" gives "api.example" after the split.
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (host != null && host.split(":")[0].equals(HOST)) {
            if ("POST".equals(exchange.getRequestMethod())
                    && (path.equals("/api/index.php") || path.equals("/lhl_new_api/index.php"))) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = answer(form).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/") && path.indexOf('/', 7) < 0) {
                File file = new File(DIR, path.substring(1));
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    // probeContentType may give null, which is replaced with octet-stream below.
                    type = Files.probeContentType(file.toPath());
                }
            }
        }
        if (body == null) {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * Reads the form's data= pair (the last one wins), URL-decodes it and takes RequestParams. The
     * reply is {"Result":{"success":...}} plus a "data" field that holds the result as a JSON
     * string, not as an object.
     */
    private String answer(String form) {
        JSONObject params = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("data=")) {
                String json = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
                params = JSON.parseObject(json).getJSONObject("RequestParams");
            }
        }
        Object result = null;
        if (params != null) {
            String name = params.getString("interfaceName");
            if ("statisticsBootAd".equals(name)) {
                int adId = params.getIntValue("adId");
                JSONObject count = new JSONObject();
                count.put("adId", adId);
                // merge adds 1 atomically and returns the new count, so a second click on ad 101
                // replies clicks 2.
                count.put("clicks", clicks.merge(adId, 1, Integer::sum));
                result = count;
            } else if (name != null && data.containsKey(name)) {
                // getBootImage entries are keyed by the screen parameter and all others by appId,
                // so getAppUpdate with appId 13 answers data.getAppUpdate["13"]. A key with no
                // entry gives null and success false.
                String key = "getBootImage".equals(name) ? "screen" : "appId";
                result = data.getJSONObject(name).get(params.getString(key));
            }
        }
        JSONObject status = new JSONObject();
        status.put("success", result != null);
        JSONObject reply = new JSONObject();
        reply.put("Result", status);
        if (result != null) {
            reply.put("data", JSON.toJSONString(result));
        }
        return reply.toJSONString();
    }

    public static void main(String[] args) throws IOException {
        // Without an argument the server listens on 8080.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ApiServer(port);
        System.out.println("api.example stand-in on 127.0.0.1:" + port
                + "; point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }
}
