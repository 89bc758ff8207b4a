// Stand-in for AChartEngine's org.achartengine.model.XYSeries: a titled list of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();
    private double maxY = -Double.MAX_VALUE;

    public XYSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
        maxY = Math.max(maxY, y);
    }

    /** The largest y added (-Double.MAX_VALUE while empty). */
    public double getMaxY() {
        return maxY;
    }
}
