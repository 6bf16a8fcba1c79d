package blob.http;

/**
 * A token of the sign-in service: the fields of its token answer, and when it expires
 * (milliseconds since the epoch).
 */
public class TokenResponse {
    public String accessToken;
    public String refreshToken;
    public String tokenType;
    public long expiresIn;
    public long expiresAt;
}
