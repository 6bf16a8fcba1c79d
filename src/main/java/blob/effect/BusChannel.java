/*
 * Builds a bus channel effect from three sub-modules: a warm channel strip, an EQ and a
 * compressor. Each is registered as a nested parameter group named "warm", "eq" and "comp". Every
 * module gets an anonymous ParamOwner that ties it to specific context slots and state entries,
 * always reports index 0, and ignores selection. The compressor's gain handle is created and
 * registered at the top level as "compGain" before the compressor is built, and the compressor's
 * owner hands back that same handle.
 */
package blob.effect;

import blob.channel.ChannelStrip;
import blob.nc.CompressorModule;
import blob.eq.EqModule;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.dv.ParamKeys;
import blob.ni.DefaultMapper;
import blob.nb.ParamOwner;
import blob.ee.DbScale;
import blob.dd.SharedState;
import blob.bb.ParamHandle;

public final class BusChannel
    extends BaseEffect
{
    public ChannelStrip warmChannel;

    public EqModule eqModule;

    public CompressorModule compressorModule;
    private ParamHandle<Float> compGain;

    public BusChannel(final DeviceContext context) {
        super(context);
    }

    @Override
    public final void defineParams() {
        // The strip's bypass comes from slot 5 and its state from state entry 0. It has no gain
        // handle, and select does nothing, so selection requests are dropped.
        this.warmChannel = new ChannelStrip(new ParamOwner(this.context) {
            @Override
            public final ParamHandle<Boolean> getBypass() {
                return BusChannel.this.context.params[5].bindSwitch(null, 0, 1);
            }
            @Override
            public final ParamHandle<Float> getGain() {
                return null;
            }
            @Override
            public final SharedState getState() {
                return BusChannel.this.context.getState(0);
            }
            @Override
            public final int getIndex() {
                return 0;
            }
            @Override
            public final boolean isSelected(final int n) {
                return false;
            }
            @Override
            public final void select(final int n) {
            }
        }) {
            // The anonymous subclass swaps in a DefaultMapper as the strip's scale.
            @Override
            public final DbScale createScale() {
                return new DefaultMapper();
            }
        };
        this.warmChannel.descriptor().name = "warm";
        this.addParam(this.warmChannel, false);

    
        // Unlike the other two owners, the EQ owner overrides no bypass and returns a null state.
        this.eqModule = new EqModule(new ParamOwner(this.context) {
            @Override
            public final ParamHandle<Float> getGain() {
                return null;
            }
            @Override
            public final int getIndex() {
                return 0;
            }
            @Override
            public final boolean isSelected(final int n) {
                return false;
            }
            @Override
            public final void select(final int n) {
            }
            @Override
            public final SharedState getState() {
                return null;
            }
        }, false, this.context.ranges, 7);
        // The EQ mix comes from slot 15 and is added to the EQ module itself, so it sits inside
        // the "eq" group rather than at the top level.
        this.eqModule.addParam(ParamKeys.MIX, this.context.params[15].bind(this.context.ranges.eqMix));
        this.eqModule.descriptor().name = "eq";
        this.addParam(this.eqModule, false);

        // This field is assigned before the compressor exists. The owner's getGain reads it, so
        // any later call returns the bound handle rather than null.
        this.compGain = this.context.params[20].bind(this.context.ranges.compGain);
        this.addParam("compGain", this.compGain);
        
        // The compressor's bypass comes from slot 21 and its state from state entry 2.
        this.compressorModule = new CompressorModule(new ParamOwner(this.context) {
            @Override
            public final ParamHandle<Boolean> getBypass() {
                return BusChannel.this.context.params[21].bindSwitch(null, 0, 1);
            }
            @Override
            public final ParamHandle<Float> getGain() {
                return BusChannel.this.compGain;
            }
            @Override
            public final SharedState getState() {
                return BusChannel.this.context.getState(2);
            }
            @Override
            public final int getIndex() {
                return 0;
            }
            @Override
            public final boolean isSelected(final int n) {
                return false;
            }
            @Override
            public final void select(final int n) {
            }
        }, 16) {
            @Override
            public final DbScale createScale() {
                return new DefaultMapper();
            }
        };
        this.compressorModule.descriptor().name = "comp";
        this.addParam(this.compressorModule, false);
    }
    
    @Override
    public final String getName() {
        return "Bus Channel";
    }

    @Override
    public final String getCategory() {
        return "Misc";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_ch_bus_sm";
    }
}
