/*
 * Creates effect presets by name from MixPresets on a DeviceContext, then checks the order of
 * their blocks and which context slot each module parameter is bound to. Each module reads its
 * parameters from a range starting at its slot base, so the asserted slot numbers show where one
 * module ends and the next begins.
 */
package blob.effect;

import blob.dv.ParamKeys;
import blob.dv.ParamKeys.EnvParamKeys;
import blob.nc.CompressorModule;
import blob.ni.DefaultMapper;
import blob.nj.DeviceContext;
import blob.xq.BandSet;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ChannelStripTest {
    /**
     * Each block is cast to BandSet, and its descriptor name is collected in order.
     */
    static List<String> blockNames(BandSet set) {
        List<String> names = new ArrayList<String>();
        for (Object block : set.blocks) {
            names.add(((BandSet) block).descriptor().name);
        }
        return names;
    }

    @Test
    void masteringChainsItsPartsOnTheirSlotRanges() {
        DeviceContext context = new DeviceContext(MixPresets.SLOTS);
        MasteringChannelFx fx = (MasteringChannelFx) MixPresets.create("wing_fx_ch_master_sm", context);
        assertEquals(List.of("tape", "eq", "enhancer", "limiter"), blockNames(fx));
        // The tape's on is at slot 4 and its drive at 0. The eq starts at 5 with its on at 12, the
        // enhancer uses 13 and 24, and the limiter uses 25 to 31.
        assertSame(context.params[4].handle, fx.tape.get("on"));
        assertSame(context.params[0].handle, fx.tape.get("drive"));
        assertEquals(5, fx.eq.slotBase);
        assertSame(context.params[12].handle, fx.eq.get(ParamKeys.ON));
        assertSame(context.params[13].handle, fx.enhancer.get("stLvl"));
        assertSame(context.params[24].handle, fx.enhancer.get("on"));
        assertNull(fx.enhancer.get("gain"));
        assertSame(context.params[25].handle, fx.limiter.get(EnvParamKeys.INPUT));
        assertSame(context.params[31].handle, fx.limiter.get(EnvParamKeys.RELEASE));
    }

    @Test
    void busChannelBuildsItsModulesWithEnableSlotBaseAndMeterState() {
        DeviceContext context = new DeviceContext(MixPresets.SLOTS);
        BusChannel fx = (BusChannel) MixPresets.create("Bus Channel", context);
        assertEquals(List.of("warm", "eq", "comp"), blockNames(fx));
        CompressorModule comp = fx.compressorModule;
        // The compressor starts at slot 16, with its threshold at 20 and its on at 21, and it
        // takes meter state 2 from the context.
        assertEquals(16, comp.slotBase);
        assertSame(context.params[21].handle, comp.get(ParamKeys.ON));
        assertSame(context.params[20].handle, comp.get(EnvParamKeys.THRESHOLD));
        assertSame(context.getState(2), comp.state);
        assertTrue(comp.state.scale instanceof DefaultMapper);
        assertSame(context.getState(0), fx.warmChannel.state);
        assertSame(context.params[5].handle, fx.warmChannel.get(ParamKeys.ON));
        // The eq has a mix at slot 15 but no on.
        assertSame(context.params[15].handle, fx.eqModule.get(ParamKeys.MIX));
        assertNull(fx.eqModule.get(ParamKeys.ON));

        // The same context serves a second preset; its level module starts at 22 and also uses
        // state 2.
        VintageChannel vintage = (VintageChannel) MixPresets.create("Vintage Channel", context);
        assertEquals(List.of("comp", "eq", "level"), blockNames(vintage));
        assertEquals(22, vintage.level.slotBase);
        assertSame(context.params[5].handle, vintage.compressor.get(ParamKeys.ON));
        assertSame(context.params[21].handle, vintage.eq.get(ParamKeys.ON));
        assertSame(context.getState(2), vintage.level.state);
    }
}
