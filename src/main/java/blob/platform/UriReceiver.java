package blob.platform;

import blob.event.EventSink;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * How the desktop hands the program a URI opened for it (event 8): the browser is sent back to a
 * redirect address on this machine, where this receiver takes the request and publishes its URI.
 */
public final class UriReceiver {
    private UriReceiver() {
    }

    /** Listens at the host, port and path of the redirect address; false if it cannot. */
    public static boolean start(String redirectUri, EventSink events) {
        URI redirect = URI.create(redirectUri);
        try {
            // Backlog 0 leaves the queue length to the system.
            HttpServer server = HttpServer.create(new InetSocketAddress(redirect.getHost(), redirect.getPort()), 0);
            // HttpServer matches contexts by path prefix, so paths below the redirect path also
            // land here.
            server.createContext(redirect.getPath(), exchange -> {
                String query = exchange.getRequestURI().getRawQuery();
                // Rebuilt from the redirect address plus the raw query, which keeps the query's
                // percent-encoding.
                events.publish(8, URI.create(redirectUri + (query == null ? "" : "?" + query)), null);
                byte[] page = "Signed in. You can close this page.".getBytes(StandardCharsets.UTF_8);
                // The length is given before the body is written, and it must equal the bytes
                // written.
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            });
            server.start();
            return true;
        } catch (IOException e) {
            // The caller gets false and the reason goes to standard error.
            System.err.println("Cannot receive the login at " + redirectUri + ": " + e.getMessage());
            return false;
        }
    }
}
