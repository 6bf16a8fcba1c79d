package blob.binding;

import blob.bb.ParamHandle;
import blob.connection.Connection;
import blob.data.DataListener;
import blob.event.ParamEvent;
import blob.mixermodel.MixerModel;
import blob.registry.ParamRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds a console model's parameters to a connection: a change made on this side goes to
 * onUpdate, and a value from the console is set on the parameter of its key with the binding as
 * the source, so that it is not sent back.
 */
public abstract class ParamBinding {
    /**
     * Keyed by name: a later parameter of the same name replaces the earlier one here, while both
     * keep their listeners.
     */
    private final Map<String, ParamHandle<?>> parameters = new LinkedHashMap<>();
    private final Map<ParamHandle<?>, DataListener> listeners = new LinkedHashMap<>();
    private ParamRegistry registry;

    /** Binds the model's parameters, and those registered later (a view's), which the connection's updater reads then. */
    public void attach(Connection<?, ?> connection, MixerModel<?> model) {
        // Existing parameters are bound first, and the registry hook then catches later ones.
        model.registry.params.values().forEach(this::bind);
        registry = model.registry;
        // Replaces any hook the registry had, so only one binding follows a registry at a time.
        registry.listener = param -> {
            bind(param);
            // A parameter registered before the connection has an updater is bound but not
            // dispatched.
            if (connection.getUpdater() != null) {
                connection.getUpdater().dispatch(param);
            }
        };
    }

    private void bind(ParamHandle<?> param) {
        DataListener listener = (value, source) -> {
            // Values the binding set from the console are skipped here, so they are not sent back.
            if (source != this) {
                onUpdate(param);
            }
        };
        param.addListener(listener);
        // A parameter bound twice gets two listeners, but only the second is kept here for
        // removal.
        listeners.put(param, listener);
        parameters.put(param.getName(), param);
    }

    /** Stops listening to the model's parameters. */
    public void detach() {
        // parameters is not cleared, so resolve still finds and sets parameters after a detach.
        listeners.forEach(ParamHandle::removeListener);
        listeners.clear();
        if (registry != null) {
            // The registry is null if attach never ran.
            registry.listener = null;
        }
    }

    public abstract <T> void onUpdate(ParamHandle<T> param);

    /**
     * The parameter of the event's key, with the event's value set as its type takes it (a switch
     * is on for any value but 0); null for a key the model has no parameter of.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ParamHandle resolve(ParamEvent event) {
        ParamHandle param = parameters.get(event.key);
        if (param == null) {
            return null;
        }
        Object current = param.getValue();
        // For a switch, any value but 0 is on: 2 gives true.
        if (current instanceof Boolean) {
            param.set(event.value != 0, this);
        } else if (current instanceof Float) {
            param.set((float) event.value, this);
        } else if (current instanceof Integer) {
            // A parameter whose value has another type, or is null, is left unchanged but still
            // returned.
            param.set(event.value, this);
        }
        return param;
    }

    public List<ParamHandle<?>> getParameters() {
        // A copy, in the order the parameters were bound.
        return new ArrayList<>(parameters.values());
    }
}
