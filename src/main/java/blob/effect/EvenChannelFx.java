/*
 * Builds a channel strip from three blocks: a gate, an EQ and a compressor. When defineParams
 * runs, it creates each block, names it and registers it with addBlock, in that order. Each block
 * gets an anonymous ParamOwner that chooses which context.params slot drives its enable switch,
 * gain or threshold, and which shared state it reads. The gate and compressor also override
 * createScale to return a DefaultMapper. The three public fields and compThreshold stay null until
 * defineParams has run.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.dd.SharedState;
import blob.ee.DbScale;
import blob.nb.ParamOwner;
import blob.nc.CompressorModule;
import blob.nc.GateModule;
import blob.eq.EqModule;
import blob.ni.DefaultMapper;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class EvenChannelFx extends BaseEffect
{
    public GateModule gate;


    /**
     * Bound once, just before the compressor is built, so the compressor's owner returns this same
     * stored handle on every thresholdParam call.
     */
    private ParamHandle<Float> compThreshold;
    public CompressorModule compressor;
    public EqModule eq;

    public EvenChannelFx(DeviceContext context)
    {
        super(context);
    }



    @Override
    public final void defineParams() {
        {
            gate=new GateModule(new ParamOwner(context) {
                @Override
                public final ParamHandle<Boolean> enableParam() {
                    // Binds params slot 6 as the gate's enable switch each time this is called.
                    // The label argument is null.
                    return EvenChannelFx.this.context.params[6].bindSwitch(null, 0, 1);
                }

                @Override
                public final ParamHandle<Float> thresholdParam() {
                    // The gate's owner supplies no threshold handle.
                    return null;
                }

                @Override
                public final SharedState state() {
                    // The gate reads shared state 0, the compressor reads state 2, and the EQ
                    // reads none.
                    return EvenChannelFx.this.context.getState(0);
                }

                @Override
                public final int getMode() {
                    return 0;
                }

                @Override
                public final boolean hasOption(int key) {
                    // Reports every option as unset, and setOption ignores every key, so this
                    // owner has no selectable options.
                    return false;
                }

                @Override
                public final void setOption(int key) {
                }
            }){
                @Override
                public final DbScale createScale() {
                    return new DefaultMapper();
                }
            };
            // The name is set before addBlock, so the block is already named when it is
            // registered.
            gate.descriptor().name = "gate";
            addBlock(gate, false);
        }

        {
            eq=new EqModule(new ParamOwner(context) {
                @Override
                public final ParamHandle<Boolean> enableParam() {
                    return EvenChannelFx.this.context.params[7].bindSwitch(null, 0, 1);
                }

                @Override
                public final ParamHandle<Float> gainParam() {
                    // Gain comes from params slot 22, limited to the context's eqGain range.
                    return EvenChannelFx.this.context.params[22].bind(EvenChannelFx.this.context.ranges.eqGain);
                }

                @Override
                public final int getMode() {
                    return 0;
                }

                @Override
                public final boolean hasOption(int key) {
                    return false;
                }

                @Override
                public final void setOption(int key) {
                }

                @Override
                public final ParamHandle<Float> thresholdParam() {
                    return null;
                }

                @Override
                public final SharedState state() {
                    // Unlike the gate and compressor owners, the EQ owner returns no shared state.
                    return null;
                }
            },8);
            eq.descriptor().name="eq";
            addBlock(eq,false);
        }


        {
            // compThreshold must be assigned here, before the anonymous owner below is created,
            // because that owner's thresholdParam returns this field.
            compThreshold = context.params[32].bind(context.ranges.compThreshold);

            compressor=new CompressorModule(new ParamOwner(context) {
                @Override
                public final ParamHandle<Float> thresholdParam() {
                    return compThreshold;
                }

                @Override
                public final SharedState state() {
                    return EvenChannelFx.this.context.getState(2);
                }

                @Override
                public final int getMode() {
                    return 0;
                }

                @Override
                public final boolean hasOption(int key) {
                    return false;
                }

                @Override
                public final void setOption(int key) {
                }
            },23){
                @Override
                public final DbScale createScale() {
                    return new DefaultMapper();
                }
            };
            compressor.descriptor().name="comp";
            addBlock(compressor,false);
        }
    }


    @Override
    public final String getPresetKey() {
        return "wing_fx_ch_even_sm";
    }

    @Override
    public final String getName() {
        return "Even Channel";
    }

    @Override
    public final String getCategory() {
        return "Misc";
    }
}
