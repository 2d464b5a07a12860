// Stand-in for GPUImage, which renders through OpenGL ES (absent under Robolectric): the same calls, done on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Recolours through a 512x512 lookup image of 8x8 tiles, each 64x64: blue picks the tile (two
 * neighbouring tiles blended), red the column and green the row inside it. Alpha is kept.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap lookup;

    public void setBitmap(Bitmap bitmap) {
        lookup = bitmap;
    }

    @Override
    Bitmap apply(Bitmap image) {
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] table = new int[512 * 512];
        Bitmap lut = lookup.getWidth() == 512 && lookup.getHeight() == 512 ? lookup : Bitmap.createScaledBitmap(lookup, 512, 512, false);
        lut.getPixels(table, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float blue = Color.blue(p) * 63f / 255f;
            int low = (int) Math.floor(blue), high = (int) Math.ceil(blue);
            float f = blue - low;
            int x = Math.round(Color.red(p) * 63f / 255f), y = Math.round(Color.green(p) * 63f / 255f);
            int c1 = table[((low / 8) * 64 + y) * 512 + (low % 8) * 64 + x];
            int c2 = table[((high / 8) * 64 + y) * 512 + (high % 8) * 64 + x];
            pixels[i] = Color.argb(Color.alpha(p),
                    Math.round(Color.red(c1) + (Color.red(c2) - Color.red(c1)) * f),
                    Math.round(Color.green(c1) + (Color.green(c2) - Color.green(c1)) * f),
                    Math.round(Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * f));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
