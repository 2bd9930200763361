package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the operator's back end, which can't be had here. It listens on 127.0.0.1 and
 * serves the files of a data folder by path (the channel list, programs, products, ads, the
 * heartbeat answer). The QR codes of sign-in, payment and the pop-up ad, "qr/login", "qr/pay" and
 * "qr/ad", are built from the request unless a file of that path is given; "qr/pay" needs a
 * pcode. It records every request as "host path?query".
 */
public class BackendServer {

    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final File data;
    private final HttpServer server;

    public BackendServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().substring(1);
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        requests.add(exchange.getRequestHeaders().getFirst("Host") + " " + path + "?" + query);
        File file = new File(data, path);
        byte[] body = null;
        if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else if (path.startsWith("qr/") && !(path.equals("qr/pay") && !query.matches("(.*&)?pcode=[^&]+.*"))) {
            body = ("{\"data\":{\"url\":\"" + url() + "scan/" + path.substring(3) + "?" + query + "\",\"expire\":180}}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
