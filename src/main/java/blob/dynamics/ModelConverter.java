/*
 * Supplies the choice list for an EQ model parameter, built fresh on each getConverter call from
 * four fixed options plus one more when the inherited peqSupport is non-null.
 */
package blob.dynamics;

import blob.channels.Channel;
import blob.eq.EqModelParam;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.scaling.ValueScaling;

import java.util.ArrayList;
import java.util.List;

// model choices; "12-PEQ" is only offered when peqSupport is set
public final class ModelConverter extends EqModelParam {
    public ModelConverter(Channel host) {
        super(host);
    }

    @Override
    public final ValueScaling getConverter() {
        boolean eqAvailable = peqSupport != null;
        List<SlopeOption> options = new ArrayList<>();
        // Const. Q and Prop. Q swap their last two arguments, while the other options repeat one
        // number.
        options.add(new SlopeOption("Const. Q", 0, 1));
        options.add(new SlopeOption("Prop. Q", 1, 0));
        options.add(new SlopeOption("Digi", 2, 2));
        options.add(new SlopeOption("Hybrid", 3, 3));
        if (eqAvailable) options.add(new SlopeOption("12-PEQ", 4, 4));
        return new SlopeSpec("Model", options.toArray(new SlopeOption[0]));
    }
}
