/*
 * Sidechain filter that also lists which channels can feed it: a mode list maps each channel group
 * to a slot and offset, and each available channel gets a code with the slot in the high bits and
 * its position in the low ones. getParamDescriptors and getSelectedIndex both rebuild that list,
 * which needs layout set first. process handles the sidechain port at index 2 itself and defers
 * every other index to FilterBase.
 */
package blob.dynamics;

import blob.audio.AudioContext;
import blob.captions.Caption;
import blob.channels.Channel;
import blob.converters.ConverterProvider;
import blob.filters.FilterBase;
import blob.groups.ChannelGroup;
import blob.lists.ChannelLists;
import blob.model.ChannelModel;
import blob.options.Choice;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.ports.Port;
import blob.ports.PortHost;
import blob.ports.PortMixer;
import blob.ports.PortSet;
import blob.scaling.ValueScaling;
import blob.sources.SourceLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FilterSection extends FilterBase implements ConverterProvider {
    private final Channel host;
    private final ChannelLists<? extends ChannelModel> sourceLists;
    /**
     * Must be assigned before getParamDescriptors or getSelectedIndex run, since buildModeList
     * reads its slot count.
     */
    public SourceLayout layout;

	public FilterSection(PortHost h, Channel host, ChannelLists<? extends ChannelModel> sourceLists) {
        super(h);
		this.host = host;
        this.sourceLists = sourceLists;
	}

	@Override
	public final void attach(PortSet info) {
		super.attach(info);
		// The third port of the set becomes the sidechain port that process reads for index 2, so
		// attach must run before process.
		sideChain = info.ports()[2];
	}

    protected static final class ModeEntry {
        public final ChannelGroup group;
        public final int slot, offset;

        ModeEntry(ChannelGroup group, int slot, int offset) {
            this.group = group;
            this.slot = slot;
            this.offset = offset;
        }

        /**
         * Example: slot 8, offset 16 and pos 2 give (8 << 8) | 18 = 2066; the low byte holds pos +
         * offset only while that sum stays below 256.
         */
        public final int code(int pos) {
            return (slot << 8) | (pos + offset);
        }
    }

    private List<ModeEntry> buildModeList() {
        List<ModeEntry> list = new ArrayList<>();

        list.add(new ModeEntry(sourceLists.groups.inputs, 1, 0));
        list.add(new ModeEntry(sourceLists.groups.stereoInputs, 2, 0));
        list.add(new ModeEntry(sourceLists.groups.returns, 3, 0));
        list.add(new ModeEntry(sourceLists.groups.auxes, 4, 0));
        list.add(new ModeEntry(sourceLists.groups.fxSends, 5, 0));

        int offset = 0;
        list.add(new ModeEntry(sourceLists.groups.buses, 8, offset));
        // Buses, group buses and mains share slot 8: buses take twice their count, so with 16
        // buses group buses start at offset 32, and mains start after the group buses.
        offset += (sourceLists.groups.buses.size << 1);

        list.add(new ModeEntry(sourceLists.groups.groupBuses, 8, offset));
        offset += sourceLists.groups.groupBuses.size;

        list.add(new ModeEntry(sourceLists.groups.mains, 8, offset));

        // Matrix and monitor slots are shifted by the slot count of layout, so layout must
        // be set before this is called.
        offset = layout.slotCount();
        // With a slot count of 4, matrices get slot 13 and monitors slot 14.
        list.add(new ModeEntry(sourceLists.groups.matrices, offset + 9, 0));
        list.add(new ModeEntry(sourceLists.groups.monitors, offset + 10, 0));

        return list;
    }

    @Override
   	public final ValueScaling getConverter() {
       	return new SlopeSpec("Modes", new SlopeOption[]{new SlopeOption("Hi/Lo", 0, 0), new SlopeOption("Notch", 1, 1)});
   	}

    @Override
    public final Choice<Caption>[] getParamDescriptors()     {
        // build list of choices dynamically
        final List<Choice> list = new ArrayList<>();

        // With no host, a Self choice with code 0 comes first.
        if (host == null) list.add(Choice.of(new Caption.Text("Self"), 0));

        for (ModeEntry entry : buildModeList()) {
            final List<?> sources = sourceLists.channelsOf(entry.group);
            for (int i = 0; i < sources.size(); i++) {
                final Channel item = (Channel) sources.get(i);
                // Unavailable channels are skipped, but i still advances, so each code keeps the
                // channel's position within its group.
                if (item.isAvailable()) {
                    final Choice<?> descriptor = Choice.of(item, entry.code(i));

                    // sources of the current channel go to the top of the list
                    if (item == host) list.add(0, descriptor);
                    else list.add(descriptor);
                }
            }
        }
        return (Choice<Caption>[]) list.toArray(new Choice[0]);
    }

    public final int getSelectedIndex() {
        // Returns a code, not a list index: the first entry whose group is the host's yields the
        // code for host index minus group offset; no host or no match gives 0.
        if (host == null) return 0;

        for (ModeEntry entry : buildModeList()) {
            if (host.info.group == entry.group) return entry.code(host.info.index - entry.group.offset);
        }
        return 0;
    }

    /*package*/ Port sideChain;

   	@Override
  	public final boolean process(AudioContext ctrl, float[] buffer, Port port, int index, boolean addToBuffer) {
        // When the sidechain's enable is off, the buffer is zeroed and false returned; otherwise
        // the sidechain is mixed into the buffer and the active param's value returned.
        if (index == 2) {
            if (!sideChain.enabledParam().getValue()) {
                Arrays.fill(buffer, 0);
                return false;
            } else {
                PortMixer.mix(sideChain, ctrl, buffer, index, this);
                return activeParam().getValue();
            }
        }
    	return super.process(ctrl, buffer, port, index, addToBuffer);
    }

    @Override
    public final int portType(Port port, int param) {
        if (param == 2) return 6;
        return super.portType(port, param);
    }

    @Override
    public final float defaultLevel(int param, int channel) {
        if ((param == 6)) return 25;
        return super.defaultLevel(param, channel);
    }
}
