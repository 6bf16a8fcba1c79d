package blob.layout;

import blob.bb.ParamHandle;
import blob.mixermodel.MixerModel;
import blob.parameters.ParameterSet;
import blob.registry.ParamRegistry;
import blob.scaling.ValueScaling;
import blob.values.ParamProvider;
import blob.widgets.ParamWidget;
import blob.widgets.Widget;

import java.util.function.Supplier;

/**
 * Builds a view over a mixer model's parameters: each control is bound to the parameter at its
 * address in the model's registry (made with the model's parameter maker the first time), and
 * its scaling comes from the model's parameter set.
 *
 * @param <V> the view
 * @param <M> the mixer model
 */
public abstract class ViewBuilder<V, M extends MixerModel> {
    public final M model;
    public final ParameterSet labels;
    public final ParamRegistry bindings;
    public final ParamProvider factory;
    public final Object resources;

    protected ViewBuilder(M model) {
        this.model = model;
        labels = model.parameters();
        bindings = model.registry;
        factory = model.params;
        resources = model.context();
    }

    @SuppressWarnings("unchecked")
    private <T> ParamHandle<T> bind(String address, Supplier<ParamHandle<T>> maker) {
        // The cast assumes each address is always bound with the same value type.
        ParamHandle<T> param = (ParamHandle<T>) bindings.get(address);
        if (param == null) {
            param = maker.get();
            bindings.register(param);
        }
        return param;
    }

    /** A value control in the scaling. */
    public Widget param(String address, ValueScaling scaling) {
        // A null scaling gives an empty label.
        String label = scaling == null ? "" : scaling.label();
        return new ParamWidget(bind(address, () -> factory.create(address, scaling)), label);
    }

    /** A switch, on or off at first. */
    public Widget toggle(String address, boolean on) {
        // The on flag only sets the first value; an address that is already bound keeps its
        // current value.
        return new ParamWidget(bind(address, () -> factory.create(address, on)), "On");
    }

    /** A choice among the options. */
    public Widget choice(String address, ValueScaling options) {
        String label = options == null ? "" : options.label();
        // A new choice starts at option 0.
        return new ParamWidget(bind(address, () -> factory.create(address, 0, options)), label);
    }

    public abstract V build();
}
