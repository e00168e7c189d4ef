// Stand-in for MPAndroidChart 2.x (PhilJay, not on the registries): LineChart, a View that draws each data set's line in its
// colour over the x labels, with the left axis labels and the description; saveToGallery writes the drawn chart as
// JPEG DCIM/<name>.jpg. Only the members the graphs screen calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * In this stub the view handles no touch input, unlike MPAndroidChart's LineChart, which supports
 * dragging, zooming and highlighting values by touch.
 */
public class LineChart extends View {
    private LineData data;
    private String description = "Description";
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) { this(context, null); }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.DKGRAY);
        descPaint.setTextSize(9 * density);
        descPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setData(LineData data) { this.data = data; invalidate(); }
    public LineData getData() { return data; }
    public void clear() { data = null; invalidate(); }
    public void notifyDataSetChanged() { invalidate(); }
    /** Without data or with no entry in any data set. */
    public boolean isEmpty() { return data == null || data.getYValCount() <= 0; }
    /** No animation here: the chart is drawn at once. */
    public void animateX(int durationMillis) { invalidate(); }
    public void setDescription(String desc) { description = desc; invalidate(); }
    /** Size in dp, clamped to 6..16. */
    public void setDescriptionTextSize(float size) {
        descPaint.setTextSize(Math.max(6f, Math.min(16f, size)) * getResources().getDisplayMetrics().density);
    }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawText(description, w - 4, h - 4, descPaint);
        if (isEmpty()) {
            canvas.drawText("No chart data available.", 4, h / 2f, textPaint);
            return;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        int count = Math.max(2, data.getXVals().size());
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        if (max - min < axisLeft.getGranularity()) { min -= axisLeft.getGranularity(); max += axisLeft.getGranularity(); }
        float text = textPaint.getTextSize();
        float left = axisLeft.isEnabled() ? textPaint.measureText(axisLeft.getFormattedLabel(max)) + 8 : 4;
        float right = w - (axisRight.isEnabled() ? textPaint.measureText(axisRight.getFormattedLabel(max)) + 8 : 4);
        float top = text, bottom = h - 2 * text - 8;
        float stepX = (right - left) / (count - 1), scaleY = (bottom - top) / (max - min);
        // x labels (and grid lines) at a spacing that keeps them apart
        float labelWidth = textPaint.measureText("00y00m ") + xAxis.getSpaceBetweenLabels() * textPaint.measureText("0");
        int modulus = Math.max(1, (int) Math.ceil(labelWidth / Math.max(1f, stepX)));
        for (int i = 0; i < data.getXVals().size(); i += modulus) {
            float x = left + i * stepX;
            canvas.drawText(data.getXVals().get(i), x, bottom + text + 4, textPaint);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, top, x, bottom, textPaint);
        }
        if (axisLeft.isEnabled()) {
            canvas.drawText(axisLeft.getFormattedLabel(max), 2, top + text, textPaint);
            canvas.drawText(axisLeft.getFormattedLabel(min), 2, bottom, textPaint);
        }
        for (LineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            Path path = new Path();
            for (int i = 0; i < set.getYVals().size(); i++) {
                Entry e = set.getYVals().get(i);
                float x = left + e.getXIndex() * stepX, y = bottom - (e.getVal() - min) * scaleY;
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
                if (set.isDrawValuesEnabled()) canvas.drawText(String.valueOf(e.getVal()), x, y - 6, textPaint);
            }
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Draws the chart on a white background and writes it as a JPEG file DCIM/&lt;fileName&gt;.jpg on the
     * external storage. Returns whether the file was written.
     */
    public boolean saveToGallery(String fileName, int quality) {
        if (quality < 0 || quality > 100) quality = 50;
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        // Only the JPEG file is written. MPAndroidChart's saveToGallery also registers the image
        // with the media store and bases its result on that insert.
        try (OutputStream out = new FileOutputStream(new File(dir, fileName + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
