/*
 * Stand-in for AChartEngine, which no registry here serves: only what ChartActivity calls, written
 * from those calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Draws each series as a line through its points, in its renderer's colour, scaled to the axis
 * ranges, and finds the point nearest to the last touch.
 */
public class GraphicalView extends View {
	XYMultipleSeriesDataset dataset;
	XYMultipleSeriesRenderer renderer;
	float touchX = -1, touchY = -1;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	float screenX(double x) {
		return (float) ((x - renderer.getXAxisMin()) / (renderer.getXAxisMax() - renderer.getXAxisMin()) * getWidth());
	}

	float screenY(double y) {
		return (float) (getHeight() - (y - renderer.getYAxisMin()) / (renderer.getYAxisMax() - renderer.getYAxisMin()) * getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			TimeSeries series = dataset.getSeriesAt(i);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			for (int k = 1; k < series.getItemCount(); k++) {
				// Draws only lines, unlike AChartEngine, which also draws axes, labels and point
				// markers.
				canvas.drawLine(screenX(series.getX(k - 1)), screenY(series.getY(k - 1)),
						screenX(series.getX(k)), screenY(series.getY(k)), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only records the touch, whereas AChartEngine also pans and zooms on touch when that is
		// enabled.
		touchX = event.getX();
		touchY = event.getY();
		return super.onTouchEvent(event);
	}

	/**
	 * The point nearest to the last touch within the selectable buffer, or null.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		SeriesSelection nearest = null;
		double best = renderer.getSelectableBuffer();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			TimeSeries series = dataset.getSeriesAt(i);
			for (int k = 0; k < series.getItemCount(); k++) {
				double distance = Math.hypot(screenX(series.getX(k)) - touchX, screenY(series.getY(k)) - touchY);
				if (distance <= best) {
					best = distance;
					nearest = new SeriesSelection(i, series.getY(k));
				}
			}
		}
		return nearest;
	}
}
