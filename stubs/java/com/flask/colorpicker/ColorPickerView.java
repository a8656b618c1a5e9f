// Stand-in for the flask colour picker library (ColorPickerView): a colour wheel, hue by angle and
// saturation by radius; a touch picks a colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint wheelPaint = new Paint(), markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[3];
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float c = w / 2f;
        wheelPaint.setShader(new ComposeShader(new SweepGradient(c, c, HUES, null),
                new RadialGradient(c, c, c, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP), PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = getWidth() / 2f;
        // One continuous gradient is drawn, whereas the library draws the wheel as separate dots
        // whose number is set by density and whose pattern depends on wheel type.
        canvas.drawCircle(c, c, c, wheelPaint);
        Color.colorToHSV(selectedColor, hsv);
        double angle = Math.toRadians(hsv[0]);
        canvas.drawCircle(c + (float) Math.cos(angle) * hsv[1] * c, c + (float) Math.sin(angle) * hsv[1] * c, 12, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float c = getWidth() / 2f, dx = event.getX() - c, dy = event.getY() - c;
        hsv[0] = (float) (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        hsv[1] = Math.min(1, (float) Math.hypot(dx, dy) / c);
        hsv[2] = 1;
        setSelectedColor(Color.HSVToColor(hsv));
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) listener.onColorSelected(selectedColor);
        return true;
    }
}
