package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * A small replacement of the app's own server (not the real one), for the tests, the start example and a
 * local run. Plain JDK. Every POST is a form whose "islem" names the operation; each area of the app has its
 * handlers in a class of its own beside this one, and they keep their state in memory. GET serves the terms
 * page and placeholder images.
 *
 * Run by itself:
 *   javac -d target/stub-server stubs/server/*.java && java -cp target/stub-server stubserver.StubServer 8080
 * and start the app with -Dsfksyr.server=http://127.0.0.1:8080/
 */
public class StubServer {

    /** One operation: gets the form fields, returns the JSON answer. */
    public interface Handler {
        Object handle(Map<String, String> form);
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** Every form received, oldest first, for tests that check what the app sent. */
    public final List<Map<String, String>> received = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts on the port given (0: a free one) with every area's handlers. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        HomeActions.register(server);
        SocialActions.register(server);
        NotificationActions.register(server);
        GameActions.register(server);
        PremiumActions.register(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void register(String islem, Handler handler) {
        handlers.put(islem, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith("/images/")) {
                    reply(exchange, 200, "image/png", placeholderImage(path));
                } else if (path.equals("/terms.html")) {
                    reply(exchange, 200, "text/html; charset=utf-8", TERMS.getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 404, "text/plain", new byte[0]);
                }
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (received) {
                received.add(form);
            }
            reply(exchange, 200, "application/json; charset=utf-8", json(answer(form)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers a form by its "islem"; also used by an area that shows another area's state. */
    Object answer(Map<String, String> form) {
        Handler handler = handlers.get(form.getOrDefault("islem", ""));
        return handler != null ? handler.handle(form)
                : map("status", 0, "content", "Bilinmeyen işlem: " + form.get("islem"));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A plain placeholder: one solid colour, taken from the image's name. */
    private static byte[] placeholderImage(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.4f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static final String TERMS = "<h3>Hizmet şartları</h3><p>Anonim alanda paylaşılanlardan paylaşan sorumludur. "
            + "Hakaret, kişisel bilgi ve reklam içeren paylaşımlar silinir.</p>";

    /** Builds an ordered map from key, value pairs. */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    public static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof Iterable) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Iterable<?>) value) {
                if (!first) sb.append(',');
                first = false;
                write(sb, item);
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
