/*
 * Builds a channel strip from three sub-modules, a gate, an eq and a compressor. Each is created
 * around an anonymous ParamOwner that tells it which context slot holds its on switch, which
 * shared state it uses, and which optional handles it lacks. defineParams is the only place the
 * three public module fields are assigned, so it must run before they are read. Each module is
 * named through its descriptor and then handed to addModule with false, in gate, eq, comp order.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.ee.DbScale;
import blob.nb.ParamOwner;
import blob.nc.CompressorModule;
import blob.nc.GateModule;
import blob.eq.EqModule;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/**
 * Soul processing channel with gate, eq, and compressor mini-processors.
 */
public final class SoulChannelFx extends BaseEffect {

    /**
     * Every owner below reaches its slots and shared states through the context.
     */
    public SoulChannelFx(DeviceContext ctx) {
        super(ctx);
    }

    /**
     * Null until defineParams assigns them; being public, they can be read from outside once that
     * has run.
     */
    public GateModule gateModule;
    public EqModule eqModule;
    public CompressorModule compModule;

    @Override
    public final void defineParams() {
        // gate mini-processor
        gateModule = new GateModule(new ParamOwner(context) {
            @Override
            public final ParamHandle<Boolean> enabledHandle() {
                return slots()[6].bindSwitch(null, 0, 1);
            }
            @Override
            public final ParamHandle<Float> mixHandle() { return null; }
            @Override
            public final blob.dd.SharedState sharedState() {
                return SoulChannelFx.this.context.getState( 0);
            }
            @Override
            public final int baseIndex() { return 0; }
            @Override
            public final boolean hasFlag(int slot) { return false; }
            @Override
            public final void setFlag(int slot) {}
        }) { @Override public final DbScale createScale() { return new blob.ni.DefaultMapper(); }
        };
        // The descriptor name is set before addModule, so the module is registered already
        // carrying its name.
        gateModule.descriptor().name = "gate";
        addModule(gateModule, false);

        // eq mini-processor
        var eqCtx = context.ranges;
        // The eq owner reads its on switch from slot 7 and its gain from slot 20, bound to
        // ranges.gain. Mix, mode and shared state are all null, so unlike the gate and compressor
        // it shares no state object.
        eqModule = new EqModule(new ParamOwner(context) {
            @Override
            public final ParamHandle<Boolean> enabledHandle() { return SoulChannelFx.this.context.params[7].bindSwitch(null, 0, 1); }
            @Override
            public final ParamHandle<Float> gainHandle() {
                return SoulChannelFx.this.context.params[20].bind(SoulChannelFx.this.context.ranges.gain);
            }
            @Override
            public final int baseIndex() { return 0; }
            @Override
            public final boolean hasFlag(int slot) { return false; }
            @Override
            public final void setFlag(int slot) {}

            @Override
            public final ParamHandle<Float> mixHandle() { return null; }

            @Override
            public final ParamHandle<Integer> modeHandle() { return null; }

            @Override
            public final blob.dd.SharedState sharedState() { return null; }
        }, false, eqCtx, 8);
        eqModule.descriptor().name = "eq";
        addModule(eqModule, false);

        // comp mini-processor
        compModule = new CompressorModule(new ParamOwner(context) {
            @Override
            public final ParamHandle<Boolean> enabledHandle() {
                return SoulChannelFx.this.context.params[21].bindSwitch(null, 0, 1);
            }
            @Override
            public final ParamHandle<Float> mixHandle() { return null; }
            @Override
            public final blob.dd.SharedState sharedState() {
                return SoulChannelFx.this.context.getState( 2);
            }
            @Override
            public final int baseIndex() { return 0; }
            @Override
            public final boolean hasFlag(int slot) { return false; }
            @Override
            public final void setFlag(int slot) {}
        }, 22) { @Override public final DbScale createScale() { return new blob.ni.DefaultMapper(); }
        };
        compModule.descriptor().name = "comp";
        addModule(compModule, false);
    }

    @Override
    public final String getPresetId() { return "wing_fx_ch_soul_sm"; }
    @Override
    public final String getName() { return "Soul Channel"; }
    @Override
    public final String getCategory() { return "Misc"; }
}
