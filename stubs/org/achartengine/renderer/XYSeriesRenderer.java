// Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer: style settings of one series (unused).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    public void setColor(int color) {
    }

    public void setPointStyle(PointStyle style) {
    }

    public void setFillPoints(boolean fill) {
    }
}
