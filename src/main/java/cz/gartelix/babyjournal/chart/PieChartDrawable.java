/*
 * Draws a pie of equal slices into the largest square centred on the canvas, one slice per colour
 * and in list order. Each slice spans 360 divided by the number of colours and starts where the
 * previous one ended, beginning at angle zero. Alpha and colour filter requests are ignored.
 */
package cz.gartelix.babyjournal.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

public class PieChartDrawable extends Drawable {
    private final Context context;
    private final List<Integer> colors;
    private final Paint paint;

    public PieChartDrawable(Context context, List<Integer> colors) {
        this.context = context;
        this.colors = colors;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        final float size = Math.min(width, height);
        // For a 200x100 canvas, size is 100, so the oval runs from (50,0) to (150,100), a circle
        // centred on the canvas.
        final RectF oval = new RectF(width / 2 - size / 2, height / 2 - size / 2, width / 2 + size / 2, height / 2 + size / 2);
        // Four colours give 90-degree slices; with an empty list the loop never runs, so nothing is
        // drawn.
        final float step = 360.0f / colors.size();
        float startAngle = 0.0f;


        for (Integer color :
                colors) {
            paint.setColor(color);
            // Passing true for useCenter joins the arc ends to the centre, so each call fills a
            // wedge rather than a curved segment.
            canvas.drawArc(oval, startAngle, step, true, paint);
            startAngle += step;
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
