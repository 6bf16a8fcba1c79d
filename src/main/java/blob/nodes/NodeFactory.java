package blob.nodes;

import blob.bb.ParamHandle;
import blob.engine.EngineContext;
import blob.inserts.InsertScales;
import blob.registry.ParamRegistry;
import blob.scaling.ValueScaling;

/**
 * Builds one kind of processing node in a build context, making and registering its parameters.
 *
 * @param <T> the node
 * @param <C> the kind of build context the node needs
 */
public abstract class NodeFactory<T, C> {
    public final EngineContext engine;
    public final C context;
    public final ParamRegistry registry;
    public final InsertScales scales;

    @SuppressWarnings("unchecked")
    protected NodeFactory(EngineContext engine) {
        this.engine = engine;
        // Unchecked: the engine itself is the build context. If C is a type the engine is not, the
        // cast fails only where context is used.
        this.context = (C) engine;
        registry = engine.registry;
        scales = engine.scales;
    }

    public ParamHandle<Boolean> createParam(String path, boolean value) {
        // Every parameter a factory makes is registered right after it is created.
        ParamHandle<Boolean> param = engine.params.create(path, value);
        registry.register(param);
        return param;
    }

    public ParamHandle<Float> createParam(String path, ValueScaling scaling) {
        ParamHandle<Float> param = engine.params.create(path, scaling);
        registry.register(param);
        return param;
    }

    /**
     * Builds one node; its parameters come from the createParam methods.
     */
    public abstract T create();
}
