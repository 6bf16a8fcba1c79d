/*
 * Recognises text frames that carry a packet as Base64 after an M- marker inside double quotes,
 * and turns them back into bytes for the packet reader. Callers check matches before calling
 * decode.
 */
package blob.mixer;

import blob.encoding.Base64;

public interface MessageDecoder {
	boolean matches(String message);
	byte[] decode(String message);

	public static final class QuotedMessageDecoder implements MessageDecoder {
		@Override
		public boolean matches(String message) {
			return message.startsWith("\"M-") || message.startsWith("[\"M-");
		}

		@Override
		public byte[] decode(String message) {
			// For the text "M-abcd", i is 1 and end is 7, so substring(3, 7) passes abcd to the
			// Base64 decoder.
			int i = message.indexOf("M-");
			int end = message.indexOf('"', i);
			return Base64.decode(message.substring(i + 2, end), Base64.NO_PADDING | Base64.NO_WRAP); // drop leading M- and trailing "
		}
	}

	public static final class JsonMessageDecoder implements MessageDecoder {
		@Override
		public boolean matches(String message) {
			return message.startsWith("[{") || message.startsWith("\"");
		}

		@Override
		public byte[] decode(String message) {
			int i;
			// Text that matches but holds no M- marker gives an empty array instead of reaching
			// substring.
			if ((i = message.indexOf("M-")) == -1) {
				return new byte[0];
			}
			int end = message.indexOf('"', i);
			return Base64.decode(message.substring(i + 2, end), Base64.NO_PADDING | Base64.NO_WRAP); // drop leading M- and trailing "
		}
	}
}
