/*
 * Stand-in for AChartEngine, which no registry here serves: only what ChartActivity calls, written
 * from those calls.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Keeps the series' colour; the point style only styles.
 */
public class XYSeriesRenderer {
	int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setPointStrokeWidth(float width) {
	}
}
