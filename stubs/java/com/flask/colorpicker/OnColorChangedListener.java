// Replacement for the colour-picker library (not served): only what PaintBrush calls, written here.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
