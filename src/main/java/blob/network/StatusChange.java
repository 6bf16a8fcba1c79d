/*
 * Holds a connection's status before and after one change, and answers whether that change went
 * from one given phase or state to another.
 */
package blob.network;

import blob.state.ConnectionState;

/**
 * A connection's step from one status to the next.
 */
public class StatusChange {
    public final ConnectionStatus previous;
    public final ConnectionStatus current;

    public StatusChange(ConnectionStatus previous, ConnectionStatus current) {
        this.previous = previous;
        this.current = current;
    }

    public boolean isPhaseTransition(ConnectionPhase from, ConnectionPhase to) {
        return previous.phase == from && current.phase == to;
    }

    /**
     * False when both statuses already share the phase, so a repeated update within a phase does
     * not count as entering it.
     */
    public boolean enteredPhase(ConnectionPhase phase) {
        return current.phase == phase && previous.phase != phase;
    }

    public boolean isStateTransition(ConnectionState from, ConnectionState to) {
        return previous.state == from && current.state == to;
    }
}
