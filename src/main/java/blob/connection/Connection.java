package blob.connection;

import blob.binding.ParamBinding;
import blob.dispatch.Dispatcher;
import blob.link.ConnectRequest;
import blob.sink.ValueSink;

/**
 * A connection to a console over its client: attached to the site of a console model, its
 * settings bind the model's parameters; closing it unbinds them.
 *
 * @param <S> the binding of the parameters
 * @param <C> the client
 */
public abstract class Connection<S extends ParamBinding, C> {
    protected final C client;
    protected S deviceSettings;
    protected Site host;

    protected Connection(C client) {
        this.client = client;
    }

    public C getClient() {
        return client;
    }

    public void attachTo(Site site) {
        // The site is kept before binding, so onLost can reach it afterwards.
        host = site;
        // deviceSettings must be set before attaching, or this throws.
        deviceSettings.attach(this, site.getModel());
    }

    public void onClose() {
        // Only the binding is undone; the site stays set.
        deviceSettings.detach();
    }

    /** Tells the site that the link to the console is lost. */
    public void onLost(String reason) {
        // Before attaching there is no site, and the loss is dropped.
        if (host != null) {
            host.onLost(reason);
        }
    }

    public abstract ValueSink getSink();

    public abstract Dispatcher getUpdater();

    public abstract void onRaw(byte[] raw);

    /** The request that connects to the same console port again. */
    public abstract ConnectRequest createRequest();
}
