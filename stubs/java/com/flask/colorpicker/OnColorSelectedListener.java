// Stand-in for the flask colour picker library (OnColorSelectedListener): hears the colour picked on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
