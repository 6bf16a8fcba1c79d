package blob.messages;

/**
 * The head of a console message: its command (0x10 sets a value, 0x30 asks for one).
 */
public class Header {
    /**
     * It is written as one byte, so only its low eight bits go on the link.
     */
    public int command;
}
