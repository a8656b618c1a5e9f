/*
 * All placement lives in one Matrix that maps bitmap coordinates to view coordinates. Drawing maps
 * the corners forward through it, and touch tests map through it in both directions, so handles
 * and hit areas follow any scale or rotation. A press picks delete, resize or drag in that order,
 * and later moves change the matrix until the press ends. The listener and the bitmap must both be
 * set before touches arrive or the view is first sized.
 */
package com.raltetec.tatoos.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.raltetec.tattoos.R;

/**
 * A canvas-sized view drawing one bitmap placed by a matrix. In edit it shows a frame, a delete
 * handle at the top-left corner and a resize/rotate handle at the bottom-right corner.
 */
public class StickerView extends View {
    /**
     * Side in pixels of the square hit and draw area centred on each handle corner.
     */
    private static final int HANDLE_SIZE = 48;
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private Bitmap bitmap;
    private final Bitmap deleteHandle, resizeHandle;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inEdit;
    private int mode = NONE;
    /**
     * lastX and lastY hold the previous drag point; lastDistance and lastAngle hold the previous
     * resize point's distance and angle from the mapped centre.
     */
    private float lastX, lastY, lastDistance, lastAngle;
    private StickerOperationListener operationListener;

    public interface StickerOperationListener {
        void onDelete();

        void onSelected(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeHandle = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The first size is the canvas size: the bitmap is centred there, scaled down to fit.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing, from 0x0, places the bitmap, so a later layout change keeps the
        // user's transform. Example: in a 1080x720 view a 2000x1000 bitmap gets scale min(1, 0.54,
        // 0.72) = 0.54, giving 1080x540 shifted by (0, 90). A smaller bitmap keeps scale 1.
        if (oldw != 0 || oldh != 0)
            return;
        float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    /**
     * Corners of the transformed bitmap: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private static RectF handleRect(float x, float y) {
        return new RectF(x - HANDLE_SIZE / 2f, y - HANDLE_SIZE / 2f, x + HANDLE_SIZE / 2f, y + HANDLE_SIZE / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit)
            return;
        float[] c = corners();
        // Joins each corner to the next; the modulo closes the frame, so i = 6 joins (c[6], c[7])
        // back to (c[0], c[1]).
        for (int i = 0; i < 8; i += 2)
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
        canvas.drawBitmap(deleteHandle, null, handleRect(c[0], c[1]), paint);
        canvas.drawBitmap(resizeHandle, null, handleRect(c[4], c[5]), paint);
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap coordinates, so the bounds test stays exact for a
        // rotated or scaled sticker.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private void rememberResize(float x, float y) {
        float[] centre = centre();
        lastDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
        lastAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested before the resize handle and the body, and only in
                // edit. It ends the press without starting any gesture.
                if (inEdit && handleRect(c[0], c[1]).contains(x, y)) {
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && handleRect(c[4], c[5]).contains(x, y)) {
                    mode = RESIZE;
                    rememberResize(x, y);
                } else if (onBitmap(x, y)) {
                    // A press on an unselected sticker reports selection first; every body press
                    // then raises it in the listener's order and in the view's own z-order.
                    if (!inEdit)
                        operationListener.onSelected(this);
                    operationListener.onBringToFront(this);
                    bringToFront();
                    mode = DRAG;
                    lastX = x;
                    lastY = y;
                } else {
                    // A press outside the sticker is not consumed, so it can reach the views
                    // underneath.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == RESIZE) {
                    // The centre is read before rememberResize replaces the last values. Example:
                    // dragging the handle from 100 px at 45° to 150 px at 60° scales by 1.5 and
                    // rotates by 15° around the centre.
                    float[] centre = centre();
                    float distance = lastDistance, angle = lastAngle;
                    rememberResize(x, y);
                    matrix.postScale(lastDistance / distance, lastDistance / distance, centre[0], centre[1]);
                    matrix.postRotate(lastAngle - angle, centre[0], centre[1]);
                }
                invalidate();
                // Moves are consumed only while a drag or resize is active.
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return mode != NONE;
    }
}
