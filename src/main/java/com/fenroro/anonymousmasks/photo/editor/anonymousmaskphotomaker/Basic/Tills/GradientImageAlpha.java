/*
 * Shows a bitmap that fades out toward its bottom-right corner. Every route to setting an image
 * ends in inputBitmap, which builds a shader that scales the bitmap by a gradient's alpha. onDraw
 * then paints a rectangle the size of the bitmap with that shader, instead of the ImageView's
 * normal drawing.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GradientImageAlpha extends ImageView {

    private Paint paint;
    private Bitmap bitmap;

    public GradientImageAlpha(Context context) {
        super(context);
        init();
    }

    public GradientImageAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientImageAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
    }

    /**
     * bmp must not be null, because its width and height are read at once.
     */
    public void inputBitmap(Bitmap bmp){
        this.bitmap = bmp;
        // Diagonal gradient from opaque to transparent white, used as an alpha mask over the bitmap
        final LinearGradient backGradient = new LinearGradient(0, 0, bitmap.getWidth(), bitmap.getHeight(),
                0xffffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        final BitmapShader bitmapShader = new BitmapShader( bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP  );

        // SRC_IN scales the bitmap (source) by the gradient's (destination) alpha, so a pixel
        // halfway along the diagonal is drawn at about half opacity.
        paint.setShader(new ComposeShader(backGradient, bitmapShader, PorterDuff.Mode.SRC_IN));

        // Requests a redraw so onDraw uses the new shader.
        invalidate();

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        inputBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a bitmap has been given. super.onDraw is not called, so a
        // drawable set by other means never appears.
        if ( bitmap != null )
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
    }
}
