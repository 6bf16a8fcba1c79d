package blob.consoles;

import blob.icons.Icon;
import blob.icons.Icons;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A console model the program knows, by the id the consoles and agents report: its name, brand
 * and icon, and the parts that its parameter model (blob.model.MixerModel) builds: the strips of
 * its first input channels, the FX model of each of its FX slots, and its outputs' routing.
 */
public class ConsoleModel {
    /**
     * The only known model has id 6; byId gives null for any other id.
     */
    private static final Registry REGISTRY = new Registry(
            new ConsoleModel(6, "model 6", new Brand("Digital mixer"), Icons.DEFAULT, 1, 6, 16, "Hall Reverb", "Stereo Delay"));

    public final int id;
    public final String name;
    private final Brand brand;
    private final Icon icon;
    /** How many input channels' strips (dynamics, EQ) the model shows. */
    public final int channels;
    /** How many aux outputs and USB sends its output routing has. */
    public final int auxOutputs, usbSends;
    /** The FX model in each FX slot, by its name in the FX catalogue. */
    public final String[] fxSlots;

    public ConsoleModel(int id, String name, Brand brand, Icon icon, int channels, int auxOutputs, int usbSends, String... fxSlots) {
        this.id = id;
        this.name = name;
        this.brand = brand;
        this.icon = icon;
        this.channels = channels;
        this.auxOutputs = auxOutputs;
        this.usbSends = usbSends;
        // One name per FX slot; with none given, the array is empty.
        this.fxSlots = fxSlots;
    }

    public static Registry registry() {
        return REGISTRY;
    }

    public Brand getBrand() {
        return brand;
    }

    public Icon getIcon() {
        return icon;
    }

    /** Who makes a console. */
    public static class Brand {
        public final String name;

        public Brand(String name) {
            this.name = name;
        }
    }

    /** The known console models by id. */
    public static class Registry {
        private final Map<Integer, ConsoleModel> models = new LinkedHashMap<>();

        public Registry(ConsoleModel... models) {
            for (ConsoleModel model : models) {
                // A repeated id keeps the later model, but in the first one's place in the order.
                this.models.put(model.id, model);
            }
        }

        /** The model of the id; null for an id the program does not know. */
        public ConsoleModel byId(int id) {
            return models.get(id);
        }
    }
}
