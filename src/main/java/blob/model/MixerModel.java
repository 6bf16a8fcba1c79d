package blob.model;

import blob.bb.ParamHandle;
import blob.consoles.ConsoleModel;
import blob.control.SessionCallback;
import blob.dg.ParamBinder;
import blob.effect.MixPresets;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.param.Parameter;
import blob.remote.RemoteMixConnection;
import blob.sync.Syncable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a connected console, built from its console model: as a model's entries (the
 * status, then a heading for each part and its values) for the mixer screen, and as session
 * parameters under their keys, each bound to its entry, for the link. The status tells of the
 * link's sync and errors.
 */
public class MixerModel extends Model implements SessionCallback, Syncable {
    public final ConsoleModel definition;
    public final ParamHandle<String> status = new ParamHandle<>("Status", "");
    public final Map<String, Parameter<?>> parameters = new LinkedHashMap<>();
    public RemoteMixConnection connection;

    public MixerModel(ConsoleModel definition) {
        this.definition = definition;
        title = definition == null ? "Mixer" : definition.getBrand().name + " " + definition.name;
        entries.add(status);
    }

    /** The model of a console id; one without parts for an id the program does not know. */
    public static MixerModel forConsoleId(int consoleId) {
        MixerModel model = new MixerModel(ConsoleModel.registry().byId(consoleId));
        for (int slot = 0; model.definition != null && slot < model.definition.fxSlots.length; slot++) {
            model.addEffect(slot, model.definition.fxSlots[slot]);
        }
        return model;
    }

    /** An FX slot: its on and mix, and the parameters its FX model binds, keyed fx<n>/... */
    private void addEffect(int slot, String fxName) {
        DeviceContext context = new DeviceContext(MixPresets.SLOTS);
        BaseEffect fx = MixPresets.create(fxName, context);
        String key = "fx" + (slot + 1) + "/";
        heading("FX" + (slot + 1) + ": " + fx.getName());
        add(key + "on", context.onParam);
        add(key + "mix", context.mix);
        for (ParamBinder binder : context.binders) {
            if (binder.handle != null) {
                add(key + binder.index, binder.handle);
            }
        }
    }

    public void heading(String title) {
        entries.add(new ParamHandle<>(title, null));
    }

    public <T> void add(String key, ParamHandle<T> handle) {
        entries.add(handle);
        parameters.put(key, new Parameter<>(handle, key));
    }

    public void setConnection(RemoteMixConnection connection) {
        this.connection = connection;
        connection.bind(this);
    }

    public void close() {
        if (connection != null) {
            connection.close();
        }
    }

    @Override
    public void onError(String message) {
        status.set(message, this);
    }

    @Override
    public void onProgress(int progress) {
        status.set(progress < 100 ? "Sync " + progress + " %" : "In sync", this);
    }
}
