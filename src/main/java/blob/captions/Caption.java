package blob.captions;

/**
 * What a choice shows.
 */
public interface Caption {
    /** A plain text. */
    final class Text implements Caption {
        public final String text;

        public Text(String text) {
            this.text = text;
        }

        /**
         * A text caption shows as its text.
         */
        @Override public String toString() {
            return text;
        }
    }
}
