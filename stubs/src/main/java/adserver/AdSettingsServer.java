/*
 * Loads the apps array once at construction and starts listening before start returns, so handle
 * and find read that shared array for every request until stop ends the server without waiting.
 * Handle answers every exchange with a JSON body and a status of 200, 404 or 400, even when the
 * request fails.
 */
package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import crypto.CryptoHelper;

/**
 * Stand-in for the ad-settings server, on 127.0.0.1. A POST body is the app's encrypted
 * {"key": app id, "id": package}; the app is looked up in adserver/ad_settings.json, and the reply
 * is {"data": its settings (MainAdmanage JSON) encrypted with a new key, "token": that key
 * encrypted with the shared key}. An unknown app or an unreadable body gets an error status.
 * Run alone with: mvn -B -q compile exec:java -Dexec.mainClass=adserver.AdSettingsServer
 */
public class AdSettingsServer {
    private final HttpServer server;
    private final JsonArray apps;

    private AdSettingsServer(URI url) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                AdSettingsServer.class.getResourceAsStream("/adserver/ad_settings.json"), StandardCharsets.UTF_8)) {
            apps = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("apps");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), this::handle);
        server.start();
    }

    /**
     * Starts serving at url's port and path, on 127.0.0.1.
     */
    public static AdSettingsServer start(String url) throws IOException {
        return new AdSettingsServer(URI.create(url));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = JsonParser.parseString(CryptoHelper.decrypt(body, CryptoHelper.SHARED_KEY)).getAsJsonObject();
            JsonObject app = find(request.get("key").getAsString(), request.get("id").getAsString());
            if (app == null) {
                status = 404;
                reply.addProperty("message", "unknown app");
            } else {
                JsonObject data = new JsonObject();
                data.add("main", app.get("main"));
                data.add("customAds", app.get("customAds"));
                JsonObject settings = new JsonObject();
                settings.addProperty("count", app.getAsJsonArray("main").size());
                settings.add("data", data);
                settings.addProperty("message", "success");
                settings.addProperty("status", true);
                settings.addProperty("statusCode", 200);
                String key = UUID.randomUUID().toString();
                reply.addProperty("data", CryptoHelper.encrypt(settings.toString(), key));
                reply.addProperty("token", CryptoHelper.encrypt(key));
            }
        } catch (Exception e) {
            status = 400;
            reply.addProperty("message", "bad request");
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JsonObject find(String key, String id) {
        for (JsonElement element : apps) {
            JsonObject app = element.getAsJsonObject();
            if (app.get("key").getAsString().equals(key) && app.get("id").getAsString().equals(id)) {
                return app;
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        String url = args.length > 0 ? args[0] : "http://127.0.0.1:8765/ads";
        start(url);
        System.out.println("Ad-settings stand-in serving " + url);
    }
}
