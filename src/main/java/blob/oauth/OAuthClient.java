package blob.oauth;

import blob.cloud.MixerEntry;
import blob.http.HttpResponse;
import blob.http.HttpSession;
import blob.http.TokenResponse;
import blob.json.JsonBinder;
import blob.json.JsonFailure;
import blob.json.JsonMap;
import blob.json.JsonText;
import blob.request.RequestException;

import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The client of the sign-in and cloud service: the login's verifier and redirect, the token, and
 * the mixers of the account with the addresses of their agents.
 */
public class OAuthClient {
    public final String baseUrl;
    public String redirectUri;
    public String codeVerifier;
    public TokenResponse token;
    public final HttpSession http = new HttpSession();
    /**
     * Empty until getMixers succeeds, so getAgentUrl gives null before then.
     */
    private List<MixerEntry> mixers = List.of();

    public OAuthClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setToken(TokenResponse token) {
        this.token = token;
    }

    /** Takes a new token from the service; one without a refresh token keeps the last one's. */
    public void applyToken(TokenResponse next) {
        // expiresIn is in seconds, and expiresAt is in epoch milliseconds; 3600 means one hour
        // from now.
        next.expiresAt = System.currentTimeMillis() + next.expiresIn * 1000;
        // The service may leave out the refresh token on a refresh; keep the last one so a later
        // refresh still works.
        if (next.refreshToken == null && token != null) {
            next.refreshToken = token.refreshToken;
        }
        token = next;
    }

    public boolean isTokenValid() {
        // There is no safety margin: a token counts as valid until the very millisecond it
        // expires.
        return token != null && token.accessToken != null && token.expiresAt > System.currentTimeMillis();
    }

    /** The JSON object of the body as a new object of the type. */
    public <T> T parse(HttpResponse response, Class<T> type) throws IOException, JsonFailure {
        try {
            // The type needs a no-argument constructor. A reflection failure is raised as
            // JsonFailure.
            return JsonBinder.bind(type.getDeclaredConstructor().newInstance(), new JsonText().parse(response.body), true);
        } catch (ReflectiveOperationException e) {
            throw new JsonFailure(e.toString());
        }
    }

    /** The account's mixers, read with the token. */
    public List<MixerEntry> getMixers() throws IOException, JsonFailure, RequestException {
        // With no token, the bearer is cleared, so the request goes out without one.
        http.bearer = token == null ? null : token.accessToken;
        HttpResponse response = http.get(baseUrl + "/app/mixers");
        // On any status but 200, the body and status are thrown, and the cached list stays as it
        // was.
        if (response.statusCode != HttpURLConnection.HTTP_OK) {
            throw new RequestException(response.body, response.statusCode);
        }
        List<MixerEntry> list = new ArrayList<>();
        // Walks the children of the "mixers" array one sibling at a time.
        for (JsonValue entry = new JsonText().parse(response.body).getList("mixers").value.child; entry != null; entry = entry.next) {
            list.add(JsonBinder.bind(new MixerEntry(), new JsonMap(entry), true));
        }
        // The cache is replaced only after every entry has been bound.
        mixers = list;
        return list;
    }

    /** The address of the agent, as the last mixer list gave it; null for an agent not in it. */
    public String getAgentUrl(String agentId) {
        for (MixerEntry mixer : mixers) {
            // The first entry with a matching agent id wins; entries with no agent are skipped.
            if (Objects.equals(mixer.agentId, agentId) && mixer.agent != null) {
                return mixer.agent.url;
            }
        }
        return null;
    }
}
