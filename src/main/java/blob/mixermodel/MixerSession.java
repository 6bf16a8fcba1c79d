package blob.mixermodel;

import blob.connection.Connection;
import blob.link.ConnectRequest;
import blob.mixer.MixerLayout;
import blob.session.Session;

/**
 * The session of a mixer model over a connection already made: its layout is the model's, and
 * flushing it closes the connection.
 *
 * @param <L> the model's layout
 */
public class MixerSession<L extends MixerLayout> extends Session {
    public final L layout;
    public final Connection<?, ?> connection;

    public MixerSession(MixerModel<L> model, Connection<?, ?> connection) {
        super(model.context());
        this.layout = model.mixer;
        this.connection = connection;
    }

    @Override public void onStart() {
    }

    @Override public void processRequest(ConnectRequest request) {
    }

    @Override public void onStop() {
    }

    @Override public void onPause() {
    }

    @Override public int getStatus(String error) {
        return 0;
    }

    @Override public void flush() {
        connection.onClose();
    }
}
