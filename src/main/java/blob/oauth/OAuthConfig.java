package blob.oauth;

import blob.config.Config;

/**
 * Where the sign-in and cloud service is, and where its login sends the browser back to: the
 * settings cloudUrl and redirectUri.
 */
public class OAuthConfig {
    /**
     * Both settings fall back to local addresses when they are not set.
     */
    public String baseUrl = Config.get("cloudUrl", "http://127.0.0.1:8090");
    public String redirectUri = Config.get("redirectUri", "http://127.0.0.1:8091/oauth2redirect");
}
