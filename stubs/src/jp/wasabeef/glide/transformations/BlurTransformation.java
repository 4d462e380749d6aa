// Stand-in for glide-transformations (jp.wasabeef.glide.transformations), which no registry
// serves in the version the app was written for; only the constructor the app calls, over the
// served Glide 4.9 API.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the image by radius px: the image is scaled down so the blur stays cheap, box-blurred
 * three times (close to a Gaussian blur) and drawn back at full size.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation";
    /** The largest blur radius applied to the scaled-down image. */
    private static final int MAX_SMALL_RADIUS = 25;

    private final float radius;

    public BlurTransformation(Context context, float radius) {
        // The context is ignored. The library's constructor of this form keeps it for its own
        // blur, with a down-sampling of 1, while this stub blurs the pixel array in plain Java and
        // never needs it.
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The sampling here is derived from the radius, unlike the library's fixed 1 for this
        // constructor. For example, radius 60 gives sampling ceil(60/25) = 3 and a small radius of
        // round(60/3) = 20; radius 10 gives sampling 1 and the radius stays 10.
        int sampling = Math.max(1, (int) Math.ceil(radius / MAX_SMALL_RADIUS));
        int smallWidth = Math.max(1, width / sampling);
        int smallHeight = Math.max(1, height / sampling);
        int smallRadius = Math.max(1, Math.round(radius / sampling));

        Bitmap small = pool.get(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[smallWidth * smallHeight];
        small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, smallWidth, smallHeight, smallRadius, true);
            boxBlur(pixels, smallWidth, smallHeight, smallRadius, false);
        }
        small.setPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas out = new Canvas(result);
        out.scale((float) width / smallWidth, (float) height / smallHeight);
        out.drawBitmap(small, 0, 0, paint);
        pool.put(small);
        return result;
    }

    /** One running-average pass along rows (horizontal) or columns, each channel on its own. */
    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) line[i] = px[horizontal ? l * w + i : i * w + l];
            long a = 0, rd = 0, g = 0, b = 0;
            int window = 2 * r + 1;
            for (int i = -r; i <= r; i++) {
                int c = line[Math.max(0, Math.min(length - 1, i))];
                a += c >>> 24; rd += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                int value = (int) (a / window) << 24 | (int) (rd / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                px[horizontal ? l * w + i : i * w + l] = value;
                int outC = line[Math.max(0, i - r)];
                int inC = line[Math.min(length - 1, i + r + 1)];
                a += (inC >>> 24) - (outC >>> 24);
                rd += ((inC >> 16) & 0xFF) - ((outC >> 16) & 0xFF);
                g += ((inC >> 8) & 0xFF) - ((outC >> 8) & 0xFF);
                b += (inC & 0xFF) - (outC & 0xFF);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + (int) (radius * 1000);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
