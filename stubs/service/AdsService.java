// Stand-in for the app's remote web service (app version check and ads list), run on loopback.
//
// Usage (Java 17 single-file launch):
//   java stubs/service/AdsService.java <port> <latestVersionCode> <ads.json>
//
// Endpoints:
//   POST /check_version_code  form fields package_name, version_code
//       -> {"flag": true} if version_code < latestVersionCode, else {"flag": false};
//          400 if version_code is missing or not a number.
//   POST or GET /get_ads      form field package_name (ignored)
//       -> the ads JSON file's content, as application/json.
//
// ads.json format: an object with three arrays of {"name", "link"} entries:
//   {"ads": [{"name": "...", "link": "..."}], "exit_ads": [...], "trending": [...]}
// The file is read once at start and served as is.
//
// Prints "AdsService listening on http://127.0.0.1:<port>/" once ready, then runs until killed.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class AdsService {

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java AdsService.java <port> <latestVersionCode> <ads.json>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        long latest = Long.parseLong(args[1]);
        String ads = Files.readString(Path.of(args[2]), StandardCharsets.UTF_8).trim();
        if (!ads.startsWith("{") || !ads.endsWith("}")) {
            System.err.println("ads file is not a JSON object: " + args[2]);
            System.exit(2);
        }

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        server.createContext("/check_version_code", ex -> {
            try {
                if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", "method not allowed");
                    return;
                }
                String code = params(ex).get("version_code");
                long version;
                try {
                    version = Long.parseLong(code == null ? "" : code.trim());
                } catch (NumberFormatException e) {
                    send(ex, 400, "text/plain", "missing or bad version_code");
                    return;
                }
                send(ex, 200, "application/json", "{\"flag\": " + (version < latest) + "}");
            } finally {
                ex.close();
            }
        });

        server.createContext("/get_ads", ex -> {
            try {
                String method = ex.getRequestMethod();
                if (!"POST".equals(method) && !"GET".equals(method)) {
                    send(ex, 405, "text/plain", "method not allowed");
                    return;
                }
                params(ex);
                send(ex, 200, "application/json", ads);
            } finally {
                ex.close();
            }
        });

        server.createContext("/", ex -> {
            try {
                send(ex, 404, "text/plain", "not found");
            } finally {
                ex.close();
            }
        });

        server.start();
        System.out.println("AdsService listening on http://127.0.0.1:" + port + "/");
        System.out.flush();
    }

    /** Form fields from the URL query and, for POST, the URL-encoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), out);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parse(body, out);
        return out;
    }

    private static void parse(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // skip malformed pairs
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
