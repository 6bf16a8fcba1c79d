package blob.handler;

import blob.control.ControlSurfaceHandler;
import blob.event.Event;
import blob.param.Parameter;
import blob.param.ParameterList;
import blob.update.ParameterUpdate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parameters and parameter lists of a session by key, and how their changes go out.
 */
public abstract class ParameterHandler {
    /** Puts encoded packets on the session's link. */
    public interface Sender {
        void send(byte[] bytes);
    }

    /**
     * Concurrent maps, because lists and parameters may be added and read from different threads.
     */
    public final Map<String, ParameterList> parameterLists = new ConcurrentHashMap<>();
    public final Map<String, Parameter<?>> parameters = new ConcurrentHashMap<>();
    public Sender sender;

    public Map<String, Parameter<?>> getParameters() {
        return parameters;
    }

    /** An event whose first argument is a parameter sends that parameter. */
    public void handleEvent(ControlSurfaceHandler<?, ?> target, Event<?> event) {
        // Other events are ignored. The value passed along is always 0.
        if (event.args.length > 0 && event.args[0] instanceof Parameter) {
            handleSend((Parameter<?>) event.args[0], 0);
        }
    }

    public abstract void handleSend(Parameter<?> target, int value);

    /** Applies an update to the parameter of its key; returns that parameter, or null. */
    public abstract Parameter getState(ParameterUpdate request);

    public abstract <T> void sendParameter(Parameter<T> item);

    public abstract void sendCommand(String command, Object value);

    public abstract boolean isSynchronous();

    /** A command that the other side runs here: the parameter of its name takes its JSON text. */
    @SuppressWarnings("unchecked")
    public void execute(String command, String json) {
        // The command is used as a parameter key. An unknown command does nothing.
        Parameter<Object> parameter = (Parameter<Object>) parameters.get(command);
        if (parameter != null) {
            parameter.set(json, null);
        }
    }
}
