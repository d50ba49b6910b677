/*
 * Stand-in for the app catalog server that WebService calls, which can't be had here. Used by the
 * start and the tests only, not packaged in the app.
 */
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Listens on 127.0.0.1. GET exit_14/<appId> answers {"data": [...]} with the array of apps in the
 * file it is given; any other request answers 404.
 */
public class CatalogServer {

    private final HttpServer server;

    public CatalogServer(File appsFile) throws IOException {
        final byte[] exitList = ("{\"data\":" + new String(Files.readAllBytes(appsFile.toPath()), "UTF-8") + "}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = "GET".equals(exchange.getRequestMethod())
                        && exchange.getRequestURI().getPath().matches("/exit_14/[^/]+");
                byte[] body = found ? exitList : "not found".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The address to give WebService.baseUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
