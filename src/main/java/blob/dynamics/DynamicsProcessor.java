/*
 * Band set for a channel's dynamics stage: the constructor creates each parameter from the
 * source's root path plus a fixed numeric suffix, puts it under a key and registers it, then
 * builds a sidechain filter and a mode enum. The mode enum uses this object both for its choice
 * list, through getConverter, and as its listener, so each mode change reaches onModeChanged and
 * runs the matching setup on the host channel. The constructor runs the gate/ducker setup once at
 * the end.
 */
package blob.dynamics;

import blob.channels.Channel;
import blob.converters.ConverterProvider;
import blob.data.DataListener;
import blob.bb.ParamHandle;
import blob.engine.EngineContext;
import blob.filters.Filter;
import blob.meters.MeterGroup;
import blob.dd.SharedState;
import blob.modes.ModeSource;
import blob.nodes.NodeKeys;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.paramids.ParamIdSet;
import blob.params.EnumParam;
import blob.registry.ParamRegistry;
import blob.scaling.ValueScaling;
import blob.xq.BandSet;
import blob.setups.DualExpanderSetup;
import blob.setups.GateDuckerSetup;
import blob.setups.SourceExpanderSetup;
import blob.sources.DynamicsParams;
import blob.sources.SourceLayout;
import blob.values.ParamProvider;

public class DynamicsProcessor extends BandSet implements DataListener, ModeSource, ConverterProvider {
    public final ParamHandle<Boolean> enabled;
    public final ParamHandle<Float> attack;
    public final ParamHandle<Float> release;
    public final ParamHandle<Float> gain;
    public final ParamHandle<Float> fastThreshold;
    public final ParamHandle<Float> fastRange;
    public final ParamHandle<Float> upperThreshold;
    public final ParamHandle<Float> lowerThreshold;
    public final ParamHandle<Integer> speed;
    public final ParamHandle<Boolean> dualExpTime;
    
    /**
     * Protected and non-final, unlike the other params, and returned by getModeParam.
     */
    protected ParamHandle<Integer> modeParam;
    
    public final Filter processor;
    public final MeterGroup levelMeter;
    public final SharedState averager;
    
    protected final Channel host;

    public DynamicsProcessor(EngineContext context, DynamicsParams paramSource, ParamIdSet modeSource, SourceLayout layoutSource) {
        host = context.strip;
        levelMeter = new MeterGroup();
        averager = new SharedState();

        ParamRegistry registry = context.registry;
        ParamProvider prov = context.console.params;

        enabled = prov.create(paramSource.rootPath() + "/4105", false);
        put("on", enabled);
        registry.register(enabled);
        // The meter group is given the enable switch with 0f as its second argument.
        levelMeter.add(enabled, 0f);
        attack = prov.create(paramSource.rootPath() + "/4100", context.scales.attack);
        put(NodeKeys.Dynamics.attack, attack);
        registry.register(attack);
        release = prov.create(paramSource.rootPath() + "/4101", context.scales.release);
        put(NodeKeys.Dynamics.release, release);
        registry.register(release);
        gain = prov.create(paramSource.rootPath() + "/4103", context.scales.gain);
        put(NodeKeys.Dynamics.gain, gain);
        registry.register(gain);
        fastThreshold = prov.create(paramSource.rootPath() + "/4097", context.scales.threshold);
        // The three thresholds set displayMode 1 on the entry that put returns; other params keep
        // the default.
        put("fThr", fastThreshold).displayMode = 1;
        registry.register(fastThreshold);
        fastRange = prov.create(paramSource.rootPath() + "/4102", context.scales.range);
        put("fRange", fastRange);
        registry.register(fastRange);
        upperThreshold = prov.create(paramSource.rootPath() + "/4098", context.scales.threshold);
        put("upperThr", upperThreshold).displayMode = 1;
        registry.register(upperThreshold);
        lowerThreshold = prov.create(paramSource.rootPath() + "/4099", context.scales.threshold);
        put("lowerThr", lowerThreshold).displayMode = 1;
        registry.register(lowerThreshold);
        // speed takes its three choices, Slow, Medium and Fast, from a lambda that builds a new
        // SlopeSpec each time it runs.
        speed = new EnumParam(context.registry, paramSource.rootPath() + "/4104", 0, () -> new SlopeSpec("Speed", new SlopeOption[]{new SlopeOption("Slow", 0, 0), new SlopeOption("Medium", 1, 1), new SlopeOption("Fast", 2, 2)}));
        put("pseSpeed", speed);
        registry.register(speed);

        dualExpTime = prov.create(paramSource.rootPath() + "/4096", false);
        put("dualExpTime", dualExpTime);
        registry.register(dualExpTime);

        // The sidechain filter is built from the mode and layout sources passed to this
        // constructor.
        processor = new SideChainFactory(context, modeSource, layoutSource).create();

        // The mode enum gets the console registry in its constructor and is also registered in the
        // context registry; its listener is added before the first setup runs.
        modeParam = new EnumParam(context.console.registry(), paramSource.rootPath() + "/" + paramSource.modeId(), 0, this);
        setSelector(modeParam);
        registry.register(modeParam);
        modeParam.addListener(this);
        host.execute(new GateDuckerSetup(this));
    }

    @Override
    public ValueScaling getConverter() {
        // A new SlopeSpec listing Gate, Ducker, Dual Expander and Source Expander is built on
        // every call.
        return new SlopeSpec("Mode", new SlopeOption[]{new SlopeOption("Gate", 12, 0), new SlopeOption("Ducker", 7, 1), new SlopeOption("Dual Expander", 13, 2), new SlopeOption("Source Expander", 14, 3)});
    }

    public void onModeChanged(Integer newValue, Object clientInfo) {
        // Values 2 and 3 pick the dual and source expander setups; 0, 1 and any other value fall
        // back to the gate/ducker setup. A null value throws when the switch unboxes it.
        switch (newValue) {
        case 2: // dual expander
            host.execute(new DualExpanderSetup(this));
            break;
        case 3: // source expander
            host.execute(new SourceExpanderSetup(this));
            break;
        default:
            host.execute(new GateDuckerSetup(this));
            break;
        }
    }

    @Override
    public final ParamHandle<Integer> getModeParam() {
        return modeParam;
    }

    @Override
    public void dataChanged(Object key, Object clientInfo) {
        // The key is taken as the new mode value; a key that is not an Integer throws
        // ClassCastException.
        onModeChanged((Integer)key, clientInfo);
    }

}
