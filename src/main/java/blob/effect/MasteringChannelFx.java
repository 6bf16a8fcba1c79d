/*
 * Chains four blocks into a mastering strip: tape machine, EQ, enhancer and limiter, added with
 * addBlock in that order. The tape, enhancer and limiter are whole effects built on this same
 * context, and each has its own defineParams called before it is named and added. The EQ is built
 * from an anonymous ParamOwner instead. All four fields stay null until defineParams runs.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.dd.SharedState;
import blob.dg.ParamBinder;
import blob.nb.ParamOwner;
import blob.eq.EqModule;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class MasteringChannelFx extends BaseEffect
{
    public MasteringChannelFx(DeviceContext context)
    {
        super(context);
    }


public TapeMachineFx tape;
    public EqModule eq;


    public UltraEnhancer enhancer;
    public PrecisionLimiterFx limiter;

    @Override
    public final void defineParams() {
        {
            tape = new TapeMachineFx(context, true);
            // Parameters are defined right after construction, before naming and addBlock. The
            // enhancer and limiter follow the same sequence.
            tape.defineParams();
            tape.descriptor().name="tape";
            addBlock(tape, false);
        }
        {
            eq = new EqModule(
                new ParamOwner(context) {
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
                    public final ParamBinder[] getSlots() {
                        // Returns context.params, the same array the enable switch below is bound
                        // from.
                        return MasteringChannelFx.this.context.params;
                    }


                    @Override
                    public final ParamHandle<Boolean> enableParam() {
                        // The EQ's enable switch is params slot 12.
                        return MasteringChannelFx.this.context.params[12].bindSwitch(null, 0, 1);
                    }

                    @Override
                    public final ParamHandle<Float> thresholdParam() {
                        return null;
                    }
                    @Override
                    public final SharedState state() {
                        // The EQ owner supplies neither a threshold nor a shared state.
                        return null;
                    }
                },false,false,5);

            eq.descriptor().name = "eq";
            addBlock(eq, false);
        }

        {
			enhancer=new UltraEnhancer(context,13,true);
			enhancer.defineParams();
			enhancer.descriptor().name="enhancer";
            addBlock(enhancer, false);
        }

        {
            limiter =new PrecisionLimiterFx(context,25);
			limiter.defineParams();
			limiter.descriptor().name="limiter";
            addBlock(limiter, false);
        }
    }


    @Override
    public final String getPresetKey() {
        return "wing_fx_ch_master_sm";
    }

    @Override
    public final String getName() {
        return "Mastering Channel";
    }

    @Override
    public final String getCategory()
    {
        return "Misc";
    }
}
