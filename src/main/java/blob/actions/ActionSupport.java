package blob.actions;

/**
 * Actions that parts of the routing view run.
 */
public final class ActionSupport {
    /**
     * Only a holder of nested types, never instantiated.
     */
    private ActionSupport() {
    }

    /** An action told which object it runs for. */
    public abstract static class AAction {
        public abstract void perform(Object source);
    }
}
