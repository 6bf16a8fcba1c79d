package blob.crypto;

import blob.encoding.TextCodec;

import java.security.SecureRandom;

/**
 * Random codes for one use, such as the verifier of a login: 32 random bytes as URL-safe text.
 */
public final class RandomCodes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomCodes() {
    }

    public static String generate() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        return TextCodec.encodeToString(bytes, TextCodec.URL_SAFE | TextCodec.NO_WRAP | TextCodec.NO_PADDING);
    }
}
