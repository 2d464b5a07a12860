// Replacement for the colour-picker library (not served): only what PaintBrush calls, written here.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
