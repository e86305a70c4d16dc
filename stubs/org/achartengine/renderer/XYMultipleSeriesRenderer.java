/*
 * Stand-in for AChartEngine, which no registry here serves: only what ChartActivity calls, written
 * from those calls.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the series renderers, the axis ranges and the selectable buffer (pixels); the setters
 * that only style labels, legend, grid, margins, pan and zoom do nothing.
 */
public class XYMultipleSeriesRenderer {
	List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	/**
	 * Ranges that are never set stay 0 in this stub, so both axes need setting before drawing;
	 * AChartEngine fits an unset range to the data.
	 */
	double xMin, xMax, yMin, yMax;
	int selectableBuffer = 15;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public double getXAxisMin() {
		return xMin;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}

	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public void setInitialRange(double[] range) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setMarginsColor(int color) {
	}

	public void setShowGridX(boolean show) {
	}

	public void setShowGridY(boolean show) {
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setYLabels(int count) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}
}
