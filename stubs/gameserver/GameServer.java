// Stand-in for the game's server, which is not rebuilt: it runs on 127.0.0.1 at a free port, and its
// /slg/index.php answers, as the app's network check expects, with a redirect to the game's page on the CDN
// host, carrying the request's query. Point the app at it with -Dapp-a.example=127.0.0.1:PORT.
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class GameServer {
    public static final String GAME_PAGE = "https://res-a.example/slg/game/index.html";
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/slg/index.php", exchange -> {
            exchange.getResponseHeaders().add("Location", GAME_PAGE + "?" + exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
    }

    /** host:port of the server, the value for the app's setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
