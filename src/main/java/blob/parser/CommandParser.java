package blob.parser;

import blob.bytes.Bytes;
import blob.commands.ControlCommand;
import blob.commands.DataCommand;

import java.util.Arrays;

/**
 * Reads the command frames of a stream (see blob.commands.Command) from the bytes fed to it, in
 * pieces of any size, and tells the listener of each whole one.
 */
public class CommandParser {
    public CommandListener listener;
    private byte[] pending = new byte[0];

    public void feed(byte[] bytes, int length) {
        byte[] next = Arrays.copyOf(pending, pending.length + length);
        System.arraycopy(bytes, 0, next, pending.length, length);
        pending = next;
        // A frame is a kind byte, a 2-byte length at 1, then that many payload bytes, so length 5
        // takes 8 bytes. An unfinished frame waits for the next feed.
        while (pending.length >= 3 && pending.length >= 3 + Bytes.Uint16.get(pending, 1)) {
            int end = 3 + Bytes.Uint16.get(pending, 1);
            byte[] payload = Arrays.copyOfRange(pending, 3, end);
            int kind = pending[0];
            // Taken off the pending bytes before the listener runs.
            pending = Arrays.copyOfRange(pending, end, pending.length);
            if (kind == 1) {
                // The listener must be set before a whole frame arrives.
                listener.onControlCommand(new ControlCommand(payload));
            } else {
                listener.onDataCommand(new DataCommand(payload));
            }
        }
    }
}
