package blob.effect;

import blob.ee.ParamRange;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.xq.BandSet;

/**
 * Pitch Fix — speed, amount and A4 reference pitch, plus a "notes" band with one slot per note
 * (C..B).
 */
public final class PitchFixFx extends BaseEffect
{
	/**
	 * The 12 note names used as the "notes" band's slot labels. Sharps and flats are combined
	 * ("C# / Db").
	 */
	public static String[] noteNames()
	{
		// Returns a new array on each call, so callers may relabel entries without affecting other
		// callers.
		return new String[] {
			"C", "C# / Db", "D", "D# / Eb", "E", "F", "F# / Gb", "G", "G# / Ab", "A", "A# / Bb", "B"
		};
	}

	public PitchFixFx(final DeviceContext c) { super(c); }

	@Override public final void defineParams()
	{
		// The last constructor argument is 0.5 here, while most faders in these effects pass 0.
		addParam("speed", context.params[0].bind(new ParamRange(1.0f, 100.0f, 1.0f, "", 0, "Speed", 0.5f)));
		addParam("amount", context.params[1].bind(new ParamRange(0.0f, 100.0f, 1.0f, "", 0, "Amount", 0.0f)));
		// A4 reference frequency
		addParam("a4Pitch", context.params[2].bind(new ParamRange(410.0f, 470.0f, 0.1f, "", 1, "A4 Pitch", 0.5f)));
		// one band slot per note, bound to params 3 onwards
		final String[] names = noteNames();
		// The band group is named "notes" and is added as one parameter rather than as twelve.
		final BandSet notes;
		(notes = new BandSet()).descriptor().name = "notes";
		// Twelve names bind params 3..14, so the context must provide at least 15 params.
		for (int i = 0; i < names.length; ++i)
			notes.addBand("", context.params[i + 3].bindRange(null, 0, 1)).label = names[i];
		// The false flag is passed through to addParam unchanged.
		addParam(notes, false);
	}

	@Override public final String getName() { return "Pitch Fix"; }
	@Override public final String getCategory() { return "Pitch"; }
	@Override public final String getPresetId() { return "wing_fx_pcorr_sm"; }
}
