/*
 * Sends HTTP requests through one shared client and wraps each reply's status and text body in
 * HttpResponse. postForm and get only build their requests; send adds the bearer header when a
 * token is set, sets a timeout and makes the call.
 */
package blob.http;

import blob.net.UrlUtils;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.time.Duration;
import java.util.Map;

/**
 * Requests to a web service: form posts and reads, each with the bearer token last set, if any.
 */
public class HttpSession {
    /**
     * Setting up a connection is capped at 10 seconds for every request of this session.
     */
    private final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
    public String bearer;

    /** Drops the bearer token, so the next request goes without one. */
    public void reset() {
        bearer = null;
    }

    public HttpResponse postForm(String url, Map<String, String> params) throws IOException {
        // The form body is the query text built for an empty base, less its leading character.
        String form = UrlUtils.buildUrl("", params).substring(1);
        return send(HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)));
    }

    public HttpResponse get(String url) throws IOException {
        return send(HttpRequest.newBuilder(URI.create(url)).GET());
    }

    private HttpResponse send(HttpRequest.Builder request) throws IOException {
        // The token is read at each send, so setting or resetting bearer takes effect from the
        // next request.
        if (bearer != null) {
            request.header("Authorization", "Bearer " + bearer);
        }
        try {
            // Each whole request may take 20 seconds, and its body is read as one string.
            java.net.http.HttpResponse<String> response = client.send(request.timeout(Duration.ofSeconds(20)).build(),
                    java.net.http.HttpResponse.BodyHandlers.ofString());
            return new HttpResponse(response.statusCode(), response.body());
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an IOException, so
            // callers further up still see it.
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted", e);
        }
    }
}
