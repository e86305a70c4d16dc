/*
 * Stand-in for AChartEngine, which no registry here serves: only what ChartActivity calls, written
 * from those calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Points in the order added; x is the date in milliseconds.
 */
public class TimeSeries {
	String title;
	List<double[]> points = new ArrayList<double[]>();

	public TimeSeries(String title) {
		this.title = title;
	}

	public void add(Date x, double y) {
		points.add(new double[] { x.getTime(), y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
