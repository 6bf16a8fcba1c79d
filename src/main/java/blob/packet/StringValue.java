/*
 * Holds the text of a string value and converts it to and from UTF-8, caching the encoded bytes
 * from encodedLength until writeString uses them.
 */
package blob.packet;

import blob.buffer.PacketBuffer;

import java.nio.charset.StandardCharsets;

public final class StringValue {
	String text;
	private byte[] bytes;

	public StringValue() {
	}

	public StringValue(String text) {
		this.text = text;
	}

	public final int encodedLength() {
		this.bytes = this.text.getBytes(StandardCharsets.UTF_8);
		return this.bytes.length;
	}

	public final void readString(PacketBuffer buffer, int length) {
		byte[] bytes = buffer.readBytes(length);
		this.text = new String(bytes, StandardCharsets.UTF_8);
	}

	public final void writeString(PacketBuffer buffer) {
		buffer.writeBytes(this.bytes);
		// Clearing the cache means each write needs a fresh encodedLength call first.
		this.bytes = null;
	}
}
