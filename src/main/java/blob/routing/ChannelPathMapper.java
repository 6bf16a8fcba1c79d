/*
 * Translates slash-separated paths between two naming schemes through a tree of PathRule nodes
 * built by the factory methods. translate stacks the path's segments and calls match on the root.
 * A non-root rule matches its second pattern against the next segments, pops them, lets its
 * RuleAction adjust indexes, renders its first pattern, then offers the rest to its children.
 * PathSegment turns $IDX1, $IDX2 and the type variables into regex groups and keeps their captures
 * in a MatchContext shared by the whole walk. reverseMatch walks the tree from first pattern to
 * second.
 */
package blob.routing;

import blob.util.Callbacks;
import blob.util.Getters;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChannelPathMapper {
    /**
     * Tree root with empty patterns; it only dispatches to its children and never pops segments
     * itself.
     */
    public final PathRule rootRule;

    private ChannelPathMapper(PathRule rootRule) {
        this.rootRule = rootRule;
    }

    /**
     * Each PathRule takes the first-scheme pattern, which match renders, then the second-scheme
     * pattern, which match consumes. addChild returns the receiver, so a rule passed into another
     * rule's addChild nests under it, and siblings are tried in the order they were added.
     */
    public static ChannelPathMapper forMixer() {
        PathRule mixer;
        mixer = new PathRule("", "").addChild(
                new PathRule("MIXER:Current/MuteGrpCtrl/On", "Setup/MuteMaster,$IDX1/On")
                )
                .addChild(new PathRule("MIXER:Current", "Mixing")
                        .addChild(new PathRule("MuteGrpCtrl/Label/Name", "Mute,$IDX1/Label/Name"))
                        .addChild(new PathRule("InputChLink/SendParams/ToFx", "ChannelLink/Input,$IDX1/ToFX,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("InputChLink/SendParams/ToMix", "ChannelLink/Input,$IDX1/ToMix,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("InputChLink/SendParams/ToMtrx", "ChannelLink/Input,$IDX1/ToMatrix,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("InputChLink/LinkParams", "ChannelLink/Input,$IDX1").setAction(new IndexOffsetAction("$IDX1", -1))
                                .addChild(new PathRule("HPF", "Filters"))
                                .addChild(new PathRule("Mute", "MuteAssignment"))
                                .addChild(new PathRule("Dyna1", "Gate"))
                                .addChild(new PathRule("Dyna2", "Comp"))
                                .addChild(new PathRule("MixSend", "MixOn"))
                                .addChild(new PathRule("MtrxSend", "MatrixOn"))
                                .addChild(new PathRule("ChOn", "ChannelOn"))
                                .addChild(new PathRule("HA", "HeadAmp/Gain"))
                                .addChild(new PathRule("DigitalGain", "ChannelGain"))
                                .addChild(new PathRule("DCA", "DCAAssignment")))
                        .addChild(new PathRule("OutputChLink/Mix/Assign", "Mix,$IDX1/ChannelLink/GroupId"))
                        .addChild(new PathRule("OutputChLink/Mtrx/Assign", "Matrix,$IDX1/ChannelLink/GroupId"))
                        .addChild(new PathRule("InputChLink/$SCP_CH_TYPE/Assign", "$SDP_CH_TYPE,$IDX1/ChannelLink/GroupId"))
                        .addChild(new PathRule("OutputChLink/SendParams/ToFx", "ChannelLink/Output,$IDX1/ToFX,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("OutputChLink/SendParams/ToMix", "ChannelLink/Output,$IDX1/ToMix,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("OutputChLink/SendParams/ToMtrx", "ChannelLink/Output,$IDX1/ToMatrix,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("OutputChLink/LinkParams", "ChannelLink/Output,$IDX1").setAction(new IndexOffsetAction("$IDX1", -1))
                                .addChild(new PathRule("EQ", "Filters"))
                                .addChild(new PathRule("Mute", "MuteAssignment"))
                                .addChild(new PathRule("FxSendOn", "FXOn"))
                                .addChild(new PathRule("FxSend", "FXSend"))
                                .addChild(new PathRule("MixSend", "MixOn"))
                                .addChild(new PathRule("MtrxSend", "MatrixOn"))
                                .addChild(new PathRule("Dyna1", "Dynamics,0"))
                                .addChild(new PathRule("Dyna2", "Dynamics,1"))
                                .addChild(new PathRule("ChOn", "ChannelOn"))
                                .addChild(new PathRule("HA", "HeadAmp/Gain"))
                                .addChild(new PathRule("DigitalGain", "ChannelGain"))
                                .addChild(new PathRule("DCA", "DCAAssignment")))
                        .addChild(new PathRule("OutputChLink/Mix/Assign", "Mix,$IDX1/ChannelLink/GroupId"))
                        .addChild(new PathRule("$SCP_CH_TYPE", "$SDP_CH_TYPE,$IDX1")
                                .addChild(new PathRule("DCA/Assign", "DCA/Assign,$IDX2"))
                                .addChild(new PathRule("Role", "Signal/Relation"))
                                .addChild(new PathRule("Out/Balance", "Output/Balance"))
                                .addChild(new PathRule("ToSt/On", "ToStereo/ToStereoA").setAction(new IndexEqualsAction("$IDX2", 0)))
                                .addChild(new PathRule("ToSt/On", "ToStereo/ToStereoB").setAction(new IndexEqualsAction("$IDX2", 1)))
                                .addChild(new PathRule("ToSt/Pan", "ToStereo/Pan"))
                                .addChild(new PathRule("$SCP_SEND_TYPE", "$SDP_SEND_TYPE,$IDX2")
                                        .addChild(new PathRule("PrePost", "Pre")))
                                .addChild(new PathRule("LPF/On", "LPF,0/On"))
                                .addChild(new PathRule("LPF/Freq", "LPF,0/Frequency"))
                                .addChild(new PathRule("LPF/Slope", "LPF,0/Slope"))
                                .addChild(new PathRule("HPF/On", "HPF,0/On"))
                                .addChild(new PathRule("HPF/Freq", "HPF,0/Frequency"))
                                .addChild(new PathRule("HPF/Slope", "HPF,0/Slope"))
                                .addChild(new PathRule("PEQ/On", "PEQ/Bank,0/On"))
                                .addChild(new PathRule("PEQ/Band", "PEQ/Bank,0/Band,$IDX2").setAction(new IndexOffsetAction("$IDX2", 1))
                                        .addChild(new PathRule("Freq", "Frequency")))
                                )
                        );

        return new ChannelPathMapper(mixer);
    }

    /**
     * Same rule shapes with different second-scheme paths. In reverseMatch the IndexEqualsAction
     * rules pick BandL when $IDX2 is 0 and BandH when it is 3, and other values fall to the
     * numbered Band rule. ToSt/On falls to ToStereo/Assign when $IDX2 is neither 0 nor 1.
     */
    public static ChannelPathMapper forAlternateMixer() {
        PathRule mixer = new PathRule("", "")
                .addChild(new PathRule("MIXER:Current/MuteGrpCtrl", "Setup/MuteMaster,$IDX1").addChild(new PathRule("Label/Name", "Name")))
                .addChild(new PathRule("MIXER:Current", "Mixing")
                        .addChild(new PathRule("InputChLink/SendParams/ToFx", "ChannelLink/Input,$IDX1/ToFX,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("InputChLink/SendParams/ToMix", "ChannelLink/Input,$IDX1/ToMix,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("InputChLink/SendParams/ToMtrx", "ChannelLink/Input,$IDX1/ToMatrix,$IDX2/On").setAction(new IndexOffsetAction("$IDX1", -1)))
                        .addChild(new PathRule("InputChLink/LinkParams", "ChannelLink/Input,$IDX1").setAction(new IndexOffsetAction("$IDX1", -1))
                                .addChild(new PathRule("HPF", "Filters"))
                                .addChild(new PathRule("Mute", "MuteAssignment"))
                                .addChild(new PathRule("Dyna1", "Gate"))
                                .addChild(new PathRule("Dyna2", "Comp"))
                                .addChild(new PathRule("FxSendOn", "FXOn"))
                                .addChild(new PathRule("FxSend", "FXSend"))
                                .addChild(new PathRule("MixSendOn", "MixOn"))
                                .addChild(new PathRule("MixSend", "MixSend"))
                                .addChild(new PathRule("MtrxSendOn", "MatrixOn"))
                                .addChild(new PathRule("MtrxSend", "MatrixSend"))
                                .addChild(new PathRule("ChOn", "ChannelOn"))
                                .addChild(new PathRule("HA", "HeadAmp/Gain"))
                                .addChild(new PathRule("DigitalGain", "ChannelGain")))
                        .addChild(new PathRule("InputChLink/$SCP_CH_TYPE/Assign", "$SDP_CH_TYPE,$IDX1/ChannelLink/GroupId"))
                        .addChild(new PathRule("$SCP_CH_TYPE", "$SDP_CH_TYPE,$IDX1")
                                .addChild(new PathRule("Role", "Signal/Relation"))
                                .addChild(new PathRule("Out/Balance", "Output/Balance"))
                                .addChild(new PathRule("ToSt/On", "ToStereo/ToStereoA").setAction(new IndexEqualsAction("$IDX2", 0)))
                                .addChild(new PathRule("ToSt/On", "ToStereo/ToStereoB").setAction(new IndexEqualsAction("$IDX2", 1)))
                                .addChild(new PathRule("ToSt/On", "ToStereo/Assign"))
                                .addChild(new PathRule("ToSt/Pan", "ToStereo/Pan"))
                                .addChild(new PathRule("$SCP_SEND_TYPE", "$SDP_SEND_TYPE,$IDX2")
                                        .addChild(new PathRule("PrePost", "Pre")))
                                .addChild(new PathRule("LPF/On", "PEQ/Bank/BandH/LPFOn"))
                                .addChild(new PathRule("HPF/On", "PEQ/Bank/BandL/HPFOn"))
                                .addChild(new PathRule("PEQ/Band", "PEQ/Bank/BandL").setAction(new IndexEqualsAction("$IDX2", 0))
                                        .addChild(new PathRule("Freq", "Frequency")))
                                .addChild(new PathRule("PEQ/Band", "PEQ/Bank/BandH").setAction(new IndexEqualsAction("$IDX2", 3))
                                        .addChild(new PathRule("Freq", "Frequency")))
                                .addChild(new PathRule("PEQ/Band", "PEQ/Bank/Band,$IDX2").setAction(new IndexOffsetAction("$IDX2", 1))
                                        .addChild(new PathRule("Freq", "Frequency")))));

        return new ChannelPathMapper(mixer);
    }

    // Hook run on the match context when a rule matches in either direction
    interface RuleAction {
        /**
         * Called by reverseMatch after the rule's segments are popped and before its output
         * pattern is rendered, so it changes the values that render writes.
         */
        void apply(MatchContext ctx);

        /**
         * Called by match after popping, as the counterpart of apply, so the first-scheme index is
         * derived from the second-scheme one.
         */
        void undo(MatchContext ctx);

        /**
         * Checked only by reverseMatch, after the segments match and before anything is popped;
         * returning false makes the rule yield null so a later sibling can take the path.
         */
        default boolean accepts(MatchContext ctx) {
            return true;
        }
    }

    /**
     * Pairs of first-scheme and second-scheme channel type names. $SCP_CH_TYPE is looked up by the
     * first element and $SDP_CH_TYPE by the second, each filling in the other, and a name that is
     * not listed makes the segment fail.
     */
    final static Pair<String, String>[] CHANNEL_TYPES = new Pair[]{
            new Pair<>("InCh", "InputChannel"),
            new Pair<>("Mix", "Mix"),
            new Pair<>("Fx", "FxBus"),
            new Pair<>("StInCh", "StInChannel"),
            new Pair<>("FxRtnCh", "FxRtnChannel"),
            new Pair<>("St", "Stereo"),
            new Pair<>("Mtrx", "Matrix"),
            new Pair<>("DCA", "DCA"),
    };

    /**
     * Send type pairs, used the same way for $SCP_SEND_TYPE and $SDP_SEND_TYPE.
     */
    final static Pair<String, String>[] SEND_TYPES = new Pair[]{
            new Pair<>("ToMix", "ToMix"),
            new Pair<>("ToFx", "ToFX"),
            new Pair<>("ToMtrx", "ToMatrix"),
    };

    /**
     * Mutable state for one translation: the unconsumed segments and the variable values captured
     * so far, shared by every rule and segment the walk visits.
     */
    public static final class MatchContext {
        /**
         * Holds the segments in reverse, so the top is the next path segment; get(size - 1) reads
         * it and pop consumes it.
         */
        final Stack<String> segments;
        /**
         * Maps variable tokens such as "$IDX1" to their current text; the type tokens get entries
         * only after a type segment has matched.
         */
        final Map<String, String> indexValues = new HashMap<>();

        /**
         * Seeds both indexes so substitute can always replace them; translate passes "0" for each.
         */
        private MatchContext(Stack<String> segments, String idx1, String idx2) {
            this.segments = segments;
            this.indexValues.put("$IDX1", idx1);
            this.indexValues.put("$IDX2", idx2);
        }

        /**
         * Plain text replacement of each known token, e.g. "Band,$IDX2" with $IDX2 = "3" becomes
         * "Band,3"; a token with no entry is left as written.
         */
        public final String substitute(String output) {
            for (Map.Entry<String, String> v : indexValues.entrySet()) {
                output = output.replace(v.getKey(), v.getValue());
            }
            return output;
        }
    }

    /**
     * One slash-free piece of a rule pattern, either literal text or text containing $-variables.
     */
    static final class PathSegment {
        private final String pattern;

        private static final Pattern VARIABLE_PATTERN;

        static {
            // A variable is a $ followed by uppercase letters, digits or underscores, such as
            // $IDX1 or $SCP_CH_TYPE.
            VARIABLE_PATTERN = Pattern.compile("(\\$[A-Z0-9_]+)");
        }

        PathSegment(String pattern) {
            this.pattern = pattern;
        }

        // Matches a path segment against the pattern and stores the captured variables in the context
        public final boolean matches(String majorSegment, MatchContext ctx) {
            Matcher matcher = VARIABLE_PATTERN.matcher(this.pattern);
            Matcher submatcher = null;
            // Builds an anchored regex by replacing each variable with a lazy group, e.g.
            // "$SDP_CH_TYPE,$IDX1" becomes "^(.+?),(.+?)$", which splits "Mix,2" into "Mix" and
            // "2".
            String matchPattern = "^" + matcher.replaceAll("(.+?)") + "$";
            // replaceAll changes the matcher's state, so it is reset before find walks the
            // variables again from the start.
            matcher.reset();
            int groupNo = 1;
            boolean hasVariables = false;

            while (matcher.find()) {
                hasVariables = true;
                // The segment regex is compiled and run once, at the first variable, so a segment
                // that does not fit it fails before any variable is stored.
                if (groupNo == 1) {
                    submatcher = Pattern.compile(matchPattern).matcher(majorSegment);
                    if (!submatcher.find()) {
                        return false;
                    }
                }

                // Groups are numbered in the order the variables appear, so the nth variable found
                // takes the nth captured value.
                String groupValue = submatcher.group(groupNo++);
                String group = matcher.group(1);
                // A type capture is accepted only if the pair table lists it, and the matching
                // pair also sets the other scheme's token, e.g. "InCh" sets $SDP_CH_TYPE to
                // "InputChannel".
                if (group.equals("$SCP_CH_TYPE")) {
                    if (!matchPair(groupValue, CHANNEL_TYPES, (pair) -> {
                        return pair.a;
                    }, (pair) -> {
                        ctx.indexValues.put("$SDP_CH_TYPE", ctx.substitute(pair.b));
                    })) {
                        return false;
                    }
                } else if (group.equals("$SDP_CH_TYPE")) {
                    if (!matchPair(groupValue, CHANNEL_TYPES, (pair) -> {
                        return pair.b;
                    }, (pair) -> {
                        ctx.indexValues.put("$SCP_CH_TYPE", ctx.substitute(pair.a));
                    })) {
                        return false;
                    }
                } else if (group.equals("$SCP_SEND_TYPE")) {
                    if (!matchPair(groupValue, SEND_TYPES, (pair) -> {
                        return pair.a;
                    }, (pair) -> {
                        ctx.indexValues.put("$SDP_SEND_TYPE", ctx.substitute(pair.b));
                    })) {
                        return false;
                    }
                } else if (group.equals("$SDP_SEND_TYPE")) {
                    if (!matchPair(groupValue, SEND_TYPES, (pair) -> {
                        return pair.b;
                    }, (pair) -> {
                        ctx.indexValues.put("$SCP_SEND_TYPE", ctx.substitute(pair.a));
                    })) {
                        return false;
                    }
                } else if (group.equals("$IDX1")) {
                    // Index captures are stored as text; IndexOffsetAction later parses them with
                    // Integer.parseInt, which throws on text that is not an integer.
                    ctx.indexValues.put("$IDX1", groupValue);
                } else if (group.equals("$IDX2")) {
                    ctx.indexValues.put("$IDX2", groupValue);
                } else {
                    return false;
                }
            }

            // A segment with variables has already passed the regex; a literal segment must equal
            // the path segment exactly.
            if (hasVariables) {
                return true;
            } else {
                return this.pattern.equals(majorSegment);
            }
        }

        /**
         * Finds the first pair whose chosen element equals the captured text, hands that pair to
         * the callback, and reports whether one was found.
         */
        private static boolean matchPair(
                String scpSdpVal,
                Pair<String, String>[] lookup,
                Getters.Getter<String, Pair<String, String>> prop,
                Callbacks.Action<Pair<String, String>> then) {
            for (Pair<String, String> p : lookup) {
                if (scpSdpVal.equals(prop.get(p))) {
                    then.exec(p);
                    return true;
                }
            }
            return false;
        }

        /**
         * Substitutes the context's current values into this pattern, e.g. "$SCP_CH_TYPE" renders
         * as "Mix" after a Mix channel has matched.
         */
        public final String render(MatchContext ctx) {
            return ctx.substitute(this.pattern);
        }
    }

    // Limits a rule to one index value and restores that value when translating back
    static final class IndexEqualsAction implements RuleAction {
        private final String key;
        private final int value;

        private IndexEqualsAction(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Lets this rule take the path in reverseMatch only when the index already holds this
         * value, e.g. ToStereoA only for $IDX2 "0".
         */
        @Override
        public final boolean accepts(MatchContext ctx) {
            return String.valueOf(this.value).equals(ctx.indexValues.get(this.key));
        }

        @Override
        public final void apply(MatchContext ctx) {
        }

        /**
         * In match, the second-scheme path names the value instead of carrying it, e.g. matching
         * "ToStereo/ToStereoB" sets $IDX2 to "1".
         */
        @Override
        public final void undo(MatchContext ctx) {
            ctx.indexValues.put(this.key, String.valueOf(this.value));
        }
    }

    // Shifts an index value between the two numbering schemes
    static final class IndexOffsetAction implements RuleAction {
        private final String key;
        private final int value;

        private IndexOffsetAction(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Subtracts the offset for reverseMatch: with -1, a first-scheme $IDX1 of "2" becomes the
         * second-scheme "3".
         */
        @Override
        public final void apply(MatchContext ctx) {
            ctx.indexValues.put(this.key, String.valueOf(
                    Integer.parseInt(ctx.indexValues.get(this.key)) - this.value));
        }

        /**
         * Adds the offset for match, the inverse of apply: with -1, "Input,3" gives $IDX1 "2";
         * with +1 on PEQ bands, "Band,2" gives $IDX2 "3".
         */
        @Override
        public final void undo(MatchContext ctx) {
            ctx.indexValues.put(this.key, String.valueOf(
                    Integer.parseInt(ctx.indexValues.get(this.key)) + this.value));
        }
    }

    /**
     * A node pairing a first-scheme pattern with a second-scheme pattern, each split into
     * segments, plus the action and the children that continue the path.
     */
    public static final class PathRule {
        /**
         * Tried in insertion order; under a non-root rule, every child that matches adds its text,
         * each working on what earlier children left.
         */
        private final List<PathRule> children = new ArrayList<>();

        /**
         * First-scheme segments, consumed by reverseMatch and rendered by match.
         */
        private final PathSegment[] matchSegments;
        /**
         * Second-scheme segments, consumed by match and rendered by reverseMatch.
         */
        private final PathSegment[] outputSegments;

        private final boolean isRoot;

        /**
         * The default hook changes no index and, through the interface default, accepts every
         * context.
         */
        RuleAction action = new RuleAction() {
            @Override
            public final void apply(MatchContext ctx) {
            }

            @Override
            public final void undo(MatchContext ctx) {
            }
        };

        /**
         * Splits the patterns on "/", e.g. "PEQ/Bank,0/Band,$IDX2" gives three segments; an empty
         * pattern gives one empty segment.
         */
        PathRule(String input, String output) {
            this.matchSegments = toSegments(input.split("/"));
            this.outputSegments = toSegments(output.split("/"));
            this.isRoot = input.isEmpty() && output.isEmpty();
        }

        /**
         * Returns this rule, not the child, which lets the factory methods chain siblings and nest
         * subtrees in one expression.
         */
        public final PathRule addChild(PathRule rule) {
            this.children.add(rule);
            return this;
        }

        final PathRule setAction(RuleAction action) {
            this.action = action;
            return this;
        }

        /**
         * Reads second-scheme segments from the context and returns the first-scheme text for this
         * rule and its matched descendants, or null when this rule does not match; on success its
         * segments are popped.
         */
        public final String match(MatchContext ctx) {
            int idx;
            // The root returns the first child result that is not null, so earlier root children
            // win.
            if (this.isRoot) {
                String childResult;
                for (PathRule child : children) {
                    childResult = child.match(ctx);
                    if (childResult != null) {
                        return childResult;
                    }
                }
                // return if nothing was matched in children
                return null;
            } else if (ctx.segments.size() < this.outputSegments.length) {
                return null;
            } else {
                // Counting from 1 lets size - idx walk down from the top of the stack, comparing
                // segments in path order; afterwards idx - 1 equals the pattern length.
                idx = 1;
                for (PathSegment seg : this.outputSegments) {
                    String str = ctx.segments.get(ctx.segments.size() - idx);
                    if (!seg.matches(str, ctx)) {
                        return null;
                    }

                    ++idx;
                }
            }

            // pop the matched segments from the stack and undo the action
            for (int i = 1; i < idx; ++i) {
                ctx.segments.pop();
            }
            // Undo runs before rendering, so rendering and translate's trailing indexes see the
            // adjusted values.
            this.action.undo(ctx);

            // transform the original input path
            StringBuilder child = new StringBuilder();
            // Rejoins the rendered segments with "/"; the length check keeps a separator off the
            // front.
            for (PathSegment segment : this.matchSegments) {
                if (child.length() > 0) {
                    child.append("/");
                }

                String rendered = segment.render(ctx);
                child.append(rendered);
            }

            // Children are skipped once nothing is left; otherwise each child gets a try and every
            // non-null result is appended, so unmatched trailing segments stay on the stack for
            // translate.
            if (!ctx.segments.isEmpty()) {
                for (PathRule rule : this.children) {
                    String childResult = rule.match(ctx);
                    if (childResult != null) {
                        child.append("/").append(childResult);
                    }
                }
            }

            return child.toString();
        }

        /**
         * Mirror of match: it consumes first-scheme segments, applies the action instead of
         * undoing it, and renders second-scheme text.
         */
        public final String reverseMatch(MatchContext ctx) {
            int idx;
            if (isRoot) {
                String childResult;
                for (PathRule child : children) {
                    childResult = child.reverseMatch(ctx);
                    if (childResult != null) {
                        return childResult;
                    }
                }
                // return if nothing was matched in children
                return null;
            } else if (ctx.segments.size() < this.matchSegments.length) {
                return null;
            } else {
                idx = 1;
                for (PathSegment seg : this.matchSegments) {
                    String str = ctx.segments.get(ctx.segments.size() - idx);
                    if (!seg.matches(str, ctx)) {
                        return null;
                    }

                    ++idx;
                }

                // Checked after every segment has matched but before popping, so a rejected rule
                // leaves the stack for its siblings, as with the three ToSt/On rules.
                if (!this.action.accepts(ctx)) {
                    return null;
                }

                // pop the matched segments from the stack and apply the action
                for (int i = 1; i < idx; ++i) {
                    ctx.segments.pop();
                }
                this.action.apply(ctx);
            }

            StringBuilder child = new StringBuilder();
            for (PathSegment segment : this.outputSegments) {
                if (child.length() > 0) {
                    child.append("/");
                }

                String rendered = segment.render(ctx);
                child.append(rendered);
            }

            // As in match, every matching child appends its result while segments remain.
            if (!ctx.segments.isEmpty()) {
                for (PathRule rule : this.children) {
                    String childResult = rule.reverseMatch(ctx);
                    if (childResult != null) {
                        child.append("/").append(childResult);
                    }
                }
            }

            return child.toString();
        }

        private static PathSegment[] toSegments(String[] input) {
            PathSegment[] segments = new PathSegment[input.length];

            for (int i = 0; i < input.length; ++i) {
                segments[i] = new PathSegment(input[i]);
            }

            return segments;
        }
    }

    /**
     * Converts a second-scheme path to first-scheme text followed by the final $IDX1 and $IDX2,
     * e.g. with forMixer, "Setup/MuteMaster,5/On" gives "MIXER:Current/MuteGrpCtrl/On 5 0".
     */
    public final String translate(String path) {
        Stack<String> stack = new Stack<>();
        stack.addAll(Arrays.asList(path.split("/")));
        // Reversal puts the first segment on top of the stack, so pop takes the segments in path
        // order.
        Collections.reverse(stack);

        // Both indexes start at "0", which is what is printed for an index the path never sets.
        MatchContext ctx = new MatchContext(stack, "0", "0");
        // With forMixer, "Mixing/Mix,2/ToFX,5/Pre" matches Mixing, then $SDP_CH_TYPE,$IDX1 ("Mix",
        // $IDX1 2), then $SDP_SEND_TYPE,$IDX2 ("ToFx", $IDX2 5), then Pre, giving
        // "MIXER:Current/Mix/ToFx/PrePost".
        String prefix = rootRule.match(ctx);

        // When no root child matches, nothing is popped and joinPath prints the whole path, e.g.
        // "Foo/Bar" gives "/Foo/Bar 0 0".
        if (prefix == null) {
            prefix = "";
        }

        // build the rest of the path
        String output = prefix + joinPath(stack);


        // append index values
        output += " " + ctx.substitute("$IDX1");
        // The trailing indexes are the values left after the last undo, e.g.
        // "Mixing/ChannelLink/Input,3/ToFX,2/On" ends in " 2 2" because the -1 offset turns 3 into
        // 2.
        output += " " + ctx.substitute("$IDX2");

        return output;
    }

    /**
     * Pops every remaining segment, leaving the stack empty, and puts "/" before each one; an
     * empty stack gives "".
     */
    public static String joinPath(Stack<String> stack) {
        StringBuilder output = new StringBuilder();
        while (!stack.isEmpty()) {
            output.append("/").append(stack.pop());
        }
        return output.toString();
    }

}
