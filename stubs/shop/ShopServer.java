package shop;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shop's server (mobile_app/AppAPI.php), which can't be had here. It answers
 * request=add_sib_payment: a payment of one of its users is stored and answered back as a
 * one-element JSON array with its id; any other owner_id gets [{"error":"No records found"}].
 * Start: ShopServer <port> <user id>..., then point the app's SharedPreferences UrlInfo/root at
 * http://localhost:<port>.
 */
public class ShopServer {
    private final HttpServer http;
    private final Set<String> users;
    private final List<Map<String, Object>> payments = new ArrayList<>();

    public ShopServer(int port, Collection<String> users) throws IOException {
        this.users = new HashSet<>(users);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/mobile_app/AppAPI.php", this::answer);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The payments stored so far, oldest first. */
    public synchronized List<Map<String, Object>> payments() {
        return new ArrayList<>(payments);
    }

    private synchronized String add(Map<String, String> request) {
        if (!"add_sib_payment".equals(request.get("request"))) {
            return "[{\"error\":\"Unknown request\"}]";
        }
        if (!users.contains(request.get("owner_id"))) {
            return "[{\"error\":\"No records found\"}]";
        }
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("id", payments.size() + 1);
        for (String field : new String[] {"owner_id", "amount", "type", "ref_num", "status",
                "terminal_number", "res_num"}) {
            payment.put(field, request.get(field));
        }
        payments.add(payment);
        String answer = new Gson().toJson(List.of(payment));
        System.out.println("Shop server stored: " + answer);
        return answer;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> request = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            request.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8),
                    nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body = add(request).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(Integer.parseInt(args[0]),
                Arrays.asList(args).subList(1, args.length));
        server.start();
        System.out.println("Shop server on http://localhost:" + server.port() + "/mobile_app/AppAPI.php");
    }
}
