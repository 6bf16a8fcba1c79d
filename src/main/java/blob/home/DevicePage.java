package blob.home;

import blob.app.App;
import blob.bb.ParamHandle;
import blob.binding.BoundText;
import blob.config.Config;
import blob.device.DeviceType;
import blob.device.ModelEntry;
import blob.dialogs.MessageDialog;
import blob.frame.ScreenContainer;
import blob.link.ConnectRequest;
import blob.model.MixerModel;
import blob.runtime.Context;
import blob.screens.Panel;
import blob.session.ConnectionSettings;
import blob.session.Connector;
import blob.session.Session;
import blob.state.ConnectionState;
import blob.views.ColumnView;
import blob.views.View;
import blob.widgets.TextButton;

import com.badlogic.gdx.Gdx;

/**
 * The device types the app knows (App.deviceTypes), one button each with its models: the user
 * picks one, types the console's address as host:port (the "consoleAddress" setting) and connects.
 * The app's connection handler follows the connection from then on, and once connected the mixer
 * screen shows the console's parameters.
 */
public final class DevicePage extends Panel {
    private final ScreenContainer page = app.display.getScreen();
    private final ParamHandle<String> address = new ParamHandle<>("address", Config.get("consoleAddress", "127.0.0.1:50000"));
    private DeviceType type = app.deviceTypes[0];

    public DevicePage(App app) {
        super(app);
    }

    @Override public void onShow() {
        page.setTitle("Consoles");
        page.setSubtitle(type.getName());
        View list = new ColumnView(page);
        for (int i = 0; i < app.deviceTypes.length; i++) {
            DeviceType each = app.deviceTypes[i];
            StringBuilder models = new StringBuilder();
            for (ModelEntry model : each.getTypes()) {
                models.append(models.length() == 0 ? ": " : ", ").append(model.name);
            }
            TextButton button = new TextButton(page, each.getName() + models, i);
            button.clickListener = id -> {
                type = app.deviceTypes[id];
                page.setSubtitle(type.getName());
            };
            list.add(button);
        }
        list.add(new BoundText<>(address, "Address"));
        TextButton connect = new TextButton(page, "Connect", 0);
        connect.clickListener = id -> connect();
        list.add(connect);
        page.setContent(list);
    }

    /** Connects to a console of the picked type at the address; the port is its last part. */
    private void connect() {
        String text = address.getValue();
        ConnectRequest request;
        try {
            request = new ConnectRequest(type.parsePort(text.substring(text.lastIndexOf(':'))).parts[0]);
        } catch (RuntimeException e) {
            MessageDialog.create(page, "Consoles", "Not an address (host:port): " + text).show();
            return;
        }
        System.setProperty("consoleAddress", text);
        if (app.connections.session != null) {
            app.connections.session.connector.disconnect();
        }
        Context context = new Context(Gdx.app.getPreferences("mixer-remote"));
        DeviceType picked = type;
        ConnectionSettings settings = new ConnectionSettings();
        settings.protocol = picked.getName();
        Session session = picked.createPipeline(context, settings);
        Connector connector = new Connector(picked, session, context);
        connector.listeners.add((change, source) -> {
            if (change.isStateTransition(ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
                app.mixerManager.setMixer(MixerModel.forDevice(connector.model, picked.getName() + " " + change.current.getMessage()));
            }
        });
        app.connections.session = session;
        connector.listeners.add(app.connections);
        connector.connect(request);
    }
}
