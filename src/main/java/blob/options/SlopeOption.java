package blob.options;

/**
 * One option of a choice: its label, the code the console uses for it, and its index.
 */
public class SlopeOption {
    public final String label;
    public final int code;
    public final int index;

    public SlopeOption(String label, int code, int index) {
        this.label = label;
        this.code = code;
        this.index = index;
    }

    /** Options whose code and index are their position among the labels. */
    public static SlopeOption[] fromLabels(String[] labels) {
        SlopeOption[] options = new SlopeOption[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Code and index both equal the position; labels {a, b, c} give codes and indexes 0,
            // 1, 2.
            options[i] = new SlopeOption(labels[i], i, i);
        }
        return options;
    }
}
