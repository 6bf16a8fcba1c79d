package blob.bb;

import blob.data.DataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One parameter value, named by its key, that tells its listeners of each change and of who made it.
 */
public class ParamHandle<T> {
    protected String name;
    protected T value;
    private final List<DataListener> listeners = new CopyOnWriteArrayList<DataListener>();

    public ParamHandle() {
    }

    public ParamHandle(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void set(T value, Object source) {
        this.value = value;
        for (DataListener listener : listeners) {
            listener.dataChanged(value, source);
        }
    }

    public String getName() {
        return name;
    }

    public void addListener(DataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DataListener listener) {
        listeners.remove(listener);
    }
}
