/*
 * Supplies the strings used to build the product catalog, each computed by passing a fixed literal
 * and a fixed negative offset to StringDecoder.decode. Every getter decodes anew on each call and
 * caches nothing. FeatureCatalog.allFeatures uses them as the text arguments of its product and
 * bundle definitions, so changing a literal or offset changes what those definitions match against
 * stored licenses.
 */
package blob.license;

import blob.text.StringDecoder;

/**
 * Getter numbers follow no catalog order; for example allFeatures starts with getText35 and then
 * getText33, so look up each use before renaming or renumbering.
 */
public final class LabelText {
    public static String getText1() {
        return StringDecoder.decode("hf", -15);
    }

    public static String getText2() {
        return StringDecoder.decode("prdhc", -17);
    }

    public static String getText3() {
        return StringDecoder.decode("ldoi", -17);
    }

    public static String getText4() {
        return StringDecoder.decode(".4u", -8);
    }

    public static String getText5() {
        return StringDecoder.decode(".8r", -5);
    }

    public static String getText6() {
        return StringDecoder.decode("tpepun-zahapvu-wj", -7);
    }

    public static String getText7() {
        return StringDecoder.decode(".2x", -11);
    }

    public static String getText8() {
        return StringDecoder.decode("cg", -12);
    }

    public static String getText9() {
        return StringDecoder.decode("vxjaj0", -23);
    }

    public static String getText10() {
        return StringDecoder.decode("jlxox4", -11);
    }

    public static String getText11() {
        return StringDecoder.decode("yiao", -6);
    }

    public static String getText12() {
        return StringDecoder.decode("mc", -20);
    }

    public static String getText13() {
        return StringDecoder.decode("hjwkd", -18);
    }

    public static String getText14() {
        return StringDecoder.decode("ejte", -1);
    }

    public static String getText15() {
        return StringDecoder.decode("jtmz", -17);
    }

    public static String getText16() {
        return StringDecoder.decode("bdnex", -11);
    }

    /**
     * Passed as the second argument of all four bundle definitions in FeatureCatalog.
     */
    public static String getText17() {
        return StringDecoder.decode("tvcbmm", -1);
    }

    /**
     * Used as a prefix: FeatureCatalog appends getText21, getText4, getText5 or getText7 to it to
     * form the third argument of each bundle definition.
     */
    public static String getText18() {
        return StringDecoder.decode("xd.dfmlww", -11);
    }

    public static String getText19() {
        return StringDecoder.decode("xjoh", -1);
    }

    /**
     * Given to the single NamedProduct definition together with a fixed name.
     */
    public static String getText20() {
        return StringDecoder.decode("wk", -5);
    }

    /**
     * One of the four suffixes joined to getText18; the others are getText4, getText5 and
     * getText7.
     */
    public static String getText21() {
        return StringDecoder.decode(".2z", -1);
    }

    public static String getText22() {
        return StringDecoder.decode("mhmzfue", -12);
    }

    public static String getText23() {
        return StringDecoder.decode("wsnkcrn", -10);
    }

    public static String getText24() {
        return StringDecoder.decode("chz", -22);
    }

    public static String getText25() {
        return StringDecoder.decode("bsa", -15);
    }

    public static String getText26() {
        return StringDecoder.decode("mtuxuhq", -12);
    }

    public static String getText27() {
        return StringDecoder.decode("wdym", -22);
    }

    public static String getText28() {
        return StringDecoder.decode("iqnaj", -5);
    }

    public static String getText29() {
        return StringDecoder.decode("mz", -17);
    }

    public static String getText30() {
        return StringDecoder.decode("endg", -11);
    }

    public static String getText31() {
        return StringDecoder.decode("kmyox", -12);
    }

    public static String getText32() {
        return StringDecoder.decode("pwfj0", -15);
    }

    public static String getText33() {
        return StringDecoder.decode("hksb", -10);
    }

    public static String getText34() {
        return StringDecoder.decode("giubn", -8);
    }

    public static String getText35() {
        return StringDecoder.decode("zo54", -2);
    }

}
