package com.bumptech.glide.load;

import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of data that the resource will be decoded from.
 * @param <Z> The type of resource that will be decoded.
 */
public interface f_2<T, Z> {

    /**
     * a tells whether source can be decoded with options; b decodes it at width by height.
     */
    boolean a(T source, Options options) throws IOException;

    Resource<Z> b(T source, int width, int height, Options options) throws IOException;
}
