package blob.config;

import blob.groups.ChannelGroup;
import blob.groups.ChannelGroups;
import blob.palette.PaletteEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A console's configuration: its channel groups (the main, mix and group buses among them), its
 * plug-in models, its colour palettes, its outputs and its option flags. The values are plain
 * defaults until the console's model sets its own.
 */
public class ConsoleConfig {
    /** Option flags by name. */
    public static class Options {
        public final Map<String, Boolean> flags = new HashMap<>();

        public boolean getFlag(String name, boolean defaultValue) {
            // An unset flag gives the caller's default.
            return flags.getOrDefault(name, defaultValue);
        }
    }

    public final ChannelGroups channels = new ChannelGroups();
    /**
     * These start as the group set's own groups; a console model may replace them.
     */
    public ChannelGroup mainStereo = channels.mains;
    /**
     * Main M takes the index right after the first main channel.
     */
    public ChannelGroup mainMono = new ChannelGroup("Main M", 6, channels.mains.offset + 1, 0);
    public ChannelGroup mixes = channels.buses;
    public ChannelGroup groups = channels.groupBuses;
    public final List<PluginModel> models = new ArrayList<>();
    /**
     * One palette of eight colours: colors(0) returns it, and any other index throws.
     */
    public PaletteEntry[][] palettes = {{
            new PaletteEntry("Off", 0x000000), new PaletteEntry("Red", 0xff0000),
            new PaletteEntry("Green", 0x00ff00), new PaletteEntry("Yellow", 0xffff00),
            new PaletteEntry("Blue", 0x0000ff), new PaletteEntry("Magenta", 0xff00ff),
            new PaletteEntry("Cyan", 0x00ffff), new PaletteEntry("White", 0xffffff)}};
    /**
     * One name for each of eight outputs.
     */
    public Object[] outputs = {"Out 1", "Out 2", "Out 3", "Out 4", "Out 5", "Out 6", "Out 7", "Out 8"};
    public final Options options = new Options();

    public PaletteEntry[] colors(int palette) {
        return palettes[palette];
    }

    public Options getOptions() {
        return options;
    }
}
