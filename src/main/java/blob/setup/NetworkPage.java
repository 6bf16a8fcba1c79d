/*
 * Setup page for LAN, access point and Wifi network settings. On show it fetches NetworkSettings
 * from the app services, builds a NetworkView holding a NetworkForm and binds the form's fields to
 * that model. On hide the view is disposed and dropped, so each show builds and binds a new one.
 * The form's Apply button forwards to the page, which asks for confirmation and then sets the
 * settings' apply value. The form also listens to the Wifi security value so it can enable and
 * validate the Wifi key field.
 */
package blob.setup;

import blob.app.App;
import blob.widgets.TextButton;
import blob.options.Choice;
import blob.data.DataListener;
import blob.dialogs.ConfirmDialog;
import blob.divider.Divider;
import blob.fields.LabeledField;
import blob.fields.TitleLabel;
import blob.layout.ColumnLayout;
import blob.layout.GridLayout;
import blob.layout.LayoutBuilder;
import blob.layout.SectionLayout;
import blob.network.NetworkSettings;
import blob.node.LayoutNode;
import blob.page.BasePage;
import blob.scroll.ScrollForm;
import blob.selector.Selector;
import blob.tabview.TabView;
import blob.textedit.TextField;
import blob.ui.ClickListener;
import blob.ui.Gravity;
import blob.frame.ScreenContainer;
import blob.validation.LengthRange;
import blob.validation.MaxLength;
import blob.validation.Validator;

/**
 * Serves as the click handler that the form forwards Apply clicks to.
 */
public final class NetworkPage extends BasePage implements ClickListener {
    private NetworkView view;
    private NetworkSettings network;

    public NetworkPage(App app) {
        super(app, 202);
    }

    @Override public final void onShow() {
        page.setSubtitle("Network");
        // Nothing is built or bound when noConsole reports true for the settings service.
        if (noConsole(app.services.get(NetworkSettings.class))) return;
        if (view == null) {
            view = new NetworkView(page);
        }
        // Stored so the confirm dialog's Yes action can reach the settings.
        this.network = app.services.get(NetworkSettings.class);
        // Binding runs on every show, before the view becomes the page content.
        view.form.setup(network, this);
        page.setContent(view);
    }

    @Override public final void onHide() {
        // The next show creates a new view and binds it again.
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    @Override public final void onClick(int id) {
        // The click id is not checked, so any forwarded click opens this confirmation.
        ConfirmDialog options = new ConfirmDialog(page);
        options.setTitle("Apply network settings");
        options.setMessage("Do you want to apply the network settings?\nThis may cause a short connection loss");
        options.setNegativeButton("No", null);
        // Yes writes 1 to the apply value and passes the settings object as the second argument.
        options.setPositiveButton("Yes", args -> network.apply.set(1, network));
        options.show();
    }

    /**
     * Tab container whose tabs are the setup menu items and whose content is the form.
     */
    static final class NetworkView extends TabView {
        final NetworkForm form = new NetworkForm(context);

        NetworkView(final ScreenContainer context) {
            super(context, SetupMenu.menuItems());
            addChild(form);
        }

        /**
         * The form takes the whole area the tab view is laid out in.
         */
        @Override public final void layout(final float left, final float top, final float right, final float bottom) {
            form.setBounds(left, top, right, bottom);
        }
    }

    /**
     * Scrolling form with three sections of labeled fields plus an Apply button. setup must run
     * before dispose, because dispose reads the stored model.
     */
    static final class NetworkForm extends ScrollForm implements DataListener, ClickListener {
        private final Divider lanHeader = new Divider(context);
        private final TitleLabel lanTitle = new TitleLabel(context, "LAN");
        final LabeledField<Selector> mode = new LabeledField<>(context, "Mode", new Selector(context));
        final LabeledField<TextField> ip = new LabeledField<>(context, "IP", new TextField(context, "IP"));
        final LabeledField<TextField> subnet = new LabeledField<>(context, "Subnet", new TextField(context, "Subnet"));
        final LabeledField<TextField> gateway = new LabeledField<>(context, "Gateway", new TextField(context, "Gateway"));

        private final TitleLabel apTitle = new TitleLabel(context, "Access Point");
        final LabeledField<Selector> channel = new LabeledField<>(context, "Channel", new Selector(context));
        final LabeledField<Selector> security = new LabeledField<>(context, "Security", new Selector(context));
        final LabeledField<TextField> ssid = new LabeledField<>(context, "SSID", new TextField(context, "SSID"));
        final LabeledField<TextField> key = new LabeledField<>(context, "Key", new TextField(context, "Key (min 8 char)"));

        private final Divider apHeader = new Divider(context);

        private final Divider wifiHeader = new Divider(context);
        private final TitleLabel wifiTitle = new TitleLabel(context, "Wifi");
        final LabeledField<Selector> wifiSecurity = new LabeledField<>(context, "Security", new Selector(context));
        final LabeledField<TextField> wifiSsid = new LabeledField<>(context, "SSID", new TextField(context, "SSID"));
        final LabeledField<Selector> wifiMode = new LabeledField<>(context, "Mode", new Selector(context));
        final LabeledField<TextField> wifiKey = new LabeledField<>(context, "Key", new TextField(context, "Key"));

        final LabeledField<TextField> wifiIp = new LabeledField<>(context, "IP", new TextField(context, "IP"));
        final LabeledField<TextField> wifiSubnet = new LabeledField<>(context, "Subnet", new TextField(context, "Subnet"));
        final LabeledField<TextField> wifiGateway = new LabeledField<>(context, "Gateway", new TextField(context, "Gateway"));

        private final TextButton applyButton = new TextButton(context, "Apply", 0);
        ClickListener clickHandler;
        NetworkSettings netModel;

        NetworkForm(final ScreenContainer context) {
            super(context);
            // The access point SSID is capped at 32 characters; the Wifi SSID field gets no such
            // filter.
            ssid.widget.setFilter(new MaxLength(32));

            // Apply clicks come back to this form, which passes them on to clickHandler.
            applyButton.clickListener = this;

            // The order here differs from the order of fields within each section in buildLayout.
            addChild(lanHeader);
            addChild(lanTitle);
            addChild(mode);
            addChild(ip);
            addChild(gateway);
            addChild(subnet);

            addChild(apHeader);
            addChild(apTitle);
            addChild(security);
            addChild(channel);
            addChild(ssid);
            addChild(key);

            addChild(wifiHeader);
            addChild(wifiTitle);
            addChild(wifiSecurity);
            addChild(wifiKey);
            addChild(wifiSsid);
            addChild(wifiMode);
            addChild(wifiIp);
            addChild(wifiSubnet);
            addChild(wifiGateway);

            addChild(applyButton);
        }

        /**
         * Setup network options from model.
         */
        final void setup(NetworkSettings model, ClickListener clickHandler) {
            // Kept so dispose can unregister the listener added below.
            this.netModel = model;
            // The LAN mode offers three labels, while the Wifi mode below offers only Static and
            // DHCP.
            mode.widget.bindWithLabels(model.lan.mode, new String[] {"Static", "DHCP", "DHCP-Server"});
            ip.widget.bind(model.lan.ip);
            gateway.widget.bind(model.lan.gateway);
            subnet.widget.bind(model.lan.subnet);
            // Channels 1 to 11, each shown as its number: index 0 gives label 1 with value 1, and
            // index 10 gives label 11 with value 11.
            final Choice[] channels = new Choice[11];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = Choice.of(String.valueOf(i + 1), i + 1);
            }
            channel.widget.bindWithChoices(model.accessPoint.channel, channels);
            security.widget.bind(model.accessPoint.security);
            ssid.widget.bind(model.accessPoint.ssid);
            key.widget.bind(model.accessPoint.key);
            wifiSecurity.widget.bind(model.wifi.security);
            wifiSsid.widget.bind(model.wifi.ssid);
            wifiMode.widget.bindWithLabels(model.wifi.mode, new String[] {"Static", "DHCP"});
            wifiIp.widget.bind(model.wifi.ip);
            wifiSubnet.widget.bind(model.wifi.subnet);
            wifiGateway.widget.bind(model.wifi.gateway);
            wifiKey.widget.bind(model.wifi.key);
            // the wifi key field follows the wifi security setting
            model.wifi.security.addListener(this);
            // Applying the current security value now sets up the key field right away, before any
            // change is reported.
            onModeChanged(model.wifi.security.getValue());
            this.clickHandler = clickHandler;
        }

        @Override public final void dispose() {
            super.dispose();
            // Unregistering stops security changes from reaching a disposed form.
            netModel.wifi.security.removeListener(this);
        }

        @Override public final LayoutNode buildLayout() {
            // A column holding a four-column grid of the LAN, access point and Wifi sections,
            // followed by the Apply button.
            final LayoutBuilder root = new ColumnLayout(0, Gravity.FILL);
            final LayoutBuilder group = new GridLayout(4, Gravity.FILL);
            group.spacing = 1;

            final LayoutBuilder lanFields = new ColumnLayout(0, Gravity.FILL);
            lanFields.add(mode);
            lanFields.add(ip);
            lanFields.add(subnet);
            lanFields.add(gateway);

            // Each SectionLayout combines a title, a divider and the section's field column.
            group.add(new SectionLayout(lanTitle, lanHeader, lanFields.build())
            .build());

            final LayoutBuilder apFields = new ColumnLayout(0, Gravity.FILL);
            apFields.add(security);
            apFields.add(ssid);
            apFields.add(key);
            apFields.add(channel);

            group.add(new SectionLayout(apTitle, apHeader, apFields.build())
            .build());

            final LayoutBuilder wifiFields = new ColumnLayout(0, Gravity.FILL);
            wifiFields.add(wifiSecurity);
            wifiFields.add(wifiSsid);
            wifiFields.add(wifiKey);
            wifiFields.add(wifiMode);
            wifiFields.add(wifiIp);
            wifiFields.add(wifiSubnet);
            wifiFields.add(wifiGateway);

            group.add(new SectionLayout(wifiTitle, wifiHeader, wifiFields.build())
            .build());

            root.add(group.build());
            root.add(applyButton);

            return root.build();
        }

        @Override public final void onClick(final int id) {
            // clickHandler is the NetworkPage set by onShow, so the click ends in its confirmation
            // dialog.
            clickHandler.onClick(id);
        }

        /**
         * Security value 0 disables the key field. Value 1 enables it and requires 5 to 13
         * characters. Any other value, such as 2, enables it and clears the validators.
         */
        public final void onModeChanged(Integer index) {
            if (index == 0) {
                wifiKey.setEnabled(false);
            } else if (index == 1) {
                wifiKey.widget.setValidators(new Validator[] {
                        new LengthRange(5, 13)
                });
                wifiKey.setEnabled(true);
            } else {
                wifiKey.widget.clearValidators();
                wifiKey.setEnabled(true);
            }
        }

        @Override public final void dataChanged(Object value, Object source) {
            // Values reported here are taken to be the Integer Wifi security setting.
            onModeChanged((Integer) value);
        }
    }
}
