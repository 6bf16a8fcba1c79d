/*
 * Builds an EQ filter-type option whose label comes from a fixed table of known type codes.
 */
package blob.sections;

import blob.options.SlopeOption;

/**
 * An EQ band's filter type as an option, named by its code.
 */
public class TypeOption extends SlopeOption {
    public TypeOption(String label, int code, int index) {
        super(label, code, index);
    }

    public static TypeOption of(int code, int index) {
        String label = switch (code) {
            case 0 -> "Bell";
            case 3 -> "Notch";
            case 4 -> "Low Shelf";
            case 5 -> "High Shelf";
            case 8 -> "Low Cut";
            case 12 -> "High Cut";
            // An unlisted code still gets an option, labelled by its number, e.g. 7 gives "Type
            // 7".
            default -> "Type " + code;
        };
        return new TypeOption(label, code, index);
    }
}
