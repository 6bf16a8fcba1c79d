package blob.composite;

import blob.bb.ParamHandle;
import blob.data.DataListener;

/**
 * A value computed from other parameters. It starts listening to them (onAttach) when its first
 * listener comes and stops (onDetach) when its last one goes; each change of theirs reaches
 * onChange.
 */
public abstract class CompositeParam extends ParamHandle<Float> implements DataListener {
    protected CompositeParam(ParamHandle<Float> base) {
        // Only the base's name and scaling are taken, not the base itself.
        super(base.getName(), null, base.getScaling());
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    @Override
    public void addListener(DataListener listener) {
        // Checked before adding, so onAttach runs only for the first listener.
        boolean first = listeners.isEmpty();
        super.addListener(listener);
        if (first) {
            onAttach();
        }
    }

    @Override
    public void removeListener(DataListener listener) {
        // onDetach runs only when a listener really was removed and none is left; removing an
        // absent one does nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            onDetach();
        }
    }

    @Override
    public void dataChanged(Object value, Object source) {
        onChange(value, source);
    }

    /** Tells this value's listeners of its new value. */
    public void onChange(Object value, Object source) {
        // The incoming value is not passed on; listeners get this value's own, read afresh.
        Float now = getValue();
        for (DataListener listener : listeners) {
            listener.dataChanged(now, source);
        }
    }
}
