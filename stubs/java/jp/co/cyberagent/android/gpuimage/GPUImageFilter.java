// Stand-in for GPUImage, which renders through OpenGL ES (absent under Robolectric): the same calls, done on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** The plain filter: it hands back a copy of the image. */
public class GPUImageFilter {
    Bitmap apply(Bitmap image) {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
