package blob.remote;

import blob.consoles.ConsoleModel;
import blob.mixer.MixerClient;
import blob.mixer.MixerSession;
import blob.model.MixerModel;
import blob.param.Parameter;

/**
 * A console model's link through a remote-mix agent: a session on the agent connection whose
 * handler holds the model's parameters under their keys. A value from the agent sets its
 * parameter; a change made here (with a source) goes to the agent.
 */
public class RemoteMixConnection {
    public final MixerSession session;

    public RemoteMixConnection(ConsoleModel definition, MixerClient client) {
        session = new MixerSession(client);
    }

    /** Takes the model's parameters into the session and starts it, which syncs them. */
    public void bind(MixerModel model) {
        session.model = model;
        // The parameters are put into the handler before the sync is registered and the session
        // starts, so the first sync finds every one.
        model.parameters.values().forEach(this::bind);
        session.getSyncTask().register(model);
        session.start(model);
    }

    /** Takes a parameter into the session: a value from the agent sets it, a change made here goes to the agent. */
    public void bind(Parameter<?> parameter) {
        // A later parameter with the same name replaces this one in the handler.
        session.handler.parameters.put(parameter.getName(), parameter);
        // Each call adds another listener, so bind a parameter only once or its changes are sent
        // once per bind.
        parameter.addListener((value, source) -> {
            // Changes without a source are not sent back to the agent.
            if (source != null) {
                session.handler.sendParameter(parameter);
            }
        });
    }

    /** Ends the session and the agent connection. */
    public void close() {
        // The session stops before its transport closes.
        session.stop();
        session.transport.close();
    }
}
