/*
 * Scales a bitmap into a box with one factor for both sides, the smaller of the two ratios. For
 * example 1600x1200 into 800x800 gives min(0.5, 0.667) = 0.5 and so 800x600; each side stays at
 * least 1 pixel.
 */
package id.bhn.oke.fixedasset.util;

import android.graphics.Bitmap;

public class ScalingUtilities {

    public enum ScalingLogic {
        // The whole picture fits in the box, its aspect ratio kept.
        FIT
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float scale = Math.min((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
