// Stand-in for the LineColorPicker library (OnColorChangedListener): hears the colour picked in the line.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
