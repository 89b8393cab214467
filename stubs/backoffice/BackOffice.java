/* Stand-in for the back office on localhost:8765, the port of the string resources: /register keeps
 * each login with the password of its POST body in memory, /statistic and /sync record what they get. */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackOffice implements HttpHandler {
    public final ConcurrentHashMap<String, String> accounts = new ConcurrentHashMap<String, String>();
    public final CopyOnWriteArrayList<String> statistics = new CopyOnWriteArrayList<String>();
    public final CopyOnWriteArrayList<String> syncs = new CopyOnWriteArrayList<String>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
        String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
        String path = exchange.getRequestURI().getPath();
        String answer = "{}";
        if (path.equals("/register") && accounts.putIfAbsent(query.replaceAll(".*\\blogin=([^&]*).*", "$1"),
                form.replaceAll(".*\\bpassword=([^&]*).*", "$1")) != null) {
            answer = "{\"registerError\":\"This login is already taken.\"}";
        } else if (path.equals("/statistic")) {
            statistics.add(query);
        } else if (path.equals("/sync")) {
            syncs.add(query);
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
