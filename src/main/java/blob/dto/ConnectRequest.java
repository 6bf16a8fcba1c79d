package blob.dto;

/**
 * The body of an agent's "/app/mixers/connect": the console model id and address of the mixer.
 */
public class ConnectRequest {
    /**
     * The console model id as the request gives it.
     */
    public int consoleId;
    /**
     * The mixer's address as text.
     */
    public String ip;
}
