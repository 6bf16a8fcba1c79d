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
import blob.packets.DiscoveryPacket;
import blob.render.Canvas;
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

import java.io.IOException;

/**
 * The device types the app knows (App.deviceTypes), one button each with its models, then the
 * consoles the app's discovery found (started when the page shows; the page follows what it
 * finds): the user picks a type, or a console found (its type, address, model and name), types
 * or checks the console's address as host:port (the "consoleAddress" setting) and connects.
 * The app's connection handler follows the connection from then on, and once connected the mixer
 * screen shows the console's parameters.
 */
public final class DevicePage extends Panel {
    private final ScreenContainer page = app.display.getScreen();
    private final ParamHandle<String> address = new ParamHandle<>("address", Config.get("consoleAddress", "127.0.0.1:50000"));
    private DeviceType type = app.deviceTypes[0];
    /** The console found that was picked, or null. */
    private DiscoveryPacket console;

    public DevicePage(App app) {
        super(app);
    }

    @Override public void onShow() {
        page.setTitle("Consoles");
        page.setSubtitle(type.getName());
        try {
            app.discovery.start();
        } catch (IOException e) {
            // If discovery fails to start, the page still works for typed addresses; the error
            // only shows in the subtitle.
            page.setSubtitle(type.getName() + " (no discovery: " + e.getMessage() + ")");
        }
        // How many consoles were found when this list was built.
        int shown = app.discovery.found.size();
        View list = new ColumnView(page) {
            @Override public void draw(Canvas canvas, float alpha) {
                // Once the found count differs, the page rebuilds itself on the render thread so
                // the list matches what was found.
                if (app.discovery.found.size() != shown) {
                    Gdx.app.postRunnable(DevicePage.this::onShow);
                }
                super.draw(canvas, alpha);
            }
        };
        for (int i = 0; i < app.deviceTypes.length; i++) {
            DeviceType each = app.deviceTypes[i];
            StringBuilder models = new StringBuilder();
            for (ModelEntry model : each.getTypes()) {
                // Example: models A and B give ": A, B". A type with no models shows its name
                // alone.
                models.append(models.length() == 0 ? ": " : ", ").append(model.name);
            }
            // The button id is the type's index, which the click listener reads back.
            TextButton button = new TextButton(page, each.getName() + models, i);
            button.clickListener = id -> {
                type = app.deviceTypes[id];
                // Picking a type drops the picked console, so its variant and name are not sent.
                console = null;
                page.setSubtitle(type.getName());
            };
            list.add(button);
        }
        for (DiscoveryPacket found : app.discovery.found) {
            TextButton button = new TextButton(page, "Found: " + found.name + " (" + found.model + ") at " + found.host + ":" + found.port, 0);
            button.clickListener = id -> pick(found);
            list.add(button);
        }
        list.add(new BoundText<>(address, "Address"));
        TextButton connect = new TextButton(page, "Connect", 0);
        connect.clickListener = id -> connect();
        list.add(connect);
        page.setContent(list);
    }

    /** Picks a console found: the type with its model, and its address. */
    private void pick(DiscoveryPacket found) {
        // Checks every type, so the last type with a model of that name wins. If no model matches,
        // the type stays as it was.
        for (DeviceType each : app.deviceTypes) {
            for (ModelEntry model : each.getTypes()) {
                if (model.name.equals(found.model)) {
                    type = each;
                }
            }
        }
        console = found;
        address.set(found.host + ":" + found.port, this);
        page.setSubtitle(type.getName() + " " + found.name);
    }

    /**
     * Connects to a console of the picked type at the address; the port is its last part. A
     * console found at that address is connected to with its model variant and name.
     */
    private void connect() {
        String text = address.getValue();
        ConnectRequest request;
        try {
            // parsePort gets the text from the last ':' on, colon included. Without a colon,
            // substring(-1) throws, and the catch shows the message instead.
            request = new ConnectRequest(type.parsePort(text.substring(text.lastIndexOf(':'))).parts[0]);
        } catch (RuntimeException e) {
            MessageDialog.create(page, "Consoles", "Not an address (host:port): " + text).show();
            return;
        }
        System.setProperty("consoleAddress", text);
        // Any open session is disconnected before the new one takes its place.
        if (app.connections.session != null) {
            app.connections.session.connector.disconnect();
        }
        Context context = new Context(Gdx.app.getPreferences("mixer-remote"));
        // Captured so the listener names the type that was connected, even if another type is
        // picked meanwhile.
        DeviceType picked = type;
        ConnectionSettings settings = new ConnectionSettings();
        settings.protocol = picked.getName();
        // The variant and name go only while the address still matches the picked console, so an
        // edited address does not carry them.
        if (console != null && text.equals(console.host + ":" + console.port)) {
            settings.options.put("variant", console.variant);
            settings.options.put("name", console.name);
        }
        Session session = picked.createPipeline(context, settings);
        Connector connector = new Connector(picked, session, context);
        connector.listeners.add((change, source) -> {
            // The mixer is set up only on the step from connecting to connected.
            if (change.isStateTransition(ConnectionState.CONNECTING, ConnectionState.CONNECTED)) {
                app.mixerManager.setMixer(MixerModel.forDevice(connector.model, picked.getName() + " " + change.current.getMessage()));
            }
        });
        // The session and both listeners are in place before connect, so no state change is
        // missed.
        app.connections.session = session;
        connector.listeners.add(app.connections);
        connector.connect(request);
    }
}
