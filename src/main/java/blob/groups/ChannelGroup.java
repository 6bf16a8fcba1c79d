package blob.groups;

/**
 * A contiguous range of a console's channels of one type: its name, its type code, the index of
 * its first channel among all channels, its size, and whether the console has it.
 */
public class ChannelGroup {
    public String name;
    public int type, offset, size;
    public boolean enabled = true;

    public ChannelGroup(String name, int type, int offset, int size) {
        this.name = name;
        this.type = type;
        this.offset = offset;
        this.size = size;
    }
}
