/*
 * Stand-in for the app's web service, which can't be had here: a small HTTP server on this
 * machine that serves the tricks and formulas documents from the data files beside it. The app's
 * URLs (string resources tricks_url, formulas_url) point at it. Run from the project's root:
 *     java stubs/server/StubWebService.java [port]     (port 18089 when none is given)
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubWebService {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (String document : new String[] {"tricks", "formulas"}) {
            Path file = Paths.get("stubs", "server", document + ".json");
            server.createContext("/" + document, exchange -> {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("Web service stand-in on http://localhost:" + port + "/tricks and /formulas");
    }
}
