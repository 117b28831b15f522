/*
 * Value holder for a group channel change log query: a custom type filter and the empty and frozen
 * inclusion flags.
 */
package com.sendbird.android;

import java.util.List;

public class GroupChannelChangeLogsParams {

    public List<String> customTypes;

    public boolean includeEmpty;

    public boolean includeFrozen;


    public GroupChannelChangeLogsParams(List<String> customTypes, boolean includeEmpty, boolean includeFrozen) {
        this.customTypes = customTypes;
        this.includeEmpty = includeEmpty;
        this.includeFrozen = includeFrozen;
    }

    /**
     * Builds a new instance instead of calling super.clone, so CloneNotSupportedException is never
     * thrown; the copy shares the same customTypes list object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return new GroupChannelChangeLogsParams(this.customTypes, this.includeEmpty, this.includeFrozen);
    }

    @Override
    public String toString() {
        return "GroupChannelChangeLogsParams{" +
                "customTypes=" + customTypes +
                ", includeEmpty=" + includeEmpty +
                ", includeFrozen=" + includeFrozen +
                '}';
    }
}
