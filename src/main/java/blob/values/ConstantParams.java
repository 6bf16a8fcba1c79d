package blob.values;

import blob.bb.ParamHandle;

/**
 * Handles of values that do not change, such as the texts of a table's cells.
 */
public final class ConstantParams {
    private ConstantParams() {
    }

    public static ParamHandle<String> of(String text) {
        // The text is both the path and the value.
        return new ParamHandle<>(text, text);
    }
}
