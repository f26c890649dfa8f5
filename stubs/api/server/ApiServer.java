// Stand-in for the app's API server, which can't be had: the hosts in the app's URLs resolve
// nowhere. A small working replacement on this machine's loopback that answers the app's calls
// from the data in stubs/api/data.json, issues stream tokens, serves the streams and images that
// the data names, and logs each request it answers on standard output.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ApiServer {
    /** The places, counted from the end, where the app strips one character from a token. */
    private static final int[] FILLER_PLACES = {10, 22, 34, 46, 58};

    private final HttpServer http;
    private final JsonObject data;
    private final String address;
    private final Set<String> issuedTokens = Collections.synchronizedSet(new HashSet<>());
    /** What post_channel_report and post_request received, in order. */
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();

    private ApiServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        address = "http://127.0.0.1:" + http.getAddress().getPort();
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        data = JsonParser.parseString(json.replace("{server}", address)).getAsJsonObject();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the server on the port (0: any free one) with the data of stubs/api/data.json. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port, "stubs/api/data.json");
        server.http.start();
        return server;
    }

    public String address() {
        return address;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on " + server.address());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            if (path.endsWith("data.php")) {
                JsonObject call = readCall(exchange.getRequestBody());
                log(exchange, call.toString());
                send(exchange, 200, "application/json", answer(call).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/token/")) {
                log(exchange, "token " + path.substring(7));
                send(exchange, 200, "text/plain", newToken().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/streams/")) {
                stream(exchange, path, query);
            } else if (path.startsWith("/media/")) {
                log(exchange, "media");
                send(exchange, 200, "application/x-mpegurl",
                        "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                log(exchange, "image");
                send(exchange, 200, "image/png", image(path));
            } else {
                log(exchange, "not found");
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log(exchange, "bad request: " + e);
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The form field "data" holds Base64 of the call's JSON object. */
    private static JsonObject readCall(InputStream body) throws IOException {
        String form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0 && field.substring(0, eq).equals("data")) {
                String base64 = URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8);
                String json = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
                return JsonParser.parseString(json).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no data field");
    }

    private JsonObject answer(JsonObject call) {
        String method = string(call, "method_name");
        JsonElement result;
        switch (method) {
            case "get_details":
                result = data.get("details");
                break;
            case "get_category":
                result = data.get("categories");
                break;
            case "get_channels":
                result = channels(string(call, "cat_id"), null);
                break;
            case "search_channels":
                result = channels(null, string(call, "search_text"));
                break;
            case "get_movies":
                result = movies(string(call, "cat_id"), null, "v_thumbnail");
                break;
            case "search_movies":
                result = movies(null, string(call, "search_text"), "video_thumbnail");
                break;
            case "token_data":
                result = tokenList();
                break;
            case "post_channel_report":
                received.add(call);
                String about = call.has("channel_id") ? "channel " + string(call, "channel_id")
                        : "movie " + string(call, "video_id");
                result = message("Report received for " + about + " (" + string(call, "report_link") + "): "
                        + string(call, "report"));
                break;
            case "post_request":
                received.add(call);
                result = message("Request received: " + string(call, "channel_req_name") + ": "
                        + string(call, "channel_req_mes"));
                break;
            default:
                throw new IllegalArgumentException("unknown method_name " + method);
        }
        JsonObject answer = new JsonObject();
        answer.add("MELMERA", result);
        return answer;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private String categoryName(String id) {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (string(category.getAsJsonObject(), "c_id").equals(id)) {
                return string(category.getAsJsonObject(), "c_name");
            }
        }
        return "";
    }

    private static boolean matches(JsonObject item, String catId, String titleKey, String searchText) {
        if (catId != null) {
            return string(item, "cat_id").equals(catId);
        }
        return string(item, titleKey).toLowerCase(Locale.ROOT).contains(searchText.toLowerCase(Locale.ROOT));
    }

    private JsonArray channels(String catId, String searchText) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (matches(channel, catId, "c_title", searchText)) {
                JsonObject out = new JsonObject();
                out.addProperty("id", string(channel, "id"));
                out.addProperty("c_title", string(channel, "c_title"));
                out.addProperty("c_name", categoryName(string(channel, "cat_id")));
                out.addProperty("c_thumbnail", string(channel, "thumbnail"));
                out.addProperty("c_type", "live");
                out.add("stream_list", streams(channel, "stream_id"));
                result.add(out);
            }
        }
        return result;
    }

    private JsonArray movies(String catId, String searchText, String thumbnailKey) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("movies")) {
            JsonObject movie = element.getAsJsonObject();
            if (matches(movie, catId, "v_title", searchText)) {
                JsonObject out = new JsonObject();
                out.addProperty("id", string(movie, "id"));
                out.addProperty("v_title", string(movie, "v_title"));
                out.addProperty("c_name", categoryName(string(movie, "cat_id")));
                out.addProperty(thumbnailKey, string(movie, "thumbnail"));
                out.addProperty("videoTag", string(movie, "videoTag"));
                out.addProperty("c_type", "vod");
                out.add("stream_list", streams(movie, "vod_stream_id"));
                result.add(out);
            }
        }
        return result;
    }

    /** The item's streams under the id key the app reads, or null when it has none. */
    private static JsonElement streams(JsonObject item, String idKey) {
        JsonElement streams = item.get("streams");
        if (streams == null || streams.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : streams.getAsJsonArray()) {
            JsonObject stream = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty(idKey, string(stream, "id"));
            out.addProperty("name", string(stream, "name"));
            out.addProperty("stream_url", string(stream, "url"));
            out.addProperty("token", string(stream, "token"));
            out.addProperty("agent", string(stream, "agent"));
            result.add(out);
        }
        return result;
    }

    private JsonObject tokenList() {
        JsonArray list = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("tokens")) {
            JsonObject token = new JsonObject();
            token.addProperty("t_id", id.getAsString());
            token.addProperty("token_link", address + "/token/" + id.getAsString());
            list.add(token);
        }
        JsonObject result = new JsonObject();
        result.add("token_list", list);
        return result;
    }

    private static JsonArray message(String msg) {
        JsonObject object = new JsonObject();
        object.addProperty("msg", msg);
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    /** A fresh "?token=…" with a filler character at each place the app strips. */
    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        issuedTokens.add(hex.toString());
        String bare = "?token=" + hex;
        StringBuilder padded = new StringBuilder();
        int next = bare.length() - 1;
        for (int count = 0; next >= 0; count++) {
            boolean filler = false;
            for (int place : FILLER_PLACES) {
                filler |= place == count;
            }
            padded.append(filler ? '#' : bare.charAt(next--));
        }
        return padded.reverse().toString();
    }

    /** A stream with a token id answers only a token this server issued; then it redirects to the media. */
    private void stream(HttpExchange exchange, String path, String query) throws IOException {
        String url = address + path;
        boolean needsToken = false;
        for (String list : new String[]{"channels", "movies"}) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                JsonElement streams = item.getAsJsonObject().get("streams");
                if (streams != null && streams.isJsonArray()) {
                    for (JsonElement stream : streams.getAsJsonArray()) {
                        needsToken |= string(stream.getAsJsonObject(), "url").equals(url)
                                && !string(stream.getAsJsonObject(), "token").isEmpty();
                    }
                }
            }
        }
        String token = query != null && query.startsWith("token=") ? query.substring(6) : "";
        if (needsToken && !issuedTokens.contains(token)) {
            log(exchange, "refused: no token issued here");
            send(exchange, 403, "text/plain", "token refused".getBytes(StandardCharsets.UTF_8));
            return;
        }
        log(exchange, "redirect to media");
        exchange.getResponseHeaders().add("Location", address + "/media/" + path.substring(9));
        send(exchange, 302, "text/plain", new byte[0]);
    }

    /** A plain solid PNG, its colour taken from the name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void log(HttpExchange exchange, String what) {
        System.out.println("api: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + what);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
