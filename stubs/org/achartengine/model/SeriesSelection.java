/*
 * Stand-in for AChartEngine, which no registry here serves: only what ChartActivity calls, written
 * from those calls.
 */
package org.achartengine.model;

public class SeriesSelection {
	int seriesIndex;
	double value;

	/**
	 * Omits AChartEngine's point index and x value.
	 */
	public SeriesSelection(int seriesIndex, double value) {
		this.seriesIndex = seriesIndex;
		this.value = value;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public double getValue() {
		return value;
	}
}
