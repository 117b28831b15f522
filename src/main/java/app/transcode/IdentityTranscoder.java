package app.transcode;

import options.TranscodeOptions;

import resource.RecyclableResource;

/**
 * Passes the resource through untouched and does not recycle it.
 */
public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {

    /**
     * One shared instance; callers cast it to the type they need.
     */
    public static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<>();

    @Override
    public RecyclableResource<Z> transcode(RecyclableResource<Z> resource, TranscodeOptions options) {
        return resource;
    }
}
