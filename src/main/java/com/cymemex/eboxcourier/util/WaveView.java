/*
 * Fills a circle with a sine-topped shape whose height follows percent, then strokes the circle's
 * outline over it. setPercent clamps the value and invalidates. onDraw rebuilds both reused Path
 * objects from the current size on every pass.
 */
package com.cymemex.eboxcourier.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cymemex.eboxcourier.R;

/**
 * A round "water" gauge: the circle is filled with a wave up to the given fraction.
 */
public class WaveView extends View {
    private float percent;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = getResources().getColor(R.color.theme);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(color);
        wavePaint.setStyle(Paint.Style.FILL);
        // The wave uses the theme colour at alpha 160 of 255; the border is the same colour, 3 dp
        // wide.
        wavePaint.setColor(Color.argb(160, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * @param percent filled fraction, 0 to 1; values outside are clamped
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // The stroke width is subtracted so the border stays inside the view; a view too small for
        // a positive radius draws nothing.
        float r = Math.min(w, h) / 2 - borderPaint.getStrokeWidth();
        if (r <= 0) return;
        float cx = w / 2, cy = h / 2;
        circle.reset();
        circle.addCircle(cx, cy, r, Path.Direction.CW);

        // percent 0 puts the level at the circle's bottom and 1 at its top: with cy 150 and r 100,
        // 0.25 gives 150 + 100 - 50 = 200.
        float level = cy + r - 2 * r * percent;
        float amplitude = r / 12;
        wave.reset();
        wave.moveTo(cx - r, level);
        // One full sine period spans the diameter, sampled every 2 px with amplitude r/12, and the
        // shape is then closed along the bottom.
        for (float x = cx - r; x <= cx + r; x += 2) {
            wave.lineTo(x, level + amplitude * (float) Math.sin((x - cx + r) / r * 2 * Math.PI));
        }
        wave.lineTo(cx + r, cy + r);
        wave.lineTo(cx - r, cy + r);
        wave.close();

        canvas.save();
        // Clipping trims the wave's square bottom corners to the circle; restore comes before the
        // stroke so the border is not clipped.
        canvas.clipPath(circle);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawPath(circle, borderPaint);
    }
}
