/*
 * Drives the Remote Mix flow of an App: login through a CloudStandIn redirect, the mixer list from
 * cloud.mixers, and connecting to AgentStandIn servers on two reserved ports. It also covers token
 * refresh, logging in again, and the dialogs for a failed or lost connection. Gdx.app and Gdx.net
 * are proxies: postRunnable queues code in ui, which only this class's await() runs on the test
 * thread, and openURI records the address in opened. System properties point the config at a temp
 * dir and the cloud URL at the local server. stop() resets these, the statics and the agents after
 * each test.
 */
package blob.remotemix;

import blob.TestSupport;
import blob.app.App;
import blob.dialogs.Dialog;
import blob.dialogs.MessageDialog;
import blob.mixer.MixerClient;
import blob.mixerscreen.MixerScreen;
import blob.endpoint.Target;
import blob.screens.Screen;
import blob.stubs.AgentStandIn;
import blob.stubs.CloudStandIn;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static blob.TestSupport.freePort;
import static org.junit.jupiter.api.Assertions.*;

/** The Remote Mix screen from the home screen's entry, against the cloud and agent stand-ins. */
class RemoteMixScreenTest {
    @TempDir
    Path configDir;
    private final List<String> opened = new CopyOnWriteArrayList<>();
    /** What other threads post to the UI thread, which the test's thread is. */
    private final Queue<Runnable> ui = new ConcurrentLinkedQueue<>();
    private final List<AgentStandIn> agents = new ArrayList<>();
    /**
     * The ports are reserved before cloud.mixers is written because the list names them; agents
     * listen on them only once a test calls agent().
     */
    private final int[] ports = new int[2];
    private CloudStandIn cloud;
    private App app;
    private Screen screen;

    @BeforeEach
    void start() throws Exception {
        // getType reports Desktop, postRunnable queues instead of running, and every other method
        // returns null.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getType" -> Application.ApplicationType.Desktop;
                    case "postRunnable" -> {
                        ui.add((Runnable) args[0]);
                        yield null;
                    }
                    default -> null;
                });
        Gdx.net = (Net) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") && opened.add((String) args[0]));
        for (int i = 0; i < 2; i++) {
            ports[i] = freePort();
        }
        // Port 0 lets the server choose; the chosen port is read back when cloudUrl is set.
        cloud = new CloudStandIn(0);
        // Row 0 is Studio on ports[0] and row 1 is Stage on ports[1], both with console id 6.
        cloud.mixers = "6:Studio@ws://127.0.0.1:" + ports[0] + ",6:Stage@ws://127.0.0.1:" + ports[1];
        cloud.server.start();
        // These properties are set before the App is created.
        System.setProperty("configDir", configDir.toString());
        System.setProperty("cloudUrl", "http://127.0.0.1:" + cloud.server.getAddress().getPort());
        app = new App();
        screen = app.display.getScreen();
        screen.setBounds(0, 0, 1024, 640);
    }

    @AfterEach
    void stop() throws Exception {
        // The test returns to panel 1 and clears the mixer before the agents and the cloud stop.
        screen.showPanel(app.createPanel(1));
        app.mixerManager.setMixer(null);
        for (AgentStandIn agent : agents) {
            agent.stop();
        }
        cloud.server.stop(0);
        System.clearProperty("configDir");
        System.clearProperty("cloudUrl");
        Gdx.app = null;
        Gdx.net = null;
    }

    @Test
    void logsInListsTheMixersAndOpensTheOneWhoseAgentConnectsOnRequest() throws Exception {
        agent(0, 6);
        // Stage's agent starts with id -1; after the Connect touch the reader below finds it at 6
        // holding the new fx1/mix.
        AgentStandIn stage = agent(1, -1);
        logIn();
        // The access token is saved in account.json under configDir.
        assertTrue(Files.readString(configDir.resolve("account.json")).contains(app.account.token.accessToken));

        screen.refresh();
        // The touch is retried inside await until no dialog is left and the touch hits the button.
        await(() -> screen.dialogs.isEmpty() && screen.touch(960, connectRow(1)));
        await(() -> screen.panel instanceof MixerScreen);
        MixerScreen mixer = (MixerScreen) screen.panel;
        mixer.set(app.mixerManager.mixer.parameters.get("fx1/mix"), 40);
        await(() -> {
            // A new client is made on each poll to read the agent's current state; any exception
            // counts as not yet.
            MixerClient reader = new MixerClient();
            try {
                reader.connect(new Target.UrlTarget("ws://127.0.0.1:" + stage.getPort()));
                return reader.currentPacket.consoleId == 6 && reader.currentPacket.stateJson.contains("\"fx1/mix\":40");
            } catch (Exception e) {
                return false;
            } finally {
                reader.close();
            }
        });
    }

    @Test
    void aRedirectWhoseStateIsNotTheVerifiersIsRefused() throws Exception {
        screen.showPanel(app.createPanel(77));
        await(() -> opened.size() == 1);
        // Replacing the state parameter with "other" makes the redirect's state differ from the
        // one the app sent.
        String redirect = follow(opened.get(0).replaceAll("state=[^&]*", "state=other"));
        // Publishes the redirect the same way logIn does.
        app.events.publish(8, URI.create(redirect), null);
        await(() -> errors() == 1);
        assertNull(app.account.token);
    }

    @Test
    void aRefusedTokenIsRefreshedAndARefusedRefreshLogsInAgain() throws Exception {
        logIn();
        String first = app.account.token.accessToken;
        // Clearing the cloud's tokens gets the current one refused; the panel must refresh it
        // without a new browser login, so opened stays at one and no error appears.
        cloud.accessTokens.clear();
        screen.showPanel(app.createPanel(77));
        await(() -> !first.equals(app.account.token.accessToken) && cloud.accessTokens.containsKey(app.account.token.accessToken));
        assertEquals(1, opened.size());
        assertEquals(0, errors());

        // With an expired token and an unknown refresh token the refresh is refused, so the panel
        // opens the login page a second time.
        app.account.token.expiresAt = 0;
        app.account.token.refreshToken = "unknown";
        screen.showPanel(app.createPanel(77));
        await(() -> opened.size() == 2);
    }

    @Test
    void aFailedConnectOffersARetryAndALostAgentAReconnect() throws Exception {
        logIn();
        // No agent listens yet, so the connect fails.
        assertTrue(screen.touch(960, connectRow(0)));
        TestSupport.await(() -> !ui.isEmpty());
        // The error dialog is only posted, so none exists until await drains the queue.
        assertEquals(0, errors(), "the error is shown on the UI thread");
        await(() -> errors() == 1);
        // The agent is started before Retry is pressed.
        agent(0, 6);
        Dialog error = screen.dialogs.get(0);
        // The dialog is laid out and drawn so its button has bounds; the touch at 200,80 hits it.
        error.setBounds(0, 0, 400, 100);
        error.draw(0, 0, 400, 100);
        assertTrue(screen.touch(200, 80));
        await(() -> screen.panel instanceof MixerScreen);
        assertEquals(0, errors());

        // Stopping the agent loses the open link, which brings back one error dialog.
        agents.remove(0).stop();
        await(() -> errors() == 1);
    }

    /** Waits as the UI thread does, running what is posted to it. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        TestSupport.await(() -> {
            // Every queued task runs before each check, as a UI loop would.
            for (Runnable code; (code = ui.poll()) != null; ) {
                code.run();
            }
            return condition.getAsBoolean();
        });
    }

    private void logIn() throws Exception {
        screen.showPanel(app.createPanel(77));
        await(() -> !opened.isEmpty());
        // Follows the newest address, so a second login after a refused refresh uses its own URL.
        app.events.publish(8, URI.create(follow(opened.get(opened.size() - 1))), null);
        await(() -> app.account.hasToken() && screen.dialogs.isEmpty());
    }

    /** What a browser does: the login page sends it back to the redirect address. */
    private static String follow(String url) throws Exception {
        HttpResponse<Void> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.discarding());
        // The cloud must answer with a 302; its Location header is the app's redirect address.
        assertEquals(302, response.statusCode());
        return response.headers().firstValue("Location").orElseThrow();
    }

    private AgentStandIn agent(int index, int consoleId) throws InterruptedException {
        AgentStandIn agent = new AgentStandIn(ports[index]);
        agent.consoleId = consoleId;
        agent.open();
        agents.add(agent);
        return agent;
    }

    /** The height of the Connect button of a row of the mixer list. */
    private static float connectRow(int row) {
        // Row 0's button sits at 121 and row 1's at 121 + 45 = 166.
        return 121 + 45 * row;
    }

    private long errors() {
        // Only MessageDialog instances count as errors.
        return screen.dialogs.stream().filter(dialog -> dialog instanceof MessageDialog).count();
    }
}
