package blob.model;

import blob.app.App;
import blob.bb.ParamHandle;
import blob.channels.Channel;
import blob.config.ConsoleConfig;
import blob.console.Console;
import blob.consoles.ConsoleModel;
import blob.context.ChannelContext;
import blob.control.SessionCallback;
import blob.data.DataListener;
import blob.dg.ParamBinder;
import blob.dynamics.CompressorFactory;
import blob.dynamics.DynamicsProcessor;
import blob.dynamics.InsertFactory;
import blob.dynamics.ModelConverter;
import blob.dynamics.ParamArrayFactory;
import blob.dynamics.ParamIds;
import blob.dynamics.SideChainParamIds;
import blob.effect.MixPresets;
import blob.engine.EngineContext;
import blob.mixermodel.MixerSession;
import blob.nj.BaseEffect;
import blob.network.NetworkSettings;
import blob.nj.DeviceContext;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.outrouting.OutputRouting;
import blob.param.Parameter;
import blob.paramids.CompressorParamIds;
import blob.paramids.ParamIdSet;
import blob.params.EnumParam;
import blob.registry.ParamRegistry;
import blob.remote.RemoteMixConnection;
import blob.request.Requests;
import blob.runtime.Context;
import blob.slots.InsertContext;
import blob.sources.DynamicsParams;
import blob.sources.SourceLayout;
import blob.switches.SwitchParams;
import blob.sync.Syncable;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The parameters of a connected console, built from its console model with the console's tables
 * (blob.console.Console) and the FX catalogue, with its network settings and output routing: as a
 * model's entries (the status, then a heading for each part and its values) for the mixer screen,
 * and as session parameters under their keys, each bound to its entry, for the link. The status tells of the link's sync and errors.
 */
public class MixerModel extends Model implements SessionCallback, Syncable {
    public final ConsoleModel definition;
    public final ParamHandle<String> status = new ParamHandle<>("Status", "");
    public final Map<String, Parameter<?>> parameters = new LinkedHashMap<>();
    public RemoteMixConnection connection;
    /** Each FX slot's model row, and what builds the slot again when it changes. */
    private final Map<EnumParam, DataListener> fxModels = new LinkedHashMap<>();
    /** The console's network settings and output routing; null for a console the program does not know. */
    public NetworkSettings network;
    public OutputRouting routing;

    public MixerModel(ConsoleModel definition) {
        this.definition = definition;
        // A model with no console model is titled plainly "Mixer".
        title = definition == null ? "Mixer" : definition.getBrand().name + " " + definition.name;
        // The status stays the first entry, ahead of every heading.
        entries.add(status);
    }

    /** The model of a console id; one without parts for an id the program does not know. */
    public static MixerModel forConsoleId(int consoleId) {
        // byId gives null for an unknown id; the model then holds only its status, and network and
        // routing stay null.
        MixerModel model = new MixerModel(ConsoleModel.registry().byId(consoleId));
        if (model.definition != null) {
            // The console is built only to read its tables; its preferences live in console.prefs
            // under the config directory.
            Console console = new Console(new ConsoleConfig(),
                    new Context(new Lwjgl3Preferences(new FileHandle(new File(App.configDir(), "console.prefs")))));
            // subList throws IndexOutOfBoundsException if the model declares more channels than
            // the console has inputs.
            for (Channel strip : console.channels.channelsOf(console.config.channels.inputs).subList(0, model.definition.channels)) {
                model.addStrip(console, strip);
            }
            // Slots are numbered from 0 here and from 1 in their keys, so slot 0 is fx1/.
            for (int slot = 0; slot < model.definition.fxSlots.length; slot++) {
                model.addEffect(slot, model.definition.fxSlots[slot]);
            }
            // Network and routing come after the FX slots. A model change rebuilds a slot in its
            // own place, so these stay after it.
            model.network = new NetworkSettings();
            model.addSettings("Network", model.network.params);
            model.routing = new OutputRouting(console.config, model.definition.auxOutputs, model.definition.usbSends);
            model.addSettings("Routing", model.routing.params);
        }
        return model;
    }

    /**
     * The model of a console connected directly: a heading, then the parameters of its device
     * model; where its source is its session, then the meters the session holds.
     */
    public static MixerModel forDevice(blob.mixermodel.MixerModel<?> device, String title) {
        MixerModel model = new MixerModel(null);
        model.title = title;
        model.addSettings("Channels", new ArrayList<>(device.registry.params.values()));
        // Meters are added only when the device's source is a session.
        if (device.source instanceof MixerSession) {
            model.addSettings("Meters", ((MixerSession<?>) device.source).meterList());
        }
        return model;
    }

    /**
     * A channel strip from the console's tables: its compressor insert and its dynamics, its insert
     * (the enable switch at its source's node), its switches (one per mute group, then per output)
     * and its EQ (the model, then frequency, gain and Q of four bands), keyed by their paths ch/<n>/...
     */
    private void addStrip(Console console, Channel strip) {
        // The number is the strip's place within its group, from 1: index 10 in a group at offset
        // 8 gives ch/3.
        String path = "ch/" + (strip.index - strip.group.offset + 1);
        // Each part is built inside addPart, so only what that build registers goes under its
        // heading.
        addPart(console, strip + ": Compressor", () -> new CompressorFactory(new ChannelContext<>(console, strip),
                new CompressorParamIds(path + "/comp", 0, 21), sideChain(new SideChainParamIds(), path + "/comp/sc"), new SourceLayout(2)).create());
        addPart(console, strip + ": Dynamics", () -> new DynamicsProcessor(new EngineContext(console, strip),
                new DynamicsParams(path + "/dyn", 4106), sideChain(new ParamIds(), path + "/dyn/sc"), new SourceLayout(2)));
        addPart(console, strip + ": Insert", () -> new InsertFactory(new InsertContext(console, strip, 0)).create());
        addPart(console, strip + ": Switches", () -> new ParamArrayFactory(new EngineContext(console, strip), new SwitchParams(path + "/sw", 0)).create());
        addPart(console, strip + ": EQ", () -> {
            ParamRegistry registry = console.registry();
            registry.register(new EnumParam(registry, path + "/eq/model", 0, new ModelConverter(strip)));
            // Four bands give the keys ch/<n>/eq/1/freq through ch/<n>/eq/4/q.
            for (int band = 1; band <= 4; band++) {
                registry.register(console.params.create(path + "/eq/" + band + "/freq", console.scalings.eqFreq()));
                registry.register(console.params.create(path + "/eq/" + band + "/gain", console.scalings.eqGain()));
                registry.register(console.params.create(path + "/eq/" + band + "/q", console.scalings.eqQ()));
            }
        });
    }

    /**
     * Sets the path on the given set and returns that same set, so it can be passed inline.
     */
    private static ParamIdSet sideChain(ParamIdSet ids, String path) {
        ids.path = path;
        return ids;
    }

    /** A heading, then the parameters that building the part registers, under their paths. */
    private void addPart(Console console, String title, Runnable build) {
        // The console's registry is shared by every strip and part. The parameters already present
        // are noted here so that only this build's new ones are added.
        Set<ParamHandle<?>> before = new HashSet<>(console.registry().params.values());
        build.run();
        heading(title);
        for (ParamHandle<?> param : console.registry().params.values()) {
            if (!before.contains(param)) {
                // The key is the parameter's own name, which is its path.
                add(param.getName(), param);
            }
        }
    }

    /**
     * An FX slot: a heading, its model (a choice over the FX catalogue, keyed fx<n>/type), its on
     * and mix, and the parameters its FX model binds, keyed fx<n>/... A change of model, from the
     * screen or the agent, builds the slot again with the new model in the same place, binds the
     * new keys to the link and syncs them, so that the values the agent holds for them apply.
     * It does so once the model is linked.
     */
    private void addEffect(int slot, String fxName) {
        // The trailing slash keeps fx1/ from matching the keys of fx10/.
        String key = "fx" + (slot + 1) + "/";
        // Each catalogue model is built once just to read its name. A name's index equals its
        // index in MODELS, which is what the type value means.
        String[] names = new String[MixPresets.MODELS.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = MixPresets.MODELS.get(i).apply(new DeviceContext(MixPresets.SLOTS)).getName();
        }
        EnumParam type = new EnumParam(null, key + "type", Arrays.asList(names).indexOf(MixPresets.create(fxName, new DeviceContext(MixPresets.SLOTS)).getName()),
                new SlopeSpec("Model", SlopeOption.fromLabels(names)));
        // Every key of this slot except type. The type parameter outlives each rebuild, while on,
        // mix and the model's keys are replaced.
        Predicate<String> modelKey = name -> name.startsWith(key) && !name.equals(key + "type");
        List<ParamHandle<?>> rows = new ArrayList<>();
        // An array, so the lambda can change it. -1 is no catalogue index, so the first run always
        // builds.
        int[] shown = {-1};
        Runnable build = () -> {
            // Same model as shown: nothing to do, which also absorbs repeated notifications.
            if (type.getValue() == shown[0]) {
                return;
            }
            shown[0] = type.getValue();
            // Where the slot's rows begin (its heading), or the end of the entries on the first
            // build.
            int at = rows.isEmpty() ? entries.size() : entries.indexOf(rows.get(0));
            entries.removeAll(rows);
            parameters.keySet().removeIf(modelKey);
            // Entries after the slot are set aside so the new rows land in the slot's place; they
            // are put back after the build.
            List<ParamHandle<?>> tail = new ArrayList<>(entries.subList(at, entries.size()));
            entries.subList(at, entries.size()).clear();
            // A fresh context each time, so the new model's parameters bind to it alone.
            DeviceContext context = new DeviceContext(MixPresets.SLOTS);
            BaseEffect fx = MixPresets.MODELS.get(shown[0]).apply(context);
            // Must run before context.params is read below.
            fx.defineParams();
            heading("FX" + (slot + 1) + ": " + fx.getName());
            // Added again because its row went with the old rows. The put replaces the old
            // Parameter under the same key.
            add(key + "type", type);
            add(key + "on", context.onParam);
            add(key + "mix", context.mix);
            for (ParamBinder binder : context.params) {
                // Binders without a handle get no row; the others are keyed by their index, such
                // as fx1/3.
                if (binder.handle != null) {
                    add(key + binder.index, binder.handle);
                }
            }
            rows.clear();
            // The rows now run from the heading to the last parameter of this build, ready for the
            // next rebuild to remove.
            rows.addAll(entries.subList(at, entries.size()));
            entries.addAll(tail);
            // Before a connection is set, only the screen's model changes; setConnection binds the
            // keys later.
            if (connection != null) {
                // The old model's keys leave the link's handler before the new ones (on and mix
                // among them) are bound, so none of the old ones are synced.
                connection.session.handler.parameters.keySet().removeIf(modelKey);
                parameters.values().stream().filter(parameter -> modelKey.test(parameter.getName())).forEach(connection::bind);
                // Syncing again lets the values the agent holds for the new keys apply.
                connection.session.getSyncTask().start(this);
            }
        };
        build.run();
        // The rebuild is posted, not run inside the listener. The listener is only attached in
        // setConnection.
        fxModels.put(type, (value, source) -> Requests.post(build));
    }

    /** A heading, then the parameters under their names, which are their keys. */
    private void addSettings(String title, List<ParamHandle<?>> params) {
        heading(title);
        for (ParamHandle<?> param : params) {
            add(param.getName(), param);
        }
    }

    public void heading(String title) {
        // A heading is a row with a title and a null value.
        entries.add(new ParamHandle<>(title, null));
    }

    /** A row and its parameter under the key; a row without a name of its own shows its key. */
    public <T> void add(String key, ParamHandle<T> handle) {
        Parameter<T> parameter = new Parameter<>(handle, key);
        // A handle without a name is shown through its Parameter, which carries the key. A
        // repeated key replaces the earlier parameter but not the earlier row.
        entries.add(handle.getName() == null ? parameter : handle);
        parameters.put(key, parameter);
    }

    public void setConnection(RemoteMixConnection connection) {
        this.connection = connection;
        connection.bind(this);
        // After the link's own listeners, so that a new model goes to the agent before its values
        // are asked for; a model the agent has told already is built at once.
        fxModels.forEach((type, rebuild) -> {
            type.addListener(rebuild);
            // Posts a rebuild of each slot; a slot whose type has not changed is left as it is.
            rebuild.dataChanged(null, null);
        });
    }

    public void close() {
        // Before a connection is set, there is nothing to close.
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
        // 100 and above reads "In sync"; 42 reads "Sync 42 %".
        status.set(progress < 100 ? "Sync " + progress + " %" : "In sync", this);
    }
}
