package blob.model;

/**
 * A license as read from its text: the product it is for, the feature key it is filed under, the
 * app type and machine it is bound to, and its expiry (milliseconds since the epoch, 0 = never).
 */
public class License {
    /**
     * 0 means the license never expires; otherwise an epoch-millisecond instant.
     */
    public long expiresAt;
    public String productCode;
    public String featureKey;
    public String appType;
    public String hardwareId;
    public String signature;
}
