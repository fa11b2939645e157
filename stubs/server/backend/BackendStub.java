// Stand-in for the app's back-end servers (news list, top news, hot searches, version check, ad
// filter rules and the files they link to), served on 127.0.0.1 from a data folder with the JDK's
// HttpServer. The OkGo stand-in sends every request here when the system property okgo.backend is
// set to url(): scheme://host/path?query arrives as /<host>/path?query.
// - A path ending in /mlist answers {"errno":0,"data":{"res":[...]}} with the next n items of channel
//   c, read from <data>/mlist/<c>.jsonl (one item object per line; <data>/mlist/default.jsonl when
//   the channel has no file); a cursor per channel is kept in memory; an exhausted channel gives an
//   empty res.
// - Any other path: the file of the data folder named by its last segment, 404 when missing.
// - In .json, .jsonl, .txt and .html files {{BASE}} is replaced with url(), so links point back here.
// Run alone: java stubs/server/backend/BackendStub.java [dataDir] [port]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {
    private final HttpServer server;
    private final File dataDir;
    private final Map<String, Integer> cursors = new HashMap<>();

    private BackendStub(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendStub start(File dataDir) throws IOException {
        return new BackendStub(dataDir, 0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(new File(args.length > 0 ? args[0] : "stubs/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type;
        if (name.equals("mlist")) {
            body = mlist(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            File file = new File(dataDir, name);
            if (name.isEmpty() || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = type(name);
            if (type.contains("charset")) body = withBase(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String mlist(Map<String, String> query) throws IOException {
        String channel = query.getOrDefault("c", "");
        int n = Integer.parseInt(query.getOrDefault("n", "10"));
        File file = new File(dataDir, "mlist/" + channel + ".jsonl");
        if (!file.isFile()) file = new File(dataDir, "mlist/default.jsonl");
        List<String> items = file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        items.removeIf(String::isBlank);
        int from = Math.min(cursors.getOrDefault(channel, 0), items.size());
        int to = Math.min(from + n, items.size());
        cursors.put(channel, to);
        return withBase("{\"errno\":0,\"data\":{\"res\":[" + String.join(",", items.subList(from, to)) + "]}}");
    }

    private String withBase(String text) {
        return text.replace("{{BASE}}", url());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String type(String name) {
        if (name.endsWith(".json") || name.endsWith(".jsonl")) return "application/json; charset=utf-8";
        if (name.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
