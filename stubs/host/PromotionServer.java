// Stand-in for the promotion and token server that Globals.strURL and Globals.url_gcm name; it
// listens on their port on this machine. GET strURL + cat + "/" + app id answers that app's
// privacy_link, ac_link and the category's apps ("data") from a JSON data file (stubs/apps.json
// by default), or 404 for an unknown category or app id. POST url_gcm keeps the form fields
// app_id and device_token and answers {"status":true} when the app id is known and the token is
// not empty, else {"status":false}.
package host;

import application.master.videojodnewalaapp.com.SplashExit.Global.Globals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionServer {
    /** The tokens posted, by app id. */
    public final Map<String, List<String>> tokens = new HashMap<>();
    private final JSONObject data;
    private final HttpServer server;

    public PromotionServer(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        URI apps = URI.create(Globals.strURL);
        server = HttpServer.create(new InetSocketAddress("localhost", apps.getPort()), 0);
        server.createContext(apps.getPath(), this::apps);
        server.createContext(URI.create(Globals.url_gcm).getPath(), this::token);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void apps(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath()
                .substring(exchange.getHttpContext().getPath().length()).split("/");
        JSONObject app = parts.length == 2 ? data.optJSONObject(parts[1]) : null;
        JSONArray category = app == null ? null : app.optJSONObject("categories").optJSONArray(parts[0]);
        if (category == null) {
            reply(exchange, 404, "{}");
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.putOpt("privacy_link", app.opt("privacy_link"));
            body.putOpt("ac_link", app.opt("ac_link"));
            body.put("data", category);
            reply(exchange, 200, body.toString());
        } catch (JSONException e) {
            reply(exchange, 500, "{}");
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], "UTF-8"),
                    pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        String appId = form.get("app_id");
        String token = form.get("device_token");
        synchronized (tokens) {
            tokens.computeIfAbsent(appId, key -> new ArrayList<>()).add(token);
        }
        boolean known = appId != null && data.has(appId) && token != null && !token.isEmpty();
        reply(exchange, 200, "{\"status\":" + known + "}");
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
