/*
 * Adapts a mixer model to a colour mixer panel: the constructor installs the colour address table,
 * configure builds the panel that both the model and panel() expose, and the other overrides hand
 * out a protocol handler, sessions, an EQ parameter set and state sync bound to this host.
 * Routing, routes and extensions come back empty, while meter feed, scene store and snapshot store
 * come back null.
 */
package blob.mixer2;

import blob.device.StateSync;
import blob.sink.ValueSink;
import blob.config.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public final class PluginHost extends blob.mixermodel.MixerModel<blob.colormixer.MixerPanel>
{
	private blob.colormixer.MixerPanel view;

	public
	PluginHost(final blob.port.DevicePort api)
	{
		super(api);
		this.addresses = new blob.colordevice.ColorAddresses();
	}

	@Override
	public final ValueSink
	protocol()
	{
		return new blob.colorprotocol.ProtocolHandler(this);
	}

	@Override
	public final void
	configure(final DeviceConfig cfg)
	{
		// Assigns one panel to both the inherited mixer field and the local view, so panel()
		// returns null until configure has run.
		this.mixer = this.view = new blob.colormixer.MixerPanel(port);
	}

	@Override
	public final blob.session.Session createSession(final blob.connection.Connection src)
	{
		return new blob.mixermodel.MixerSession(this, src);
	}

	@Override
	public final blob.mixer.MixerLayout
	panel()
	{
		return this.view;
	}

	@Override
	public final blob.routing.Routing
	routing(final blob.hardware.Outputs hwouts, final int hwchannels)
	{
		return new blob.routing.Routing.Empty();
	}

	@Override
	public final blob.metering.MeterFeed meterFeed() { return null; }
	@Override
	public final blob.parameters.ParameterSet
	parameters()
	{
		return new blob.mixerparams.EqParameterSet(this);
	}

	@Override
	public final blob.extensions.Extension[]
	extensions(final DeviceConfig cfg)
	{
		return new blob.extensions.Extension[0];
	}

	@Override
	public final List<blob.routing.Route>
	routes()
	{
		return new ArrayList<blob.routing.Route>();
	}

	@Override
	public final blob.scenes.SceneStore sceneStore() { return null; }
	@Override
	public final blob.snapshots.SnapshotStore snapshotStore() { return null; }
	@Override
	public final int           firstChannel() { return 0; }

	@Override
	public final StateSync
	stateSync()
	{
		return new blob.mixersync.MixerStateSync(this.context);
	}
}
