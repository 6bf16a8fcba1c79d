package blob.agentapi;

import blob.api.ApiMessage;

/**
 * A request to the agent's API: its path, method and body.
 */
public class AgentRequest extends ApiMessage {
    public String method;
    /**
     * Any type: each path's body has its own shape.
     */
    public Object body;
}
