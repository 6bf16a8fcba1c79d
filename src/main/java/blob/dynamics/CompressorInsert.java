/*
 * Models a compressor insert whose type parameter chooses which of its parameter sets applies. One
 * table holds each type's name and parameter keys. types() takes its first five rows, and the SSL
 * and CS rows only when their parameters are bound. getConverter offers those names as the type
 * choice. dataChanged passes a chosen index to selectMode, which shows only that row's keys and
 * the on switch. Both go through types(), so a choice index and a row index agree.
 */
package blob.dynamics;

import blob.bb.ParamHandle;
import blob.channels.Channel;
import blob.converters.ConverterProvider;
import blob.data.DataListener;
import blob.dd.SharedState;
import blob.filters.FilterBase;
import blob.inserts.InsertModel;
import blob.inserts.InsertScales;
import blob.meters.MeterGroup;
import blob.options.SlopeSpec;
import blob.paramids.CompressorParamIds;
import blob.params.EnumParam;
import blob.value.ValueSet;
import blob.wrappers.EnumParamWrapper;
import blob.xq.BandSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A compressor insert: its parameters by type (compressor, ducker, leveler, mini, opto, and the
 * SSL and "cs" types where the console has them), its parallel paths, side chain and meters. The
 * type parameter selects the type, whose parameters then apply.
 */
public final class CompressorInsert extends InsertModel implements DataListener, ConverterProvider {
    /**
     * Each row starts with the type's display name, and the rest are the keys of that type's
     * parameters.
     */
    private static final String[][] TYPES = {
            {"Compressor", "cAttack", "cRelease", "cGain", "cThr", "cRatio", "cKnee", "oBurn", "oTransient"},
            {"Ducker", "cAttack", "cRelease", "cThr", "dRange", "dHold"},
            {"Leveler", "lRatio", "lAttack", "lRelease", "lMode", "lInput", "lOutput", "lL"},
            {"Mini", "miPeak", "miThr", "miRelease"},
            {"Opto", "optoTronikLimit", "optoTronikEmphasis", "optoTronikPeakReduction", "optoTronikGain"},
            {"SSL", "sslAttack", "sslRelease", "sslRatio", "sslThreshold"},
            {"CS", "csInput", "csAt", "csRel", "csOut", "csRat", "csDet", "csDist"}};
    public MeterGroup meters;
    public InsertScales scales;
    public SharedState sharedState;
    public FilterBase sideChain;
    public BandSet parallelPaths;
    public EnumParamWrapper outputAttack, outputRelease;
    public EnumParam levelRatio, csRatio, csDetector, csDistortion;
    public ParamHandle<Boolean> enabled, knee, outputBurn, outputTransient, levelMode, levelLink, miniPeak, optoLimit;
    /**
     * sslThreshold and csInput also act as flags: while one is null, its SSL or CS row is left out
     * of types().
     */
    public ParamHandle<Float> attack, release, gain, threshold, ratio, duckRange, duckHold, levelAttack, levelRelease,
            levelInput, levelOutput, miniThreshold, miniRelease, optoEmphasis, optoPeakReduction, optoGain,
            sslAttack, sslRelease, sslRatio, sslThreshold, csInput, csAttack, csRelease, csOutput;

    public CompressorInsert(Channel channel, CompressorParamIds ids) {
        super(channel);
    }

    /** The types the insert has. */
    private List<String[]> types() {
        // The sublist is copied into an ArrayList so the optional rows can be appended; with SSL
        // absent, CS takes index 5.
        List<String[]> types = new ArrayList<>(List.of(TYPES).subList(0, 5));
        if (sslThreshold != null) {
            types.add(TYPES[5]);
        }
        if (csInput != null) {
            types.add(TYPES[6]);
        }
        return types;
    }

    /** Selects a type: its parameters and the switch apply, the others do not. */
    public void selectMode(int mode) {
        List<String[]> types = types();
        // The mode is clamped into the list: with five types, 9 selects Opto at index 4 and -1
        // selects Compressor.
        String[] type = types.get(Math.max(0, Math.min(types.size() - 1, mode)));
        List<String> keys = new ArrayList<>(List.of(type).subList(1, type.length));
        keys.add("on");
        showOnly(keys);
    }

    @Override public SlopeSpec getConverter() {
        List<String> names = new ArrayList<>();
        for (String[] type : types()) {
            names.add(type[0]);
        }
        return new ValueSet("Type", names.toArray(new String[0]));
    }

    @Override public void dataChanged(Object value, Object source) {
        // The value must be an Integer index; a boxed Float fails the cast.
        selectMode((Integer) value);
    }
}
