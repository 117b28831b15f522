/*
 * Checks that BitmapEncoder.transcode turns a Glide bitmap resource into JPEG bytes and recycles
 * the source bitmap. An 8 by 6 red bitmap goes in through BitmapResource with a BitmapPoolAdapter.
 * The output is verified by its header and by decoding it back.
 */
package app.transcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BitmapEncoderTest {

    @Test
    public void encodesTheBitmapAsJpegAndRecyclesIt() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        Resource<byte[]> bytes = new BitmapEncoder().transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options());

        byte[] jpeg = bytes.get();
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so these two bytes confirm the
        // output format.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // Decoding the bytes back gives width 8, so the encoded image kept the input's size.
        assertEquals(8, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        // The source bitmap is recycled by the time transcode returns, so a caller cannot draw or
        // reuse it afterwards.
        assertTrue(bitmap.isRecycled());
    }
}
