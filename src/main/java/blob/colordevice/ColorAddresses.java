package blob.colordevice;

import blob.blocks.BlockRange;
import blob.dv.ParamKeys;
import blob.mixermodel.MixerModel;

/**
 * The addresses of the parameters a CL-family console's views show, as section/group/parameter
 * numbers: those of its first input channel (section 0, group 0). Parameter 0 is the channel's
 * level (0 to 1023), the fader's value; the others are further parameters of the channel. The
 * grid's pads are the sends to each pad's number; the tap source's address is a section, under
 * which the tap view adds its group and parameter.
 */
public final class ColorAddresses extends MixerModel.AddressMap {
    /**
     * TAP_SOURCE_SECTION is a section number, not a parameter, and shares the value 4 with HIGH_ON
     * in another role; NAME parts take 9 and 10, so TAP follows at 11.
     */
    static final int LEVEL = 0, ON = 1, RANGE_ON = 2, LOW = 3, HIGH_ON = 4, HIGH = 5, SEND_VALUE = 6, SEND_ON = 7,
            DETAIL = 8, NAME = 9, TAP = 11, PAD = 16, TAP_SOURCE_SECTION = 4;

    private static String of(int parameter) {
        return ParamKeys.of(0, 0, parameter);
    }

    /** The pad's value, switch or tap (kind 0, 1 or 2): three parameters for each pad number, in one layer. */
    private static String pad(BlockRange range, int slot, int kind) {
        // Each pad number has three parameters in a row from 16: a range starting at 2, slot 0 and
        // kind 1 give 16 + 3 * 2 + 1 = 23.
        return of(PAD + 3 * (range.first + slot) + kind);
    }

    @Override public String valueAddress() {
        return of(SEND_VALUE);
    }

    @Override public String enableAddress() {
        return of(SEND_ON);
    }

    @Override public String detailAddress() {
        return of(DETAIL);
    }

    @Override public String padValueAddress(BlockRange range, int slot, int layer) {
        // layer is not used, so pads of every layer share one address.
        return pad(range, slot, 0);
    }

    @Override public String padEnableAddress(BlockRange range, int slot, int layer) {
        return pad(range, slot, 1);
    }

    @Override public String padTapAddress(BlockRange range, int slot, int layer) {
        return pad(range, slot, 2);
    }

    @Override public String rangeEnableAddress() {
        return of(RANGE_ON);
    }

    @Override public String lowAddress() {
        return of(LOW);
    }

    @Override public String sectionEnableAddress() {
        return of(HIGH_ON);
    }

    @Override public String highAddress() {
        return of(HIGH);
    }

    @Override public String levelAddress() {
        return of(LEVEL);
    }

    @Override public String onAddress() {
        return of(ON);
    }

    @Override public String nameAddress(int part) {
        // Part 0 is parameter 9 and part 1 is 10; a part of 2 would give TAP's parameter 11.
        return of(NAME + part);
    }

    @Override public String tapAddress() {
        return of(TAP);
    }

    @Override public String tapSourceAddress() {
        // Only the section; the tap view adds the group and parameter.
        return String.valueOf(TAP_SOURCE_SECTION);
    }
}
