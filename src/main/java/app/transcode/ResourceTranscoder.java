package app.transcode;

import options.TranscodeOptions;

import resource.RecyclableResource;

/**
 * Turns a resource of type Z into one of type R; an implementation may return the input itself.
 */
public interface ResourceTranscoder<Z, R> {

    RecyclableResource<R> transcode(RecyclableResource<Z> resource, TranscodeOptions options);
}
