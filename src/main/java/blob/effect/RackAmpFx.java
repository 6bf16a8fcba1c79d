/*
 * Declares the Rack Amp effect. Slots 0 to 7 bind to the nested NamedParam, a 0..10 fader in 0.1
 * steps with one decimal, and slot 8 binds a Cab Sim toggle. NamedParam is public and is reused by
 * other effects in this package.
 */
package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

/** Rack Amp — eight 0..10 faders and a cab-sim toggle. 9 params. */
public final class RackAmpFx extends BaseEffect
{
	public RackAmpFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// Preamp and Output are labelled in dB; the rest are bare numbers.
		addParam("preamp", context.params[0].bind(new NamedParam("Preamp", " dB")));
		addParam("buzz", context.params[1].bind(new NamedParam("Buzz")));
		addParam("punch", context.params[2].bind(new NamedParam("Punch")));
		addParam("crunch", context.params[3].bind(new NamedParam("Crunch")));
		addParam("drive", context.params[4].bind(new NamedParam("Drive")));
		addParam("outGain", context.params[5].bind(new NamedParam("Output", " dB")));
		addParam("lowEq", context.params[6].bind(new NamedParam("Low EQ")));
		addParam("highEq", context.params[7].bind(new NamedParam("High EQ")));
		addParam("cabSim", context.params[8].bindToggle("Cab Sim")); // a switch
	}

	@Override public final String getName() { return "Rack Amp"; }
	@Override public final String getCategory() { return "Guitar"; }
	@Override public final String getPresetId() { return "wing_fx_rackamp_sm"; }

	/** A 0..10 (step 0.1) fader. */
	public static final class NamedParam extends ParamRange
	{
		/**
		 * Delegates with an empty unit string, so the value shows as a bare number; here only
		 * Preamp and Output use the two-argument form with " dB".
		 */
		public NamedParam(final String name) { this(name, ""); }
		public NamedParam(final String name, final String unit)
		{ super(0.0f, 10.0f, 0.1f, unit, 1, name, 0.0f); }
	}
}
