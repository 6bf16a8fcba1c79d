package blob.commands;

/**
 * A command that carries data.
 */
public class DataCommand extends Command {
    public DataCommand(byte[] payload) {
        // Kind 0 marks the frame as a data command.
        super(0, payload);
    }
}
