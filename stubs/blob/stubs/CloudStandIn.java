package blob.stubs;

import blob.net.UrlUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in and cloud service of remote mixing: an HTTP server on 127.0.0.1.
 * <ul>
 * <li>GET /oauth2/auth (a browser's login): keeps a new code with the request's PKCE S256
 * challenge and redirect URI, and sends the browser back to that URI with the code and the
 * request's state.</li>
 * <li>POST /oauth2/token (form): grant_type authorization_code takes a kept code once, with the
 * same redirect URI and the verifier whose SHA-256 (URL-safe Base64, no padding) is the code's
 * challenge; grant_type refresh_token takes a refresh token it gave. Either answers a new access
 * token ("lifetime" seconds) and refresh token; anything else 400.</li>
 * <li>GET /app/mixers with a valid access token (Bearer): the account's mixers, {"mixers":[...]},
 * one for each entry of the setting "mixers" (consoleId:name@agent address); an agent is online
 * while its address takes a TCP connection. Without a valid token: 401.</li>
 * </ul>
 * Start: {@code main} with settings as key=value: port (8090), lifetime (3600), mixers
 * ("6:Studio@ws://127.0.0.1:8888,6:Stage@ws://127.0.0.1:8889").
 */
public class CloudStandIn {
    public final HttpServer server;
    public long lifetime = 3600;
    public String mixers = "6:Studio@ws://127.0.0.1:8888,6:Stage@ws://127.0.0.1:8889";
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    /** The access tokens given, with when they expire (ms). */
    public final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public CloudStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth2/auth", this::auth);
        server.createContext("/oauth2/token", this::token);
        server.createContext("/app/mixers", this::mixers);
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> settings = new LinkedHashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            settings.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        CloudStandIn cloud = new CloudStandIn(Integer.parseInt(settings.getOrDefault("port", "8090")));
        cloud.lifetime = Long.parseLong(settings.getOrDefault("lifetime", "3600"));
        cloud.mixers = settings.getOrDefault("mixers", cloud.mixers);
        cloud.server.start();
        System.out.println("Cloud stand-in on http://127.0.0.1:" + cloud.server.getAddress().getPort());
    }

    private void auth(HttpExchange exchange) throws IOException {
        Map<String, String> query = UrlUtils.parseQuery(exchange.getRequestURI());
        String code = UUID.randomUUID().toString();
        // Only the S256 challenge is kept, and code_challenge_method and response_type are
        // ignored. PKCE also defines the plain method, where the verifier itself is the challenge,
        // but this stub never accepts it. A login without code_challenge keeps null here, so its
        // code can never be exchanged.
        codes.put(code, new String[] {query.get("code_challenge"), query.get("redirect_uri")});
        Map<String, String> back = new LinkedHashMap<>();
        back.put("code", code);
        back.put("state", query.getOrDefault("state", ""));
        exchange.getResponseHeaders().add("Location", UrlUtils.buildUrl(query.get("redirect_uri"), back));
        answer(exchange, HttpURLConnection.HTTP_MOVED_TEMP, "");
    }

    private void token(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = UrlUtils.parseQuery(URI.create("?" + form));
        boolean granted;
        if ("authorization_code".equals(params.get("grant_type"))) {
            String[] kept = codes.remove(String.valueOf(params.get("code")));
            granted = kept != null && Objects.equals(kept[1], params.get("redirect_uri"))
                    && challenge(params.getOrDefault("code_verifier", "")).equals(kept[0]);
        } else {
            granted = "refresh_token".equals(params.get("grant_type")) && refreshTokens.contains(params.get("refresh_token"));
        }
        if (!granted) {
            // Every refused grant, an unknown grant_type included, answers invalid_grant in this
            // stub. OAuth 2.0 names unsupported_grant_type for a grant type the server does not
            // take.
            answer(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, System.currentTimeMillis() + lifetime * 1000);
        refreshTokens.add(refresh);
        answer(exchange, HttpURLConnection.HTTP_OK, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                + "\",\"token_type\":\"Bearer\",\"expires_in\":" + lifetime + "}");
    }

    private void mixers(HttpExchange exchange) throws IOException {
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Long expires = accessTokens.get(auth.replaceFirst("^Bearer ", ""));
        if (expires == null || expires < System.currentTimeMillis()) {
            answer(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "{\"error\":\"invalid_token\"}");
            return;
        }
        StringBuilder list = new StringBuilder();
        for (String mixer : mixers.split(",")) {
            String[] parts = mixer.split("[:@]", 3);
            URI agent = URI.create(parts[2]);
            String agentId = agent.getHost() + ":" + agent.getPort();
            list.append(list.length() == 0 ? "" : ",").append("{\"consoleId\":").append(parts[0])
                    .append(",\"name\":\"").append(parts[1]).append("\",\"ip\":\"").append(agent.getHost())
                    .append("\",\"agentId\":\"").append(agentId).append("\",\"agent\":{\"name\":\"Agent ")
                    .append(agentId).append("\",\"url\":\"").append(parts[2]).append("\",\"session\":")
                    .append(online(agent) ? "\"" + agentId + "\"" : "null").append("}}");
        }
        answer(exchange, HttpURLConnection.HTTP_OK, "{\"mixers\":[" + list + "]}");
    }

    private static boolean online(URI agent) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(agent.getHost(), agent.getPort()), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String challenge(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
