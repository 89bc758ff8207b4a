// Stand-in for AChartEngine's org.achartengine.ChartFactory: gives a plain view in place of a drawn chart.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context);
    }
}
