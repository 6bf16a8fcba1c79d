/*
 * Fixed ids for a parameter id set: on 4096, source 4100, and -1 as filter id.
 */
package blob.dynamics;

import blob.paramids.ParamIdSet;

public final class ParamIds extends ParamIdSet {
    @Override
    public final int onId() {
        return 4096;
    }

    @Override
    public final int sourceId() {
        return 4100;
    }

    @Override
    public final int filterId() {
        return -1;
    }
}
