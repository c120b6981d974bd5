// Stand-in for the SDK's own server (the real one can't be had here): com.sun.net.httpserver on 127.0.0.1 with
// the orders kept in memory, answering login verify, order ids, order checks, consumable orders and the agreement
// page addresses from what it is sent.
package demo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SdkServer implements HttpHandler {
    private static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
    private static volatile boolean sBusy;
    private static volatile String sPrivacyVersion = "v1.0.0";
    private final String mBase;

    private static class Order {
        String userId;
        boolean paid;
        boolean consumed;
    }

    private SdkServer(String base) {
        mBase = base;
    }

    /** Starts a server on a free loopback port and gives its base address. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new SdkServer(base));
        server.start();
        return base;
    }

    /** While busy, login verify answers 429 (the login queue). */
    public static void setBusy(boolean busy) {
        sBusy = busy;
    }

    public static void setPrivacyVersion(String version) {
        sPrivacyVersion = version;
    }

    /** The channel's billing reports a paid order. */
    public static synchronized void markPaid(String orderId) {
        Order order = ORDERS.get(orderId);
        if (order != null) {
            order.paid = true;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = new HashMap<String, String>();
        read(exchange.getRequestURI().getRawQuery(), in);
        read(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), in);
        JSONObject out;
        synchronized (SdkServer.class) {
            out = answer(exchange.getRequestURI().getPath(), in);
        }
        byte[] body = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(out.isEmpty() ? 404 : 200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private JSONObject answer(String path, Map<String, String> in) {
        JSONObject out = new JSONObject();
        String user = in.get("user_id");
        if ("/Api/Login/verify".equals(path)) {
            if (sBusy) {
                return status(out, 429, "too many users, please queue");
            }
            if (isEmpty(user) || isEmpty(in.get("token"))) {
                return status(out, 0, "user_id or token is empty");
            }
            JSONObject ticket = new JSONObject();
            ticket.put("user_id", user);
            ticket.put("osdk_user_id", "osdk_" + user);
            JSONObject data = new JSONObject();
            data.put("user_id", user);
            data.put("device", in.get("data"));
            out.put("data", data);
            out.put("osdk_ticket", Base64.getEncoder().encodeToString(ticket.toJSONString().getBytes(StandardCharsets.UTF_8)));
            return status(out, 1, "verify success");
        } else if ("/Api/Pays/Order".equals(path)) {
            if (isEmpty(user)) {
                return status(out, -2, "user_id is empty");
            }
            if (!(parseAmount(in.get("amount")) > 0)) {
                return status(out, -3, "amount is invalid");
            }
            Order order = new Order();
            order.userId = user;
            String orderId = "OD" + in.get("game_role_id") + "_" + (ORDERS.size() + 1);
            ORDERS.put(orderId, order);
            out.put("orderId", orderId);
            return status(out, 1, "success");
        } else if ("/Api/Pays/Finish".equals(path)) {
            Order order = ORDERS.get(in.get("order_id"));
            boolean paid = order != null && order.paid && order.userId.equals(user);
            out.put("status", paid ? 1 : 0);
            out.put("json", paid ? "order " + in.get("order_id") + " paid" : "order " + in.get("order_id") + " not paid");
        } else if ("/Api/Pays/List".equals(path)) {
            out.put("status", 1);
            out.put("json", "orders of " + user);
            out.put("receipts", orders(user, false));
        } else if ("/Api/Enquiry/getOrderList_C".equals(path)) {
            if (isEmpty(in.get("userId"))) {
                return status(out, -999, "no user, stop");
            }
            out.put("data", orders(in.get("userId"), true));
            return status(out, 1, "success");
        } else if ("/Api/Enquiry/finishOrder_C".equals(path)) {
            Order order = ORDERS.get(in.get("orderId"));
            if (order == null || !order.paid || !order.userId.equals(in.get("userId"))) {
                return status(out, 0, "no such paid order");
            }
            order.consumed = true;
            return status(out, 1, "consumed");
        } else if ("/Api/Agreement/urls".equals(path)) {
            JSONObject services = new JSONObject();
            services.put("url", mBase + "/about/services.html");
            JSONObject privacy = new JSONObject();
            privacy.put("url", mBase + "/about/privacy.html");
            privacy.put("version", sPrivacyVersion);
            out.put("services", services);
            out.put("privacy", privacy);
            return status(out, 1, "success");
        }
        return out;
    }

    private static JSONArray orders(String user, boolean unconsumedOnly) {
        JSONArray ids = new JSONArray();
        for (Map.Entry<String, Order> e : ORDERS.entrySet()) {
            Order order = e.getValue();
            if (order.paid && order.userId.equals(user) && !(unconsumedOnly && order.consumed)) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    private static JSONObject status(JSONObject out, int status, String msg) {
        out.put("status", status);
        out.put("msg", msg);
        return out;
    }

    private static float parseAmount(String amount) {
        try {
            return Float.parseFloat(amount);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void read(String form, Map<String, String> in) throws IOException {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                in.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = is.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
