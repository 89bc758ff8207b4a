// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer: chart style settings
// (accepted and unused, since the chart view draws nothing).
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * Every method here discards its arguments, unlike AChartEngine, whose renderer keeps these
 * settings and uses them when drawing the chart.
 */
public class XYMultipleSeriesRenderer {
    public void addSeriesRenderer(XYSeriesRenderer renderer) {
    }

    public void setAxesColor(int color) {
    }

    public void setLabelsColor(int color) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsPadding(float padding) {
    }

    public void setMargins(int[] margins) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setXLabels(int count) {
    }

    public void addXTextLabel(double x, String text) {
    }

    public void setXAxisMin(double min) {
    }

    public void setXAxisMax(double max) {
    }

    public void setYAxisMin(double min) {
    }

    public void setYAxisMax(double max) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setMarginsColor(int color) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setShowLabels(boolean show) {
    }
}
