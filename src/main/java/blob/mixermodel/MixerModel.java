package blob.mixermodel;

import blob.blocks.Block;
import blob.blocks.BlockRange;
import blob.parameters.ParameterSet;
import blob.registry.ParamRegistry;
import blob.runtime.Context;
import blob.values.ParamProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * The model of a mixing console: its parameter ranges, the maker and the registry of its
 * parameters, the addresses of the parameters its views show, its send-grid configuration, its
 * features and what it runs in.
 *
 * @param <L> the console's channel layout
 */
public abstract class MixerModel<L> {
    /** The send grid's blocks, and whether the console links its channel names. */
    public static class Config {
        public Block[] blocks = new Block[0];
        public boolean linked;
    }

    /**
     * The addresses of the parameters the views show, under the model's path: the send grid, the
     * range (filter) control, the fader and the name and tap of a channel.
     */
    public static class AddressMap {
        public String path = "";

        protected String at(Object... parts) {
            StringBuilder address = new StringBuilder(path);
            for (Object part : parts) {
                address.append(address.length() > 0 ? "/" : "").append(part);
            }
            return address.toString();
        }

        public String valueAddress() {
            return at("send", "value");
        }

        public String enableAddress() {
            return at("send", "on");
        }

        public String detailAddress() {
            return at("send", "detail");
        }

        public String padValueAddress(BlockRange range, int slot, int layer) {
            return at("send", range.first + slot, layer, "value");
        }

        public String padEnableAddress(BlockRange range, int slot, int layer) {
            return at("send", range.first + slot, layer, "on");
        }

        public String padTapAddress(BlockRange range, int slot, int layer) {
            return at("send", range.first + slot, layer, "tap");
        }

        public String rangeEnableAddress() {
            return at("filter", "on");
        }

        public String lowAddress() {
            return at("filter", "low");
        }

        public String sectionEnableAddress() {
            return at("filter", "high", "on");
        }

        public String highAddress() {
            return at("filter", "high");
        }

        public String levelAddress() {
            return at("fader", "level");
        }

        public String onAddress() {
            return at("fader", "on");
        }

        public String nameAddress(int part) {
            return at("name", part);
        }

        public String tapAddress() {
            return at("tap");
        }

        public String tapSourceAddress() {
            return at("tap", "source");
        }
    }

    public AddressMap addresses = new AddressMap();
    public final Config config = new Config();
    public final Set<Integer> features = new HashSet<>();
    public final ParamRegistry registry = new ParamRegistry();
    public final ParamProvider params = new ParamProvider();
    /** Where the console's values come from, such as its session. */
    public Object source;
    protected Context context;

    public Context context() {
        return context;
    }

    public boolean hasFeature(int feature) {
        return features.contains(feature);
    }

    public abstract ParameterSet parameters();
}
