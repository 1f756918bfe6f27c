/*
 * Replacement of the shop's server, which can't be had here: a small working server on the JDK's
 * HttpServer, with the app's routes (app.php?r=...) served from the in-memory Store and answered
 * in the JSON shape the app's response beans read. Goods images are plain PNGs under /img/.
 */
package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShopServer {

    public static final int PORT = 8089;

    public interface Route {
        Object handle(Req req);
    }

    /** A route for a logged-in user. */
    public interface UserRoute {
        Object handle(Req req, Store.User user);
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    /** Images the app uploaded (avatars, ID photos), served under /up/. */
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("shop server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on loopback once in this JVM; tests and the launcher call it. */
    public static synchronized void ensureStarted() {
        if (server == null) {
            try {
                start(PORT);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void start(int port) throws IOException {
        Routes.registerAll();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ShopServer::serve);
        server.start();
    }

    public static void route(String name, Route route) {
        ROUTES.put(name, route);
    }

    /** Registers a route that answers "请先登录" to a request without a logged-in user. */
    public static void userRoute(String name, UserRoute route) {
        route(name, req -> req.user() == null ? fail("请先登录") : route.handle(req, req.user()));
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/up/")) {
                byte[] data = UPLOADS.get(path.substring(4));
                send(ex, data == null ? 404 : 200, "image/png", data == null ? new byte[0] : data);
                return;
            }
            if (path.startsWith("/img/")) {
                InputStream in = ShopServer.class.getResourceAsStream("/img/" + path.substring(5));
                if (in == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "image/png", in.readAllBytes());
                }
                return;
            }
            Req req = Req.parse(ex);
            String name = req.query("r");
            Route route = name == null ? null : ROUTES.get(name);
            if (route == null) {
                send(ex, 404, "application/json", GSON.toJson(fail("no such route: " + name)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            synchronized (Store.class) {
                out = route.handle(req);
            }
            if (req.newSession) {
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + req.sid + "; Path=/");
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The address of an image the server serves, for the JSON it sends. */
    public static String img(String name) {
        return "http://127.0.0.1:" + PORT + "/img/" + name;
    }

    /** Keeps an image the app uploaded and gives the address it is served at. */
    public static String upload(byte[] data) {
        String name = newSid() + ".png";
        UPLOADS.put(name, data);
        return "http://127.0.0.1:" + PORT + "/up/" + name;
    }

    /** A JSON object from key, value pairs. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    public static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = obj("result", "1", "msg", msg);
        m.putAll(obj(kv));
        return m;
    }

    public static Map<String, Object> fail(String msg) {
        return obj("result", "0", "msg", msg);
    }

    static String newSid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
