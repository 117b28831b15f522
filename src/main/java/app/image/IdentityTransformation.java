/*
 * A Glide transformation that returns its input resource untouched for any output size; one shared
 * instance is kept in IDENTITY.
 */
package app.image;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

// 不做任何变换、原样返回资源的图片变换
public final class IdentityTransformation<T> implements Transformation<T> {
    // 共享实例
    public static final Transformation<?> IDENTITY = new IdentityTransformation<>();

    /**
     * Adds no bytes to the digest, so this transformation leaves the disk cache key unchanged.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest m) {
        // 不处理
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }
}
