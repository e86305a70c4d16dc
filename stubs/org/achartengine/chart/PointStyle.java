/*
 * Stand-in for AChartEngine, which no registry here serves: only what ChartActivity calls, written
 * from those calls.
 */
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE exists here; AChartEngine defines more styles.
	 */
	CIRCLE
}
