package blob.endpoint;

/**
 * Where a link connects to.
 */
public abstract class Target {
    /** A WebSocket address, such as ws://127.0.0.1:8888. */
    public static class UrlTarget extends Target {
        public final String url;

        /**
         * The url is kept as given; nothing here checks its form.
         */
        public UrlTarget(String url) {
            this.url = url;
        }
    }
}
