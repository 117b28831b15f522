/*
 * Contract for converting a Glide resource of type Z into one of type R, given the load options.
 */
package app.transcode;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R> {

    Resource<R> transcode(Resource<Z> resource, Options options);
}
