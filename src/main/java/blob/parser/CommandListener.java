package blob.parser;

import blob.commands.ControlCommand;
import blob.commands.DataCommand;

/**
 * Told of each command a parser reads.
 */
public interface CommandListener {
    /**
     * Called for every frame whose kind byte is not 1.
     */
    void onDataCommand(DataCommand command);

    void onControlCommand(ControlCommand command);
}
