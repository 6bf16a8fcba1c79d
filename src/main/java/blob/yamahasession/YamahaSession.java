package blob.yamahasession;

import blob.connection.Connection;
import blob.meters.Analyzer;
import blob.mixermodel.MixerSession;
import blob.strips.StripBank;
import blob.yamaha.Dm7Model;

/**
 * The session of a DM7-family console's model: besides its channels' and ports' meters, the
 * console reports the send and bus meters of its strips (three sections of two) and a spectrum of
 * 16 bins.
 */
public class YamahaSession extends MixerSession<Dm7Model.Layout> {
    public YamahaSession(Dm7Model model, Connection<?, ?> connection) {
        super(model, connection);
        // Strip meters come in three sections of two; the spectrum has 16 bins.
        stripBank = new StripBank(2, 2, 2);
        analyzer = new Analyzer(16);
    }
}
