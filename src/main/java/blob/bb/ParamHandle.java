package blob.bb;

import blob.data.DataListener;
import blob.scaling.ValueScaling;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One parameter value with its name and scaling, that tells its listeners of each change and of
 * who made it. A view over another handle (made with the base constructor) reads, writes and
 * listens through that handle, with a scaling of its own.
 */
public class ParamHandle<T> {
    protected String name;
    protected T value;
    protected ValueScaling scaling;
    protected final ParamHandle<T> base;
    /**
     * Copy-on-write: a listener may add or remove listeners during a change without breaking the
     * loop.
     */
    protected final List<DataListener> listeners = new CopyOnWriteArrayList<DataListener>();

    public ParamHandle() {
        this(null, null, null);
    }

    public ParamHandle(String name, T value) {
        this(name, value, null);
    }

    public ParamHandle(String name, T value, ValueScaling scaling) {
        this.name = name;
        this.value = value;
        this.scaling = scaling;
        this.base = null;
    }

    /**
     * A view keeps no value and no listeners of its own. Its name is copied from the base once,
     * here.
     */
    protected ParamHandle(ParamHandle<T> base, ValueScaling scaling) {
        this.name = base.getName();
        this.scaling = scaling;
        this.base = base;
    }

    public T getValue() {
        // A view always reads through its base, chained through any views in between.
        return base != null ? base.getValue() : value;
    }

    public void set(T value, Object source) {
        if (base != null) {
            // The base tells the listeners, so a view's own list stays empty.
            base.set(value, source);
            return;
        }
        // Listeners are told even when the value is unchanged.
        this.value = value;
        for (DataListener listener : listeners) {
            // Each listener gets the source, so a binding can skip the changes it made itself.
            listener.dataChanged(value, source);
        }
    }

    public String getName() {
        return name;
    }

    /** The handle's scaling; a view without one of its own shows its base's. */
    public ValueScaling getScaling() {
        // A view's own scaling wins. Null falls back to the base's scaling.
        return scaling == null && base != null ? base.getScaling() : scaling;
    }

    public void addListener(DataListener listener) {
        if (base != null) {
            // A view's listeners live on its base, so removing one through either handle works.
            base.addListener(listener);
        } else {
            listeners.add(listener);
        }
    }

    public void removeListener(DataListener listener) {
        if (base != null) {
            base.removeListener(listener);
        } else {
            listeners.remove(listener);
        }
    }
}
