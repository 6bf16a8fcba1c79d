/*
 * Encodes and decodes a type 2 packet that holds an ASCII key and one typed value. The body is the
 * key, a zero byte, then a type code byte and a payload sized by that code. Booleans and code 8
 * have no payload, numbers have fixed widths, and strings and byte arrays take the rest of the
 * body. bodySize must run before writeBody, because valueSize turns a String into a StringValue
 * whose cached bytes are what gets written.
 */
package blob.packet;

import blob.buffer.Codecs;
import blob.buffer.PacketBuffer;

import java.nio.charset.StandardCharsets;

public final class KeyValuePacket extends Packet {
	public String key;
	public final KeyValuePacket.TypedValue value = new KeyValuePacket.TypedValue();

	public KeyValuePacket(PacketContext context) {
		super(context);
		context.type = 2;
	}

	public final void setValue(Object value) {
		this.value.value = value;
	}

	@Override
	public final void readBody(PacketBuffer buffer) {
		int i = buffer.position();
		this.key = buffer.readString(200, StandardCharsets.US_ASCII);
		// An empty key ends the body without reading a value, so value keeps what it held before.
		if (this.key.isEmpty())
			return;

		int j = buffer.position() - i;
		// the value takes whatever is left of the body after the key
		int k = context.length - j;
		// If reading the key moves the position by 5 and context.length is 11, readValue gets 6:
		// one type byte and 5 payload bytes.
		this.value.readValue(buffer, k);
	}

	@Override
	protected final void writeBody(PacketBuffer buffer) {
		buffer.writeString(this.key, StandardCharsets.US_ASCII);
		buffer.writeByte((byte) 0);
		this.value.writeValue(buffer);
	}

	@Override
	protected final int bodySize() {
		return this.key.length() + 1 + this.value.valueSize();
	}

	public static final class TypedValue {
		public Object value;

		public TypedValue() {
		}

		public TypedValue(Object value) {
			this.value = value;
		}

		public final void readValue(PacketBuffer buffer, int length) {
			// Fixed-size types ignore length; only codes 6 and 7 use it.
			int clazz = buffer.readByte() & 0xFF;
			switch (clazz) {
				case 0:
					this.value = Boolean.FALSE;
					break;
				case 1:
					this.value = Boolean.TRUE;
					break;
				case 2:
					this.value = (short) Codecs.Numeric.readShort(buffer);
					break;
				case 3:
					this.value = Codecs.Numeric.readInt(buffer);
					break;
				case 4:
					this.value = Codecs.Numeric.readLong(buffer);
					break;
				case 5:
					this.value = Float.intBitsToFloat(Codecs.Numeric.readInt(buffer));
					break;
				case 6:
					StringValue str = new StringValue();
					str.readString(buffer, payloadLength(length));
					this.value = str.text;
					break;
				case 7:
					this.value = buffer.readBytes(payloadLength(length));
					break;
				// Code 8 carries no payload and keeps the previous value.
				case 8:
					break;
				default:
					throw new RuntimeException("Unknown type " + String.valueOf(clazz));
			}
		}

		private static int payloadLength(int length) {
			// length covers the type byte followed by the payload
			if (length < 1)
				throw new RuntimeException("Invalid value length " + String.valueOf(length));
			return length - 1;
		}

		protected final void writeValue(PacketBuffer buffer) {
			if (this.value instanceof Boolean) {
				// A boolean is written as its code alone, 1 for true and 0 for false, with no
				// payload.
				buffer.writeByte((byte) (((Boolean) this.value).booleanValue() ? 1 : 0));
			} else if (this.value instanceof Float) {
				buffer.writeByte((byte) 5);
				Codecs.Numeric.writeInt(buffer, Float.floatToIntBits(((Float) this.value).floatValue()));
			} else if (this.value instanceof Integer) {
				buffer.writeByte((byte) 3);
				Codecs.Numeric.writeInt(buffer, ((Integer) this.value).intValue());
			} else if (this.value instanceof Long) {
				buffer.writeByte((byte) 4);
				buffer.writeLong(((Long) this.value).longValue());
			} else if (this.value instanceof StringValue) {
				buffer.writeByte((byte) 6);
				((StringValue) this.value).writeString(buffer);
			} else if (this.value instanceof Short) {
				buffer.writeByte((byte) 2);
				Codecs.Numeric.writeShort(buffer, ((Short) this.value).shortValue());
			} else if (this.value instanceof byte[]) {
				buffer.writeByte((byte) 7);
				buffer.writeBytes((byte[]) this.value);
			} else {
				// Null and any other type, including a String that valueSize has not converted,
				// are written as code 8.
				buffer.writeByte((byte) 8);
			}
		}

		protected final int valueSize() {
			// Each size counts the type byte: 1 plus 4 for int and float, plus 8 for long, plus 2
			// for short.
			if (this.value instanceof Boolean)
				return 1;

			if ((this.value instanceof Float) || ((this.value instanceof Integer)))
				return 5;

			if ((this.value instanceof Long))
				return 9;

			if ((this.value instanceof Short))
				return 3;

			if ((this.value instanceof byte[])) {
				return 1 + ((byte[]) this.value).length;
			}
			if ((this.value instanceof String)) {
				// the encoded form is kept so that writeValue can reuse it
				StringValue stringValue = new StringValue((String) this.value);
				this.value = stringValue;
				return 1 + stringValue.encodedLength();
			}
			if ((this.value instanceof StringValue)) {
				return 1 + ((StringValue) this.value).encodedLength();
			}
			return 1;
		}
	}
}
