/*
 * Transcoder that turns a Glide bitmap resource into a byte resource by compressing the bitmap as
 * JPEG at quality 100 into an in-memory stream.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public class BitmapEncoder implements ResourceTranscoder<Bitmap, byte[]> {

    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        resource.get().compress(format, quality, outputStream);
        // The bitmap resource is recycled once its bytes are written, so callers must not use it
        // afterwards.
        resource.recycle();
        return new BytesResource(outputStream.toByteArray());
    }
}
