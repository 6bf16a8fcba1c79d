package blob.commands;

/**
 * A command that controls the stream: its payload starts with the command's two type bytes.
 */
public class ControlCommand extends Command {
    public ControlCommand(byte[] payload) {
        // Kind 1 marks the frame as a control command.
        super(1, payload);
    }
}
