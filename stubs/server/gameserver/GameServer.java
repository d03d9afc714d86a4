// Stand-in for the game's server (it can't be had here): a small JDK HTTPS server on 127.0.0.1:443,
// with the key and certificate that the build writes to target/gameserver.p12 (javax.net.ssl.keyStore).
// It records each form posted to it, by path, for its caller, and answers the login
// (/yf/get_tp_user_info) with {"resultCode":..,"resultMsg":{..}} built from the values it is given;
// event and crash reports (/yf/get_notice, /yf/event) get {"resultCode":1001}. stubs/hosts points
// the code's own host names here. It is compiled with the tests.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class GameServer {
    public static final String LOGIN = "/yf/get_tp_user_info";

    private static GameServer instance;

    private final Map<String, BlockingQueue<Map<String, String>>> forms = new ConcurrentHashMap<>();
    private volatile int loginStatus;
    private volatile int loginCode;
    private volatile Map<String, Object> loginMsg;

    private GameServer() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        // SSLContext.getDefault() takes its key from the javax.net.ssl.keyStore property, so that
        // property must be set before the first start().
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once, and forgets what earlier callers posted and set. */
    public static synchronized GameServer start() throws Exception {
        // The server is built once per JVM because port 443 can be bound only once; later calls
        // reuse it.
        if (instance == null) {
            instance = new GameServer();
        }
        instance.forms.clear();
        instance.answerLogin(200, 1001, new LinkedHashMap<String, Object>());
        return instance;
    }

    /** The login's next answer: its HTTP status, resultCode and resultMsg fields. */
    public void answerLogin(int status, int resultCode, Map<String, Object> resultMsg) {
        loginStatus = status;
        loginCode = resultCode;
        loginMsg = resultMsg;
    }

    /** The next form posted to the path, or null when none comes within the time. */
    public Map<String, String> nextForm(String path, long timeoutMs) throws InterruptedException {
        return queue(path).poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    private BlockingQueue<Map<String, String>> queue(String path) {
        // Forms that arrive before anyone asks are kept, one first-in, first-out queue per path.
        return forms.computeIfAbsent(path, p -> new LinkedBlockingQueue<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        // An empty body splits to a single empty pair and gives an empty form.
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            // A name without '=' gets the value "", and a repeated name keeps its last value.
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        int status = 200;
        String reply = "{\"resultCode\":1001}";
        if (LOGIN.equals(path)) {
            status = loginStatus;
            reply = "{\"resultCode\":" + loginCode + ",\"resultMsg\":" + toJson(loginMsg) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        // The form is queued only after the reply is written, so a form seen by nextForm already
        // has its answer sent.
        queue(path).add(form);
    }

    private static String toJson(Map<String, Object> values) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // The builder starts as "{", so every entry but the first gets a leading comma.
            if (json.length() > 1) {
                json.append(',');
            }
            json.append(quote(entry.getKey())).append(':');
            Object value = entry.getValue();
            // Numbers stay bare; anything else, null included, becomes a quoted string, e.g.
            // {uid=7, ok=true} gives {"uid":7,"ok":"true"}.
            json.append(value instanceof Number ? value.toString() : quote(String.valueOf(value)));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        // Backslashes are doubled before quotes are escaped, so the added escapes aren't doubled
        // again: a"b gives "a\"b".
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
