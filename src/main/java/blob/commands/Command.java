package blob.commands;

import blob.bytes.Bytes;

import java.io.ByteArrayOutputStream;

/**
 * A command of a tunnelled stream. Its frame: the kind byte (0 data, 1 control), the payload's
 * length as an unsigned 16-bit number, then the payload.
 */
public abstract class Command {
    public final int kind;
    public byte[] payload;

    protected Command(int kind, byte[] payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public ByteArrayOutputStream toFrame() {
        // Three header bytes plus the payload: a 5-byte payload makes an 8-byte frame.
        ByteArrayOutputStream frame = new ByteArrayOutputStream(3 + payload.length);
        byte[] header = {(byte) kind, 0, 0};
        // Only the low 16 bits of the length are written, so a payload must stay at or below 65535
        // bytes.
        Bytes.Uint16.set(header, 1, payload.length);
        frame.writeBytes(header);
        frame.writeBytes(payload);
        return frame;
    }
}
