// Stand-in for AChartEngine's org.achartengine.chart.PointStyle: the marker drawn at each point.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
