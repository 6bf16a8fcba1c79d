package blob.model;

import blob.bb.ParamHandle;
import blob.endpoint.Target;
import blob.host.AppHost;
import blob.mixer.MixerClient;
import blob.mixer.MixerListener;
import blob.mixerscreen.MixerScreen;
import blob.packet.KeyValuePacket;
import blob.packet.PacketContext;
import blob.packet.StatePacket;
import blob.remote.RemoteMixConnection;
import blob.session.ConnectionSettings;
import blob.state.StateDetails;
import blob.stubs.AgentStandIn;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static blob.TestSupport.await;
import static blob.TestSupport.freePort;
import static org.junit.jupiter.api.Assertions.*;

/** The console model: its parts from the console's tables and the FX catalogue, and its link. */
class MixerModelTest {
    @Test
    void theConsolesPartsAreListedAndKeptInStepWithTheAgent() throws Exception {
        MixerModel model = MixerModel.forConsoleId(6);
        List<String> names = new ArrayList<>();
        model.entries.forEach(entry -> names.add(MixerScreen.name(entry) + "=" + MixerScreen.text(entry)));
        assertTrue(names.containsAll(List.of("Input Channel 1: Compressor=", "ch/1/comp/1  Type=Compressor",
                "Input Channel 1: Dynamics=", "ch/1/dyn/4106  Mode=Gate", "Input Channel 1: Insert=", "Insert 1, Input Channel 1 - Intermediate/4097=0",
                "Input Channel 1: Switches=", "ch/1/sw/0=0", "ch/1/sw/13=0", "Input Channel 1: EQ=", "ch/1/eq/1/gain  Gain=0.0 dB",
                "FX1: Hall Reverb=", "Decay=0.200 s", "FX2: Stereo Delay=", "Mode=Stereo")), names.toString());
        assertEquals(1, MixerModel.forConsoleId(99).entries.size());

        AgentStandIn agent = new AgentStandIn(freePort());
        agent.open();
        MixerClient client = connect(agent);
        MixerClient other = connect(agent);
        BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
        other.listener = new MixerListener() {
            @Override public void onConnectionState(StateDetails details) {
            }

            @Override public void onStatePacket(StatePacket packet) {
            }

            @Override public void onPacketParsed(Object packet) {
                seen.add(((KeyValuePacket) packet).key + "=" + ((KeyValuePacket) packet).value.value);
            }
        };
        try {
            model.setConnection(new RemoteMixConnection(model.definition, client));
            await(() -> "In sync".equals(model.status.getValue()));
            ParamHandle<?> threshold = model.parameters.get("ch/1/dyn/4097");
            KeyValuePacket write = new KeyValuePacket(new PacketContext());
            write.key = "ch/1/dyn/4097";
            write.setValue(-20f);
            other.send(write);
            await(() -> Float.valueOf(-20f).equals(threshold.getValue()));
            assertEquals("ch/1/dyn/4097=-20.0", seen.poll(2, TimeUnit.SECONDS));
            MixerScreen screen = new MixerScreen(new AppHost(), new ConnectionSettings());
            screen.step(model.parameters.get("fx2/1"), 1);
            assertEquals("fx2/1=1", seen.poll(2, TimeUnit.SECONDS));
            assertEquals("Cross", MixerScreen.text(model.parameters.get("fx2/1")));
            screen.step(model.parameters.get("fx1/on"), 1);
            assertEquals("fx1/on=false", seen.poll(2, TimeUnit.SECONDS));
            screen.set(model.parameters.get("fx1/mix"), 250);
            assertEquals("fx1/mix=100.0", seen.poll(2, TimeUnit.SECONDS));
            screen.step(model.parameters.get("Insert 1, Input Channel 1 - Intermediate/4097"), 1);
            assertEquals("Insert 1, Input Channel 1 - Intermediate/4097=true", seen.poll(2, TimeUnit.SECONDS));
            screen.step(model.parameters.get("ch/1/sw/6"), 1);
            assertEquals("ch/1/sw/6=true", seen.poll(2, TimeUnit.SECONDS));
        } finally {
            model.close();
            other.close();
            agent.stop();
        }
    }

    private static MixerClient connect(AgentStandIn agent) throws Exception {
        MixerClient client = new MixerClient();
        client.connect(new Target.UrlTarget("ws://127.0.0.1:" + agent.getPort()));
        return client;
    }
}
