package blob.eq;

import blob.channels.Channel;
import blob.converters.ConverterProvider;

/**
 * The EQ model of a channel, whose choices the converter gives; the console model sets the PEQ
 * support where the console has it.
 */
public abstract class EqModelParam implements ConverterProvider {
    public final Channel host;
    public Object peqSupport;

    /**
     * peqSupport starts null and is set by the console model only where the console has PEQ
     * support.
     */
    protected EqModelParam(Channel host) {
        this.host = host;
    }
}
