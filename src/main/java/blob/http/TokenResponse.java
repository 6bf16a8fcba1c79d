package blob.http;

import blob.serial.SerialKey;

/**
 * A token of the sign-in service: the fields of its token answer, and when it expires
 * (milliseconds since the epoch).
 */
public class TokenResponse {
    @SerialKey(key = "access_token")
    public String accessToken;
    @SerialKey(key = "refresh_token")
    public String refreshToken;
    @SerialKey(key = "expires_in")
    public long expiresIn;
    /**
     * No member of the token answer fills this field. expires_in counts seconds, while this holds
     * milliseconds.
     */
    public long expiresAt;
}
