/*
 * Builds a channel strip from three modules: compressor, EQ and level. Each module is created with
 * an anonymous ParamOwner that gives it an enable switch from a fixed context slot, a meter state,
 * channel 0, no level parameter and a selection that always reads false. defineParams creates each
 * module, sets its descriptor name and registers it with addModule, in the order compressor, EQ,
 * level. The EQ receives base slot 6 and the level module 22.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.nc.CompressorModule;
import blob.dynamics.LevelModule;
import blob.eq.EqModule;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dd.SharedState;
import blob.nb.ParamOwner;
import blob.ee.DbScale;
import blob.ni.DefaultMapper;

public final class VintageChannel extends BaseEffect {
    // = var ==================================================================
    public CompressorModule compressor;
    /**
     * All three fields stay null until defineParams runs, and they keep the modules reachable
     * afterwards.
     */
    public EqModule eq;
    public LevelModule level;

    // = Ct ===================================================================
    public VintageChannel(DeviceContext host) {
        // Every owner below goes through the context to reach binders
        // and meters.
        super(host);
    }


    // = M ====================================================================
    @Override public void defineParams() {
        compressor = new CompressorModule(new ParamOwner(context) {
            @Override public ParamHandle<Boolean> enableParam() {
                // Each module's enable is the last slot of its range: 5 here, 21 for the EQ
                // (slots 6 to 21) and 25 for the level module (22 to 25).
                return VintageChannel.this.context.params[5].bindSwitch(null, 0, 1);
            }

            @Override public ParamHandle<Float> levelParam() {
                return null;
            }
            
            @Override
            public SharedState meter() {
                // The compressor reads meter state 0 and the level module reads state 2, while the
                // EQ owner returns null for its meter.
                return VintageChannel.this.context.getState(0);
            }

            @Override public int channelIndex() {
                return 0;
            }

            @Override public boolean isSelected(int i) {
                return false;
            }

            // Selection is not tracked: isSelected answers false for any index, and select ignores
            // its argument.
            @Override public void select(int i) {}
        }) {
            // The compressor and the level module both supply a DefaultMapper as their dB scale,
            // and the EQ has no such override here.
            @Override
            public DbScale createDbScale() {
                return new DefaultMapper();
            }
        };
        // Each descriptor name is set before addModule, so the module is registered already
        // carrying "comp", "eq" or "level".
        compressor.descriptor().name = "comp";
        addModule(compressor, false);

        eq = new EqModule(new ParamOwner(context) {
            @Override public ParamHandle<Boolean> enableParam() {
                return VintageChannel.this.context.params[21].bindSwitch(null, 0, 1);
            }

            @Override
            public ParamHandle<Float> auxLevelParam() {
                return null;
            }

            @Override public ParamHandle<Float> levelParam() {
                return null;
            }

            @Override public ParamHandle<Integer> modeParam() {
                // The EQ owner also answers null for the aux level and mode parameters, in
                // addition to the null level parameter that every owner here returns.
                return null;
            }

            @Override
            public SharedState meter() {
                return null;
            }

            @Override public int channelIndex() {
                return 0;
            }

            @Override public boolean isSelected(int i) {
                return false;
            }

            @Override public void select(int i) {}
        }, 6);
        eq.descriptor().name = "eq";
        addModule(eq, false);

        level = new LevelModule(new ParamOwner(context) {
            @Override public ParamHandle<Boolean> enableParam() {
                return VintageChannel.this.context.params[25].bindSwitch(null, 0, 1);
            }

            @Override public ParamHandle<Float> levelParam() {
                return null;
            }
            
            @Override
            public SharedState meter() {
                return VintageChannel.this.context.getState(2);
            }

            @Override public int channelIndex() {
                return 0;
            }

            @Override public boolean isSelected(int i) {
                return false;
            }

            @Override public void select(int i) {}
        }, 22) {
            @Override
            public DbScale createDbScale() {
                return new DefaultMapper();
            }
        };
        level.descriptor().name = "level";
        addModule(level, false);
    }


    @Override public String getPresetId() {
        return "wing_fx_ch_vintage_sm";
    }


    @Override public String getName() {
        return "Vintage Channel";
    }


    @Override public String getCategory() {
        return "Misc";
    }

}
