/*
 * Transcoder for when no conversion is needed: it returns the given resource unchanged and ignores
 * the options. IDENTITY is a shared instance.
 */
package app.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {

    public static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<>();

    @Override
    public Resource<Z> transcode(Resource<Z> resource, Options options) {
        return resource;
    }
}
