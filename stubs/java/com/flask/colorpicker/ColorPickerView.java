/*
 * Stand-in for the colour picker library, which no registry here serves: a small working picker.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorChangeListener;

/**
 * A circle of density colour swatches, hues evenly spaced; the centre shows the selected colour
 * and its swatch, if any, is ringed. A tap on the circle selects the swatch nearest its angle.
 */
public class ColorPickerView extends View {

    /**
     * This stub defines only CIRCLE; the library's enum also has FLOWER.
     */
    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private ColorChangeListener listener;

    /**
     * Only the one-argument constructor exists here, so this view can't be inflated from XML,
     * unlike the library's, which also accepts an AttributeSet.
     */
    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    private int swatchColor(int index) {
        return Color.HSVToColor(new float[]{360f * index / density, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = resolveSize((int) (240 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float ring = radius * 0.75f;
        float swatch = (float) Math.min(radius * 0.2f, Math.PI * ring / density * 0.8f);
        for (int i = 0; i < density; i++) {
            double angle = 2 * Math.PI * i / density;
            float x = cx + (float) (ring * Math.cos(angle)), y = cy + (float) (ring * Math.sin(angle));
            if (swatchColor(i) == selectedColor) {
                paint.setColor(Color.DKGRAY);
                canvas.drawCircle(x, y, swatch * 1.25f, paint);
            }
            paint.setColor(swatchColor(i));
            canvas.drawCircle(x, y, swatch, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius * 0.3f + 2, paint);
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, radius * 0.3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f);
            int index = (int) Math.round(angle / (2 * Math.PI) * density);
            setSelectedColor(swatchColor((index % density + density) % density));
            if (listener != null) {
                listener.onColorChanged(selectedColor);
            }
        }
        return true;
    }
}
