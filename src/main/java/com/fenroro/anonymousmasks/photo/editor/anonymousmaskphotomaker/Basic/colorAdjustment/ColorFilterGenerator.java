package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.colorAdjustment;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour-matrix filters for the editor's adjust panel. Each value runs from -100 to 100, and 0
 * leaves the image as it is.
 */
public class ColorFilterGenerator {

    /** Adds value * 1.27 to red, green and blue. */
    public static ColorFilter adjustBrightness(int value) {
        float offset = clean(value) * 1.27f;
        return filter(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }

    /** Scales each channel around mid-grey by (100 + value) / 100. */
    public static ColorFilter adjustContrast(int value) {
        float scale = (100 + clean(value)) / 100f;
        float offset = 127.5f * (1 - scale);
        return filter(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    /** Saturation (100 + value) / 100: -100 gives grey, 100 doubles it. */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation((100 + clean(value)) / 100f);
        return new ColorMatrixColorFilter(matrix);
    }

    /** Exposure in stops: each channel is multiplied by 2^(value / 100). */
    public static ColorFilter adjustExposure(int value) {
        float scale = (float) Math.pow(2, clean(value) / 100f);
        return filter(new float[]{
                scale, 0, 0, 0, 0,
                0, scale, 0, 0, 0,
                0, 0, scale, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Turns the hue by value * 1.8 degrees around the grey axis (luminance kept). */
    public static ColorFilter adjustHue(int value) {
        double angle = Math.toRadians(clean(value) * 1.8f);
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return filter(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Tints toward the given colour: each channel is scaled by its share of the colour's
     * strongest channel, so white leaves the image as it is.
     */
    public static ColorFilter adjustTemperature(int r, int g, int b) {
        float max = Math.max(1, Math.max(r, Math.max(g, b)));
        return filter(new float[]{
                r / max, 0, 0, 0, 0,
                0, g / max, 0, 0, 0,
                0, 0, b / max, 0, 0,
                0, 0, 0, 1, 0});
    }

    private static float clean(int value) {
        return Math.max(-100, Math.min(100, value));
    }

    private static ColorFilter filter(float[] matrix) {
        return new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
