package blob.sections;

/**
 * How a parameter set places and sizes the sections of a range control: each section's offset
 * for a channel, and its scale in a display mode for a value.
 */
public interface SectionScaling {
    /**
     * Both methods take the channel, so a section may sit and scale differently on each channel.
     */
    int offset(Section section, int channel);

    float scale(int mode, Section section, int channel, float value);
}
