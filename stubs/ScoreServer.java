/*
 * Stand-in for the game's high-score server, which can't be had here. The game reaches it
 * through the JVM's HTTP proxy setting (http.proxyHost / http.proxyPort), so this server takes
 * the game's request whatever host its URL names. It keeps the scores submitted while it runs and
 * answers each submit with the best ten, best first, as "initials score feet" joined by ",".
 *
 * Start: java stubs/ScoreServer.java [port]   (8090 unless given, the port the README's start uses)
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpServer;

public class ScoreServer {

    record Entry(String initials, int score, int feet) {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        List<Entry> entries = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] field = pair.split("=", 2);
                query.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            int status = 400;
            String body = "";
            if ("submit".equals(query.get("type"))) {
                Entry entry = new Entry(query.get("initials"), Integer.parseInt(query.get("score")), Integer.parseInt(query.get("feet")));
                synchronized (entries) {
                    entries.add(entry);
                    // A stable sort, so of equal scores the earlier submission stays above.
                    entries.sort(Comparator.comparingInt(Entry::score).reversed());
                    body = entries.stream().limit(10).map(e -> e.initials() + " " + e.score() + " " + e.feet()).collect(Collectors.joining(","));
                }
                status = 200;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Score server stand-in listening on port " + port);
    }
}
