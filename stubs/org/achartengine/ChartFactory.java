/*
 * Stand-in for AChartEngine, which no registry here serves: only what ChartActivity calls, written
 * from those calls.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	/**
	 * The date format only styles the axis labels, which this stand-in does not draw.
	 */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// This stub skips AChartEngine's check that both hold the same number of series.
		return new GraphicalView(context, dataset, renderer);
	}
}
