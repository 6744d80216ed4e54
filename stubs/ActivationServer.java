/*
 * Stand-in for the vendor's activation server, which cannot be had here: it always refuses.
 * Every request gets HTTP 200 with a body that is never an activation code, and the path it
 * asked for is printed. The app reaches it as its HTTP proxy, through the JVM settings
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>, so the vendor's address is never called.
 * Run: java stubs/ActivationServer.java [port]   (port 8765 when none is given)
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class ActivationServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            System.out.println("activation request " + exchange.getRequestURI().getPath());
            byte[] body = "REFUSED".getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("activation server stand-in on 127.0.0.1:" + port);
    }
}
