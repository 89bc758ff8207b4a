/*
 * Draws a small line chart of sample points. The constructors set up a blue paint and create seven
 * points. Each draw spaces the x range 0 to 24 across the view width, labels every point, adds a
 * tick and dot for each one except x 0, and joins them all with a stroked path.
 */
package com.cymemex.eboxcourier.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.cymemex.eboxcourier.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleChartView extends View {
    Paint paint;
    int chartHeight;
    int chartWidth = -1;
    float rate;
    List<Point> points;
    Path path;
    float labelWidth;

    public SimpleChartView(Context context) {
        super(context);
        init();
    }

    public SimpleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_default));
        // The label width is the left margin where the y axis sits, and onDraw subtracts it twice
        // from the canvas width.
        labelWidth = paint.measureText("数量");
        generateData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = canvas.getWidth();
        // The cast applies before dividing by 24, so a 1080-pixel canvas with a 50-pixel label
        // gives 980 / 24 = 40 pixels per x unit.
        w = (int) (w - 2 * labelWidth)/24;

        // the x axis is drawn at a fixed y of 400
        canvas.drawText("数量", 0, paint.getTextSize(), paint);
        canvas.drawLine(labelWidth, paint.getTextSize(), labelWidth, 400, paint);

        String text;
        float textWidth;
        float x = 0;
        float y = 400 + paint.getTextSize();
        for(Point p : points) {
            x = labelWidth + p.x * w;
            text = String.valueOf(p.x);
            textWidth = paint.measureText(text);
            canvas.drawText(text, x-textWidth/2, y, paint);
            // The point at x 0 lies on the y axis, so it gets a label but no tick or dot.
            if(p.x != 0) {
                canvas.drawLine(x, 400, x, 390, paint);
                canvas.drawCircle(x, 400 - p.y, 5, paint);
            }
        }
        // x still holds the last point's position, so the axis ends there; with the example
        // spacing, x 24 lands at 50 + 960 = 1010.
        canvas.drawLine(labelWidth, 400, x, 400, paint);

        Path path = new Path();
        // Needs at least one point; generateData always makes seven.
        Point p = points.get(0);
        x = labelWidth + p.x * w;
        path.moveTo(x, 400 - p.y);
        int size = points.size();
        for(int i = 1; i < size; i++) {
            p = points.get(i);
            x = labelWidth + p.x * w;
            path.lineTo(x, 400 - p.y);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL); // the next draw's text and points are filled again
    }

    void formateData(Canvas canvas) {
        if(chartWidth == -1) {
            chartWidth = canvas.getWidth();
            float maxY = getMaxY() / 0.618f;
            rate = chartHeight / maxY;

            float textSize = chartHeight;
        }
    }

    /**
     * Returns the largest y, or 0 when the list is empty or no y is positive.
     */
    int getMaxY() {
        int value = 0;
        int size = points.size();
        for(int i = 0; i < size; i++) {
            Point p = points.get(i);
            if(p.y > value) {
                value = p.y;
            }
        }
        return value;
    }

    void generateData() {
        points = new ArrayList<Point>();
        for(int i = 0; i < 7; i++) {
            // x steps by 4 from 0 to 24, and y is i*77 mod 200, giving 0, 77, 154, 31, 108, 185,
            // 62.
            Point p = new Point(i*4, (i*77)%200);
            points.add(p);
        }
    }
}
