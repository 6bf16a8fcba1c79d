/*
 * Reacts to connection status changes by switching panels, showing blocking dialogs, and saving
 * and restoring screen states across a reconnect. onStateChanged tests each change against a fixed
 * order of cases, and most matching cases return early, so a change taken by an earlier case never
 * reaches a later one. While reconnecting, queued remote entries are filled from local ones and
 * open screens are reset. When the state then moves from reconnecting to connected, each queued
 * state is applied to its screen and, if any were queued, both lists are emptied. Each dialog
 * field holds at most one dialog of its kind and is cleared by that dialog's own close callback.
 */
package blob.connection;

import blob.app.App;
import blob.dialogs.Dialog;
import blob.dialogs.MessageDialog;
import blob.dialogs.ProgressDialog;
import blob.network.ConnectionListener;
import blob.network.ConnectionPhase;
import blob.state.ConnectionState;
import blob.network.ConnectionStatus;
import blob.network.StatusChange;
import blob.screens.Screen;
import blob.screenstate.ScreenState;
import blob.session.Session;
import blob.startup.Startup;
import blob.tasks.Task;
import blob.util.Pair;

import java.util.List;

public final class ConnectionHandler implements ConnectionListener {
    private final App host;
    /**
     * Set by the timeout dialog's Ignore button; once true, later heartbeat timeouts show no
     * dialog, and nothing in this class sets it back.
     */
    private boolean ignoreTimeouts = false;
    public Connection connection;
    /**
     * Must be set before any change arrives, since nearly every branch and every dialog button
     * dereferences it.
     */
    public Session session;
    /**
     * Non-null only while the network timeout dialog is open; its close callback resets it, which
     * keeps a second one from being stacked.
     */
    Dialog timeoutDialog;
    /**
     * Non-null only while the connection-lost dialog is open, cleared the same way by its close
     * callback.
     */
    Dialog reconnectDialog;
    /**
     * Shown during the synchronizing and connecting phases of a reconnect; showProgress updates it
     * in place while it is set.
     */
    private ProgressDialog progressDialog;

    public ConnectionHandler(App host) {
        this.host = host;
    }

    @Override
    public final void onStateChanged(StatusChange change, Object ignored) {
        // A first connection attempt: a lost connection or a sync error gets a non-cancelable
        // dialog whose only button disconnects, and phase changes switch the visible panel.
        if (change.current.state == ConnectionState.CONNECTING) {
            if (change.current.phase == ConnectionPhase.CONNECTION_LOST) {
                MessageDialog dialog = MessageDialog.create(host.display.getScreen(), "Connect failed", change.current.getMessage());
                dialog.setCancelable(false);
                dialog.addButton("Disconnect", choice -> session.connector.disconnect());
                dialog.show();
                return;
            }
            // Only the exact step from CONNECTING to SYNCHRONIZING switches to panel 5; entering
            // SYNCHRONIZING from any other phase does not.
            if (change.isPhaseTransition(ConnectionPhase.CONNECTING, ConnectionPhase.SYNCHRONIZING)) {
                switchScreen(5);
                return;
            }
            // Both password phases lead to the same panel, 21.
            if (change.enteredPhase(ConnectionPhase.PRE_PASSWORD) || change.enteredPhase(ConnectionPhase.POST_PASSWORD)) {
                switchScreen(21);
                return;
            }
            if (change.enteredPhase(ConnectionPhase.SYNC_ERROR)) {
                MessageDialog dialog = MessageDialog.create(host.display.getScreen(), "Sync failed", change.current.getMessage());
                dialog.setCancelable(false);
                dialog.addButton("Disconnect", choice -> session.connector.disconnect());
                dialog.show();
                return;
            }
        }
        // While reconnecting, the queue handling below runs on every status change, before the
        // phase checks.
        if (change.current.state == ConnectionState.RECONNECTING) {
            final ConnectionHandler handler = this;
            // Locks the handler so this merge cannot interleave with the task that applies the
            // queued states after the reconnect.
            synchronized (this) {
                final List<Entry> remote = handler.session.changes.remote;
                // This whole block runs only when remote entries are queued.
                if (!remote.isEmpty()) {
                    new Task(() -> {
                        handler.host.screens.closeAll();
                        handler.host.screens.restore(remote);
                    }).start();
                    final List<Entry> local = handler.session.changes.local;
                    if (!local.isEmpty()) {
                        // A remote entry without data takes its state from the first local entry
                        // with the same key; e.g. an empty remote "a" and a filled local "a" leave
                        // remote "a" with the local state, while keys with no local match stay
                        // empty.
                        for (final Entry entry : remote) {
                            if (!entry.state.hasData()) {
                                for (final Entry localEntry : local) {
                                    if (localEntry.key.equals(entry.key)) {
                                        entry.state.set(localEntry.state);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Reset every open screen to a fresh state
                    for (final Pair<String, Screen> screen : handler.host.screens.getOpen()) {
                        screen.b.getState().set(new ScreenState(handler.host));
                        // Each open screen is reopened under its name with a new panel 4; the
                        // callback does nothing.
                        handler.host.screens.open(screen.a, handler.host.createPanel(4), opened -> {});
                    }
                }
            }
            // During a reconnect, both the synchronizing and the connecting phase show or update
            // the progress dialog.
            if (change.current.phase == ConnectionPhase.SYNCHRONIZING) {
                showProgress(change.current);
                return;
            }
            if (change.current.phase == ConnectionPhase.CONNECTION_LOST) {
                final ConnectionStatus info = change.current;
                // Any progress or timeout dialog gives way to the connection-lost dialog.
                if (progressDialog != null) {
                    handler.progressDialog.close();
                }
                if (handler.timeoutDialog != null) {
                    handler.timeoutDialog.close();
                }
                // Only one connection-lost dialog at a time; further lost notices while it is open
                // show nothing new.
                if (handler.reconnectDialog == null) {
                    // Reconnecting counts as automatic only when the status lacks the noRecon flag
                    // and the reconnector is auto-reconnecting; then the message says so and no
                    // Reconnect button is added, so the user can only disconnect or wait.
                    final boolean canReconnect = !info.hasFlag("noRecon") && handler.session.connector.reconnector.isAutoReconnecting();
                    final String message = buildMessage(info, canReconnect);
                    final MessageDialog dialog = MessageDialog.create(handler.host.display.getScreen(), "Connection lost", message);
                    dialog.setCancelable(false);
                    dialog.modal = true;
                    dialog.addButton("Disconnect", choice -> handler.disconnect());
                    if (!canReconnect) {
                        dialog.addButton("Reconnect", choice -> handler.reconnect());
                    }
                    dialog.setOnClose(closed -> handler.reconnectDialog = null);
                    handler.reconnectDialog = dialog;
                    dialog.show();
                }
                return;
            }
            if (change.current.phase == ConnectionPhase.CONNECTING) {
                showProgress(change.current);
                return;
            }
        }
        // Coming back from reconnecting closes every open dialog, then applies the queued remote
        // states in a posted task.
        if (change.isStateTransition(ConnectionState.RECONNECTING, ConnectionState.CONNECTED)) {
            final ConnectionHandler handler = this;
            if (progressDialog != null) {
                handler.progressDialog.close();
            }
            if (handler.timeoutDialog != null) {
                handler.timeoutDialog.close();
            }
            if (handler.reconnectDialog != null) {
                handler.reconnectDialog.close();
            }
            new Task(() -> {
                // Takes the same lock as the merge above, so the queue is read only once any merge
                // in progress has finished.
                synchronized (handler) {
                    final List<Entry> remote = handler.session.changes.remote;
                    // With nothing queued, the local list is left as it is.
                    if (remote.isEmpty()) {
                        return;
                    }
                    handler.session.changes.local.clear();
                    for (final Entry entry : remote) {
                        // Entries whose key matches no screen are skipped but still cleared with
                        // the rest.
                        final Screen screen = handler.host.screens.find(entry.key);
                        if (screen != null) {
                            screen.getState().set(entry.state);
                            screen.refresh();
                        }
                    }
                    remote.clear();
                }
            }).post();
            return;
        }
        // A return to CONNECTED from background sync is ignored entirely, so startup below does
        // not run again.
        if (change.isPhaseTransition(ConnectionPhase.BACKGROUND_SYNC, ConnectionPhase.CONNECTED)) {
            return;
        }
        // On reaching CONNECTED any other way, startup runs on the current screen unless its state
        // already holds an item of type 6; a NullPointerException from startup is printed and not
        // passed on.
        if (change.enteredPhase(ConnectionPhase.CONNECTED)) {
            new Task(() -> {
                final Screen screen = host.display.getScreen();
                boolean done = false;
                for (final ScreenState.Item item : screen.getState().items) {
                    if (item.type == 6) {
                        done = true;
                        break;
                    }
                }
                if (!done) {
                    try {
                        Startup.run(session, screen);
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }
            }).post();
            return;
        }
        // Still CONNECTED on a later change: open dialogs are closed, and a status flagged
        // hbTimeout opens the network timeout dialog.
        if (change.current.phase == ConnectionPhase.CONNECTED) {
            final ConnectionHandler handler = this;
            if (progressDialog != null) {
                handler.progressDialog.close();
            }
            if (handler.reconnectDialog != null) {
                handler.reconnectDialog.close();
            }
            if (handler.timeoutDialog != null) {
                handler.timeoutDialog.close();
            }
            if (change.current.hasFlag("hbTimeout")) {
                final ConnectionStatus info = change.current;
                if (timeoutDialog == null && !handler.ignoreTimeouts) {
                    final boolean canReconnect = handler.session.connector.reconnector.isAutoReconnecting();
                    final String message = buildMessage(info, canReconnect);
                    final MessageDialog dialog = MessageDialog.create(handler.host.display.getScreen(), "Network timeout", message);
                    dialog.setCancelable(false);
                    dialog.modal = true;
                    // Reconnect is offered only when auto-reconnect is off and the status carries
                    // canReconnect; Disconnect is always there, and Ignore suppresses every later
                    // timeout dialog.
                    if (!canReconnect && info.hasFlag("canReconnect")) {
                        dialog.addButton("Reconnect", choice -> handler.reconnect());
                        dialog.addButton("Disconnect", choice -> handler.disconnect());
                    } else {
                        dialog.addButton("Disconnect", choice -> handler.disconnect());
                    }
                    dialog.addButton("Ignore", choice -> handler.ignoreTimeouts = true);
                    dialog.setOnClose(closed -> handler.timeoutDialog = null);
                    handler.timeoutDialog = dialog;
                    dialog.show();
                }
            }
        }
        // Returning to idle closes the progress dialog (its Cancel leaves it open), drops any
        // queued remote states and switches to panel 1.
        if (change.enteredPhase(ConnectionPhase.IDLE)) {
            if (progressDialog != null) {
                progressDialog.close();
            }
            session.changes.remote.clear();
            switchScreen(1);
        }
    }

    /**
     * Updates the open progress dialog in place; otherwise closes the other dialogs and opens a
     * ReconnectDialog whose Cancel disconnects. Progress arrives as a percentage, e.g. a prg of 45
     * becomes 0.45.
     */
    private void showProgress(final ConnectionStatus info) {
        if (progressDialog != null) {
            progressDialog.setProgress(info.getNumber("prg") / 100.0f);
            progressDialog.setMessage(info.phase.getDescription());
        } else {
            if (reconnectDialog != null) {
                reconnectDialog.close();
            }
            if (timeoutDialog != null) {
                timeoutDialog.close();
            }
            final Screen screen = host.display.getScreen();
            progressDialog = new ReconnectDialog(screen, choice -> disconnect());
            progressDialog.setMessage(info.phase.getDescription());
            progressDialog.setProgress(info.getNumber("prg") / 100.0f);
            progressDialog.setOnClose(closed -> progressDialog = null);
            progressDialog.show();
        }
    }

    /**
     * Adds a waiting line when reconnecting is automatic, e.g. "Timed out" becomes "Timed out"
     * followed by a new line reading "Reconnecting, please wait...".
     */
    private static String buildMessage(final ConnectionStatus info, final boolean canReconnect) {
        String message = info.getMessage();
        if (canReconnect) {
            message += "\nReconnecting, please wait...";
        }
        return message;
    }

    private void reconnect() {
        session.connector.reconnector.reconnect();
    }

    private void disconnect() {
        session.connector.disconnect();
    }

    /**
     * Posts the switch as a task, which does nothing if the current screen has no panel or already
     * shows the requested panel id.
     */
    private void switchScreen(final int id) {
        new Task(() -> {
            final Screen screen = host.display.getScreen();
            if (screen.panel != null && screen.panel.id != id) {
                screen.showPanel(screen.createPanel(id));
            }
        }).post();
    }
}
