/*
 * Defines a 31-band graphic EQ plus a trim and exposes the bands to EQ display code through
 * EqCurveSource. defineParams binds a two-choice type on slot 0, then band gains on slots 1 to 31
 * and the trim on slot 32. It then adds all the gains and the trim as sliders in one BandSet
 * block. getBands and getGainParams return the same live list. flatten, which onDefMaintained also
 * calls, sets every band in that list to zero. Most curve, point and option methods return empty
 * or neutral values: no nodes, no active handle, drawCurve false, coordinates 0.
 */
package blob.effect;

import blob.bb.ParamHandle;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.dg.ParamAccess;
import blob.dv.ParamKeys;
import blob.dw.EqBand;
import blob.dw.EqFrequencies;
import blob.dw.EqHandle;
import blob.dw.EqPoint;
import blob.dw.EqView;
import blob.dz.EqCurveSource;
import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.wp.Surface;
import blob.xq.BandSet;

import java.util.ArrayList;
import java.util.List;

public final class GraphicEqFx extends BaseEffect implements EqCurveSource
{
	/**
	 * Wrapped in ParamTypeAccess, so the STD/TRU choice carries a SlopeSpec named Type with two
	 * slope options.
	 */
	public ParamHandle<Integer> typeParam;
	/**
	 * Holds only the 31 band gains, in slot order. getBands and getGainParams hand out this list
	 * object itself, not a copy.
	 */
	private final List<ParamHandle<Float>> bandParams=new ArrayList();
	public ParamHandle<Float> trim;

    public GraphicEqFx(DeviceContext context) {
        super(context);
    }

	@Override
	public final void defineParams()
	{
		// marker is the next free slot index. Each bind takes marker++, so moving or removing a
		// line shifts the slot of every parameter after it.
		int marker=0;
		DeviceContext devCon=context;

		// GEQ and TruEQ are listed in the same order as the STD and TRU choices bound below.
		SlopeOption[] slopes = new SlopeOption[]{new SlopeOption("GEQ", 0, 0),new SlopeOption("TruEQ", 1, 1)};
		typeParam = new ParamAccess.ParamTypeAccess<Integer>(devCon.slots[marker++].bindChoice(new String[]{"STD", "TRU"}, "", 0.0f),new SlopeSpec("Type",slopes));

		addParam(ParamKeys.TYPE, typeParam);


		// Every band spans -15 to +15 dB in 0.25 dB steps and is labelled with its frequency. The
		// final 0.5 is the same for every band and for the trim.
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "20",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "25",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "31",0.5f)));

		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "40",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "50",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "63",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "80",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "100",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "125",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "160",0.5f)));

		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "200",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "250",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "315",0.5f)));

		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "400",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "500",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "630",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "800",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "1k",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "1k25",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "1k6",0.5f)));

		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "2k",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "2k5",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "3k15",0.5f)));

		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "4k",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "5k",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "6k3",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "8k",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "10k",0.5f)));

		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "12k5",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "16k",0.5f)));
		bandParams.add(devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "20k",0.5f)));
		// Trim is kept apart from the bands, so flatten and getGainParams leave it out.
		trim = devCon.slots[marker++].bind(new ParamRange(-15, 15, 0.25f, " dB", 1, "Trim",0.5f));



        { //Bands
            // Band sliders are added first, then the trim, so the trim is slider 32 of 32.
            BandSet group = new BandSet();
            group.descriptor().name = "levels";

            for (ParamHandle param : bandParams) {
                group.addSlider("", param);
            }
            group.addSlider("", trim);
            addBlock(group, false);
        }
	}

	@Override
	public final String getName()
	{
		return "GEQ";
	}

    @Override
    public final String getCategory()
    {
        return "EQ";
    }

    @Override
	public final String getPresetKey() {
		return "wing_fx_geq_sm";
	}

	@Override
	public final List<ParamHandle<Float>> getBands() {
		return bandParams;
	}

    @Override
    public final EqBand[] getNodes() {
        // An empty array, so callers iterating the nodes find none.
        return new EqBand[0];
    }

    @Override
	public final List<ParamHandle<Float>> getGainParams() {
		return bandParams;
	}

    @Override
    public final ParamHandle<Boolean> getEnableParam() {
        // No enable switch is exposed: callers get null and must handle that.
        return null;
    }

    @Override
    public final float[] getFrequencies() {
        // Pairs with getBands: the band list and this frequency array are read together.
        return EqFrequencies.GEQ_BANDS;
    }

    @Override
    public final void flatten(Object changer) {
        // Sets each band to 0 with the given changer. The type choice is not touched.
        for (ParamHandle param : bandParams)
        {
            param.set(0f, changer);
        }
    }

    @Override
    public final boolean isFlattenable() {
        return true;
    }

    @Override
    public final void onDefMaintained(int key, Object changer) {
		// Restoring the defaults sets every band to 0 dB, whatever key is given.
		flatten(changer);
    }

    @Override
    public final EqHandle getActiveHandle() {
        return null;
    }

    @Override
    public final boolean drawCurve(Surface surface, float[] scratch, EqView view, int size, boolean yieldable) {
        return false;
    }

    @Override
    public final float getPointX(EqPoint point, EqView view, int i) {
        // Every point sits at 0 on both axes, whatever the view or index.
        return 0;
    }

    @Override
    public final float getPointY(EqPoint point, EqView view, int i) {
        return 0;
    }

    @Override
    public final void resetBand(EqView view, int i, Object changer) {

    }

    @Override
    public final int optionCount() {
        // No options: the count is 0, none is ever set, and toggleOption ignores every key.
        return 0;
    }

    @Override
    public final boolean isOptionSet(int key) {
        return false;
    }

    @Override
    public final void toggleOption(int key) {
    }
}
