/*
 * Extends Glide's RequestOptions so every chained setter returns AppRequestOptions instead of the
 * base type. Each override forwards to the parent and casts the result. Because the class is
 * final, the cast target is exact, and the cast holds as long as the parent returns this object or
 * a copy of the same runtime class.
 */
package com.velveto.dealer;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Subclass of {@link RequestOptions} whose overrides cast their results to this class.
 */
public final class AppRequestOptions extends RequestOptions {

    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean value) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
    }

    /**
     * Another name for apply(other): both forward to the parent's apply, which copies the options
     * set on other into this one.
     */
    public AppRequestOptions applyOptions(BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> o) {
        return (AppRequestOptions) super.apply(o);
    }

    /**
     * In Glide this also locks the options. After that, setters return a modified copy instead of
     * changing this instance.
     */
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class type) {
        return (AppRequestOptions) super.decode(type);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
        return (AppRequestOptions) super.diskCacheStrategy(value);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy value) {
        return (AppRequestOptions) super.downsample(value);
    }

    /**
     * Locks these options (super.lock) and returns this instance directly, with no cast.
     */
    @Override
    public AppRequestOptions lock() {
        super.lock();
        // No cast is needed because the receiver already has this class; the parent's return value
        // is discarded.
        return this;
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        // Width and height are the target size in pixels for the load.
        return (AppRequestOptions) super.override(width, height);
    }

    /**
     * super.transform marks the transformation as required (transform(value, true)).
     */
    @Override
    public AppRequestOptions transform(Transformation value) {
        return (AppRequestOptions) super.transform(value);
    }

    @Override
    public AppRequestOptions placeholder(Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    public AppRequestOptions priority(Priority value) {
        return (AppRequestOptions) super.priority(value);
    }

    @Override
    public AppRequestOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide rejects values outside 0 to 1 with IllegalArgumentException, so 1.5 throws and
        // 0.25 is kept.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean value) {
        return (AppRequestOptions) super.skipMemoryCache(value);
    }
}
