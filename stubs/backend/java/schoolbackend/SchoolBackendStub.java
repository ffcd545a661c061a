// Stand-in for the school back end that the app's Retrofit client calls.
// Used by the tests and by the start command; it serves the sample data file
// (stubs/backend/sample-district.json) and works out every answer from that file.
package schoolbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SchoolBackendStub {
    private static final Gson GSON = new Gson();
    private static final Pattern ORG_PATH =
            Pattern.compile("/api/v2/(?:districts/(\\d{1,18})/(setup)|organizations/(\\d{1,18})/(settings|revisions))");

    private final HttpServer server;
    private final Path dataFile;

    private SchoolBackendStub(HttpServer server, Path dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    public static SchoolBackendStub start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SchoolBackendStub stub = new SchoolBackendStub(server, dataFile);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 500;
        String body = "{}";
        try {
            JsonElement answer = "GET".equals(exchange.getRequestMethod())
                    ? answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery()) : null;
            status = answer == null ? 404 : 200;
            body = answer == null ? "{}" : answer.toString();
        } catch (RuntimeException | IOException e) {
            System.err.println("SchoolBackendStub: " + exchange.getRequestURI() + " failed: " + e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        try (exchange) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    private JsonElement answer(String path, String query) throws IOException {
        // The data file is read on every request, so tests may point at another file or change it.
        JsonObject data = GSON.fromJson(Files.readString(dataFile, StandardCharsets.UTF_8), JsonObject.class);
        if (path.equals("/api/v2/subscriptions")) {
            JsonObject all = data.getAsJsonObject("subscriptions");
            JsonElement list = all == null ? null : all.get(queryParam(query, "token"));
            return list != null && list.isJsonArray() ? list : new JsonArray();
        }
        Matcher m = ORG_PATH.matcher(path);
        JsonObject district = m.matches()
                ? findDistrict(data, Long.parseLong(m.group(1) != null ? m.group(1) : m.group(3))) : null;
        if (district == null) {
            return null;
        }
        String what = m.group(2) != null ? m.group(2) : m.group(4);
        if (what.equals("setup")) {
            return district.get("setup");
        } else if (what.equals("settings")) {
            return district.get("appSettings");
        }
        JsonObject revisions = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : district.getAsJsonObject("contents").entrySet()) {
            revisions.addProperty(entry.getKey(), sha1Hex(entry.getValue().toString()));
        }
        return revisions;
    }

    private static JsonObject findDistrict(JsonObject data, long orgId) {
        for (JsonElement element : data.getAsJsonArray("districts")) {
            JsonObject model = element.getAsJsonObject().getAsJsonObject("setup").getAsJsonObject("districtModel");
            boolean match = model.get("id").getAsLong() == orgId;
            for (JsonElement org : model.getAsJsonArray("organizations")) {
                match |= org.getAsJsonObject().get("id").getAsLong() == orgId;
            }
            if (match) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String queryParam(String rawQuery, String name) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            if (URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
                return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            }
        }
        return "";
    }

    private static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
