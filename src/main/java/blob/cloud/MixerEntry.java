package blob.cloud;

/**
 * A mixer of the account as the cloud lists it: its console model id, address and name, and the
 * agent it is reached through.
 */
public class MixerEntry {
    /**
     * -1 until the cloud gives a model id.
     */
    public int consoleId = -1;
    public String ip;
    public String name = "";
    public String agentId;
    public Agent agent;

    /** An agent: its name, its address, and its session id while it is online (null: offline). */
    public static class Agent {
        public String name;
        public String url;
        /**
         * null means the agent is offline.
         */
        public String session;
    }
}
