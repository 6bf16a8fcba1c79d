package blob.crypto;

import blob.encoding.Base64;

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
        // 32 bytes are 256 bits. Unpadded Base64 turns them into 43 characters, with no line
        // breaks.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
