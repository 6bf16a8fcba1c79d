/*
 * Parameter id set sharing the on id 4096 with ParamIds, with source 4097 and filter 4098.
 */
package blob.dynamics;

import blob.paramids.ParamIdSet;

public final class SideChainParamIds extends ParamIdSet {
    @Override
    public final int onId() {
        return 4096;
    }

    @Override
    public final int sourceId() {
        return 4097;
    }

    @Override
    public final int filterId() {
        return 4098;
    }
}
