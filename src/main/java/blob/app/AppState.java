package blob.app;

import blob.state.ConnectionState;
import blob.state.StateDetails;

/**
 * The body of the agent's "/app/state" message: the state of its link to the console.
 */
public class AppState {
    public ConnectionState state;

    /**
     * Only the state is carried over; the details' other fields keep their defaults.
     */
    public StateDetails toStateDetails() {
        StateDetails details = new StateDetails();
        details.state = state;
        return details;
    }
}
