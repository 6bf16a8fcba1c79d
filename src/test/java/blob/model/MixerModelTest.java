/*
 * Checks the MixerModel for console id 6: the entries listed from its definition, and its link
 * through RemoteMixConnection and MixerClient to an AgentStandIn. Writes from a second client
 * reach the model, and steps and sets made through MixerScreen reach that client. The second test
 * switches the FX1 model and checks that the rows and the handler's keys follow. It also checks
 * that a second model syncing while its UI thread is blocked ends up with the agent's values.
 * connect() opens a MixerClient to the agent's local websocket port, and names() and value() read
 * entries and parameters.
 */
package blob.model;

import blob.app.App;
import blob.bb.ParamHandle;
import blob.endpoint.Target;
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

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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
        // Each entry is rendered as name=text, and section headers have empty text.
        model.entries.forEach(entry -> names.add(MixerScreen.name(entry) + "=" + MixerScreen.text(entry)));
        assertTrue(names.containsAll(List.of("Input Channel 1: Compressor=", "ch/1/comp/1  Type=Compressor",
                "Input Channel 1: Dynamics=", "ch/1/dyn/4106  Mode=Gate", "Input Channel 1: Insert=", "Insert 1, Input Channel 1 - Intermediate/4097=0",
                "Input Channel 1: Switches=", "ch/1/sw/0=0", "ch/1/sw/13=0", "Input Channel 1: EQ=", "ch/1/eq/1/gain  Gain=0.0 dB",
                "FX1: Hall Reverb=", "Decay=0.200 s", "FX2: Stereo Delay=", "Mode=Stereo")), names.toString());
        // An unknown console id gives a single entry.
        assertEquals(1, MixerModel.forConsoleId(99).entries.size());

        AgentStandIn agent = new AgentStandIn(freePort());
        agent.open();
        MixerClient client = connect(agent);
        MixerClient other = connect(agent);
        BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
        // Every packet parsed by the other client is recorded as key=value; the casts expect
        // KeyValuePacket.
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
            // The model must reach "In sync" before its parameters are read.
            await(() -> "In sync".equals(model.status.getValue()));
            ParamHandle<?> threshold = model.parameters.get("ch/1/dyn/4097");
            KeyValuePacket write = new KeyValuePacket(new PacketContext());
            write.key = "ch/1/dyn/4097";
            write.setValue(-20f);
            // The write goes through the other client; the model sees it through the agent, and
            // the other client's listener also records it, as the poll below checks.
            other.send(write);
            await(() -> Float.valueOf(-20f).equals(threshold.getValue()));
            assertEquals("ch/1/dyn/4097=-20.0", seen.poll(2, TimeUnit.SECONDS));
            MixerScreen screen = new MixerScreen(new App(), new ConnectionSettings());
            // Stepping fx2/1 by one sends 1, whose text is "Cross".
            screen.step(model.parameters.get("fx2/1"), 1);
            assertEquals("fx2/1=1", seen.poll(2, TimeUnit.SECONDS));
            assertEquals("Cross", MixerScreen.text(model.parameters.get("fx2/1")));
            // A step of 1 on a switch toggles it; here false goes out.
            screen.step(model.parameters.get("fx1/on"), 1);
            assertEquals("fx1/on=false", seen.poll(2, TimeUnit.SECONDS));
            // Setting 250 sends 100.0, so the sent value is held at the parameter's top.
            screen.set(model.parameters.get("fx1/mix"), 250);
            assertEquals("fx1/mix=100.0", seen.poll(2, TimeUnit.SECONDS));
            screen.step(model.parameters.get("Insert 1, Input Channel 1 - Intermediate/4097"), 1);
            assertEquals("Insert 1, Input Channel 1 - Intermediate/4097=true", seen.poll(2, TimeUnit.SECONDS));
            screen.step(model.parameters.get("ch/1/sw/6"), 1);
            assertEquals("ch/1/sw/6=true", seen.poll(2, TimeUnit.SECONDS));
        } finally {
            // The finally block closes the model, the other client and the agent even when an
            // assertion fails.
            model.close();
            other.close();
            agent.stop();
        }
    }

    @Test
    void anotherModelInAnFxSlotReplacesItsRowsAndKeysAndTakesTheValuesTheAgentHolds() throws Exception {
        ExecutorService ui = Executors.newSingleThreadExecutor();
        // postRunnable runs each posted task on the single ui executor, and every other
        // Application method returns null.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("postRunnable") ? ui.submit((Runnable) args[0]) : null);
        AgentStandIn agent = new AgentStandIn(freePort());
        agent.open();
        MixerModel model = MixerModel.forConsoleId(6);
        MixerModel second = MixerModel.forConsoleId(6);
        CountDownLatch busy = new CountDownLatch(1);
        try {
            model.setConnection(new RemoteMixConnection(model.definition, connect(agent)));
            await(() -> "In sync".equals(model.status.getValue()));
            MixerScreen screen = new MixerScreen(new App(), new ConnectionSettings());
            // submit(...).get() waits until the step has run on the ui thread; a step of -1 moves
            // FX1 from Hall Reverb to GEQ.
            ui.submit(() -> screen.step(model.parameters.get("fx1/type"), -1)).get();
            // The rows must show the new model's header and bands without Decay, and the handler
            // must know fx1/20 before it can be set.
            await(() -> names(model).containsAll(List.of("FX1: GEQ", "fx1/type", "1k", "FX2: Stereo Delay")) && !names(model).contains("Decay")
                    && model.connection.session.handler.parameters.containsKey("fx1/20"));
            ui.submit(() -> screen.set(model.parameters.get("fx1/20"), 6)).get();

            // The second program's UI is busy while it syncs, so it builds the slot after the values came.
            ui.submit(() -> busy.await(10, TimeUnit.SECONDS));
            second.setConnection(new RemoteMixConnection(second.definition, connect(agent)));
            await(() -> "In sync".equals(second.status.getValue()));
            // The step runs on the test thread; the second model receives the value while the ui
            // thread is still blocked.
            screen.step(model.parameters.get("ch/1/sw/6"), 1);
            await(() -> Boolean.TRUE.equals(value(second, "ch/1/sw/6")));
            // Releasing the ui thread lets the second model build its FX1 slot, which must show
            // GEQ and the 6 it received earlier.
            busy.countDown();
            await(() -> "GEQ".equals(MixerScreen.text(second.parameters.get("fx1/type"))) && Float.valueOf(6).equals(value(second, "fx1/20")));

            // Stepping back by one restores Hall Reverb, and the handler drops fx1/20.
            ui.submit(() -> screen.step(model.parameters.get("fx1/type"), 1)).get();
            await(() -> names(model).contains("FX1: Hall Reverb") && !model.connection.session.handler.parameters.containsKey("fx1/20"));
            ui.submit(() -> screen.set(model.parameters.get("fx1/type"), 99)).get();
            // The last model; its load switch has no name of its own and shows its key.
            await(() -> names(model).containsAll(List.of("FX1: VSS3", "fx1/1")));
        } finally {
            // Counting down again keeps a failure before the release from leaving the ui thread
            // blocked; Gdx.app is reset so later tests do not inherit the proxy.
            busy.countDown();
            model.close();
            second.close();
            agent.stop();
            ui.shutdown();
            Gdx.app = null;
        }
    }

    private static List<String> names(MixerModel model) {
        List<String> names = new ArrayList<>();
        // Copies entries before iterating, since they can change on the ui thread while await
        // polls.
        new ArrayList<>(model.entries).forEach(entry -> names.add(entry.getName()));
        return names;
    }

    private static Object value(MixerModel model, String key) {
        ParamHandle<?> parameter = model.parameters.get(key);
        // Returns null while the key is absent, for example before the second model builds its FX1
        // slot.
        return parameter == null ? null : parameter.getValue();
    }

    private static MixerClient connect(AgentStandIn agent) throws Exception {
        MixerClient client = new MixerClient();
        client.connect(new Target.UrlTarget("ws://127.0.0.1:" + agent.getPort()));
        return client;
    }
}
