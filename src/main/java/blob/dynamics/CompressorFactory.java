/*
 * Builds a fully wired compressor insert for one channel: create makes each parameter at a path
 * formed from the id set's base path, a slash and one id, stores it in an insert field and usually
 * also under a short string key. A nested parallel band set and a sidechain filter from
 * SideChainFactory are attached as children. Some parameter groups are added only when an id is
 * nonzero or a mixer option flag is set. The type enum drives the insert's mode, so it is wired to
 * the insert as listener and applied only after every other field has been assigned.
 */
package blob.dynamics;

import blob.context.ChannelContext;
import blob.bb.ParamHandle;
import blob.derived.LinkedPair;
import blob.engine.EngineContext;
import blob.filters.FilterBase;
import blob.inserts.InsertModel;
import blob.inserts.InsertScales;
import blob.meters.MeterGroup;
import blob.dd.SharedState;
import blob.nodes.NodeFactory;
import blob.nodes.NodeKeys;
import blob.paramids.CompressorParamIds;
import blob.paramids.ParamIdSet;
import blob.params.EnumParam;
import blob.scaling.ValueScaling;
import blob.xq.BandSet;
import blob.sources.SourceLayout;
import blob.wrappers.EnumParamWrapper;

public final class CompressorFactory extends NodeFactory<InsertModel, ChannelContext<?>> {
    /**
     * Supplies the base path and every parameter id used by create; create calls extraId with
     * indexes 0 to 31, skipping 19.
     */
    public final CompressorParamIds params;
    /**
     * layout and source are used here only to build the sidechain filter through SideChainFactory.
     */
    public final ParamIdSet layout;
    public final SourceLayout source;

    public CompressorFactory(EngineContext sndctx, CompressorParamIds params, ParamIdSet layout, SourceLayout source) {
        super(sndctx);
        this.params = params;
        this.layout = layout;
        this.source = source;
    }

    public final CompressorInsert create() {
        CompressorInsert insert = new CompressorInsert(context.channel, params);
        MeterGroup levels = new MeterGroup();
        insert.meters = levels;
        insert.scales = scales;
        insert.sharedState = new SharedState();
        
        insert.enabled = createParam(params.basePath() + "/" + params.enableId(), false);
        insert.put("on", insert.enabled);
        // The meter group is given the enable switch with 0f as its second argument, the same call
        // DynamicsProcessor makes for its own enable switch.
        levels.add(insert.enabled, 0f);

        // The insert itself is the type enum's fourth argument, where other enums here pass a
        // scaling, and it becomes the insert's selector. Every EnumParam in create is registered
        // explicitly, while params from createParam get no register call here.
        ParamHandle type = new EnumParam(registry, params.basePath() + "/" + params.typeId(), 0, insert);
        insert.setSelector(type);
        registry.register(type);

        insert.attack = createParam(params.basePath() + "/" + params.attackId(), scales.compAttack);
        insert.put("cAttack", insert.attack);

        insert.release = createParam(params.basePath() + "/" + params.releaseId(), scales.compRelease);
        insert.put("cRelease", insert.release);

        insert.gain = createParam(params.basePath() + "/" + params.gainId(), scales.compGain);
        insert.put("cGain", insert.gain);
        
        insert.threshold = createParam(params.basePath() + "/" + params.thresholdId(), scales.compThreshold);
        insert.put("cThr", insert.threshold);
        
        insert.ratio = createParam(params.basePath() + "/" + params.ratioId(), scales.compRatio);
        insert.put("cRatio", insert.ratio);

        insert.knee = createParam(params.basePath() + "/" + params.kneeId(), false);
        insert.put("cKnee", insert.knee);

        // here we create a set with parallel paths
        BandSet paths = new BandSet();
        // Parallel paths live in their own band set named parallel, holding a boolean switch and
        // two level params that share the pPathLvl scaling.
        paths.descriptor().name = "parallel";
        ParamHandle<Boolean> parallel = createParam(params.basePath() + "/" + params.parallelId(), false);
        paths.put(NodeKeys.parallel, parallel);
        ValueScaling pathLevels = scales.get("pPathLvl");
        ParamHandle<Float> pathA = createParam(params.basePath() + "/" + params.pathAId(), pathLevels);
        paths.put(NodeKeys.Dynamics.Paths.pathA, pathA);
        ParamHandle<Float> pathB = createParam(params.basePath() + "/" + params.pathBId(), pathLevels);
        paths.put(NodeKeys.Dynamics.Paths.pathB, pathB);
        // pathA starts at 1 and pathB at 0, each set with null client info.
        pathA.set(1f, null);
        pathB.set(0f, null);
        insert.parallelPaths = paths;
        insert.addChild(paths, false);
        
        // we make the sidechain unconditionally
        FilterBase sc = new SideChainFactory(context, layout, source).create();
        sc.info().name = "sidechain";
        insert.sideChain = sc;
        insert.addChild(sc, false);

        // oA and oR are reached only through EnumParamWrapper fields and, unlike the parameters
        // around them, are not put under a string key.
        EnumParam oA = new EnumParam(registry, params.basePath() + "/" + params.extraId(0), 0, scales.get("oA"));
        registry.register(oA);
        insert.outputAttack = new EnumParamWrapper(oA);
        EnumParam oR = new EnumParam(registry, params.basePath() + "/" + params.extraId(1), 0, scales.get("oR"));
        registry.register(oR);
        insert.outputRelease = new EnumParamWrapper(oR);
        insert.outputBurn = createParam(params.basePath() + "/" + params.extraId(2), false);
        insert.put("oBurn", insert.outputBurn);
        insert.outputTransient = createParam(params.basePath() + "/" + params.extraId(3), false);
        insert.put("oTransient", insert.outputTransient);

        // ducking
        insert.duckRange = createParam(params.basePath() + "/" + params.extraId(4), scales.range);
        insert.put("dRange", insert.duckRange);
        insert.duckHold = createParam(params.basePath() + "/" + params.extraId(5), scales.get("duckHld"));
        insert.put("dHold", insert.duckHold);

        // levelRatio takes its choices from a method reference instead of a named entry in scales.
        insert.levelRatio = new EnumParam(registry, params.basePath() + "/" + params.extraId(6), 0, InsertScales::levelRatioScale);
        insert.put("lRatio", insert.levelRatio);
        registry.register(insert.levelRatio);
        insert.levelAttack = createParam(params.basePath() + "/" + params.extraId(7), scales.get("lAt"));
        insert.put("lAttack", insert.levelAttack);
        insert.levelRelease = createParam(params.basePath() + "/" + params.extraId(8), scales.get("lRel"));
        insert.put("lRelease", insert.levelRelease);
        insert.levelMode = createParam(params.basePath() + "/" + params.extraId(9), false);
        insert.put("lMode", insert.levelMode);
        insert.levelInput = createParam(params.basePath() + "/" + params.extraId(10), scales.get("lInLvl"));
        insert.put("lInput", insert.levelInput);
        insert.levelOutput = createParam(params.basePath() + "/" + params.extraId(11), scales.get("lOutLvl"));
        insert.put("lOutput", insert.levelOutput);
        // lL is always put under the same key, but its kind depends on the id set: when
        // extraId(24) is 0 it is a LinkedPair over levelInput and levelOutput, otherwise a
        // separate boolean param at that id. levelInput and levelOutput must therefore exist
        // before this branch.
        if (params.extraId(24) == 0) {
            insert.levelLink = new LinkedPair(insert.levelInput, insert.levelOutput);
            insert.put("lL", insert.levelLink);
        } else {
            insert.levelLink = createParam(params.basePath() + "/" + params.extraId(24), false);
            insert.put("lL", insert.levelLink);
        }

        insert.miniPeak = createParam(params.basePath() + "/" + params.extraId(12), false);
        insert.put("miPeak", insert.miniPeak);
        insert.miniThreshold = createParam(params.basePath() + "/" + params.extraId(13), scales.get("mThr"));
        insert.put("miThr", insert.miniThreshold);
        insert.miniRelease = createParam(params.basePath() + "/" + params.extraId(14), scales.get("mRel"));
        insert.put("miRelease", insert.miniRelease);

        // optotronik
        insert.optoLimit = createParam(params.basePath() + "/" + params.extraId(15), false);
        insert.put("optoTronikLimit", insert.optoLimit);
        insert.optoEmphasis = createParam(params.basePath() + "/" + params.extraId(16), scales.get("oTe"));
        insert.put("optoTronikEmphasis", insert.optoEmphasis);
        insert.optoPeakReduction = createParam(params.basePath() + "/" + params.extraId(17), scales.get("oTPr"));
        insert.put("optoTronikPeakReduction", insert.optoPeakReduction);
        insert.optoGain = createParam(params.basePath() + "/" + params.extraId(18), scales.get("oTG"));
        insert.put("optoTronikGain", insert.optoGain);

        // SSL
        if (params.extraId(21) != 0) {
            insert.sslAttack = createParam(params.basePath() + "/" + params.extraId(21), scales.get("sA"));
            insert.put("sslAttack", insert.sslAttack);
            insert.sslRelease = createParam(params.basePath() + "/" + params.extraId(22), scales.get("sRel"));
            insert.put("sslRelease", insert.sslRelease);
            insert.sslRatio = createParam(params.basePath() + "/" + params.extraId(23), scales.get("sRa"));
            insert.put("sslRatio", insert.sslRatio);
            insert.sslThreshold = createParam(params.basePath() + "/" + params.extraId(20), scales.get("sThr"));
            insert.put("sslThreshold", insert.sslThreshold);
        }
        // only when the "cs" option is enabled
        if (context.mixer.getConfig().getOptions().getFlag("cs", false)) {
            insert.csInput = createParam(params.basePath() + "/" + params.extraId(25), scales.get("csIn"));
            insert.put("csInput", insert.csInput);
            insert.csAttack = createParam(params.basePath() + "/" + params.extraId(30), scales.get("csAt"));
            insert.put("csAt", insert.csAttack);
            insert.csRelease = createParam(params.basePath() + "/" + params.extraId(27), scales.get("csRel"));
            insert.put("csRel", insert.csRelease);
            insert.csOutput = createParam(params.basePath() + "/" + params.extraId(26), scales.get("csOut"));
            insert.put("csOut", insert.csOutput);
            insert.csRatio = new EnumParam(registry, params.basePath() + "/" + params.extraId(28), 0, scales.get("csRat"));
            insert.put("csRat", insert.csRatio);
            registry.register(insert.csRatio);
            insert.csDetector = new EnumParam(registry, params.basePath() + "/" + params.extraId(31), 0, scales.get("csDet"));
            insert.put("csDet", insert.csDetector);
            registry.register(insert.csDetector);
            insert.csDistortion = new EnumParam(registry, params.basePath() + "/" + params.extraId(29), 0, scales.get("csDist"));
            insert.put("csDist", insert.csDistortion);
            registry.register(insert.csDistortion);
        }

        // Listening and the first selectMode call come last, so both act on an insert whose fields
        // are all assigned; selectMode gets the type's current value cast to Integer.
        type.addListener(insert);
        insert.selectMode((Integer) type.getValue());
        return insert;
    }
}
