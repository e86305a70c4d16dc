/*
 * Section is a custom View that draws a 300 dp pie. The pie is split into five coloured sectors
 * whose borders come from the stored height. setheight stores a new height and calls invalidate,
 * so onDraw recomputes the border angles and redraws. Dp2Px is a static helper that converts dp to
 * pixels and is also used by the popup.
 */
package com.jalnefen.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Section extends View {
	Paint mPaint;
	/**
	 * This is the height in metres, squared in onDraw; 1.75 is the default.
	 */
	float height = 1.75f;
	Context context;

	public Section(Context context) {
		super(context, null);
		this.context = context;
	}

	public Section(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
	}

	public Section(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Each border is height² times a factor, taken as a share of 150 and mapped onto 360°. The
		// -90 moves zero from 3 o'clock to 12 o'clock. For 1.75: 3.0625 × 14 / 150 × 360 - 90 ≈
		// 12.9°.
		float degree_edge = ((height * height * 14) / 150) * 360 - 90;
		float degree_stan = ((height * height * 19) / 150) * 360 - 90;
		float degree2 = ((height * height * 25) / 150) * 360 - 90;
		float degree3 = ((height * height * 30) / 150) * 360 - 90;
		System.out.println(degree_edge + " " + degree_stan + " " + degree2
				+ " " + degree3);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setAlpha(255);

		RectF rect = new RectF(0, 0, Dp2Px(context, 300), Dp2Px(context, 300));
		mPaint.setColor(Color.rgb(68, 192, 252));
		// Canvas angles run clockwise from 3 o'clock, so 270 is the top of the circle.
		canvas.drawArc(rect, 270, 270 + degree_edge, true, mPaint);
		mPaint.setColor(Color.rgb(253, 103, 132));
		canvas.drawArc(rect, degree_edge, degree_stan - degree_edge, true,
				mPaint);
		mPaint.setColor(Color.rgb(84, 218, 107));
		canvas.drawArc(rect, degree_stan, degree2 - degree_stan, true, mPaint);
		mPaint.setColor(Color.rgb(253, 201, 40));
		canvas.drawArc(rect, degree2, degree3 - degree2, true, mPaint);
		mPaint.setColor(Color.rgb(253, 119, 58));
		canvas.drawArc(rect, degree3, 360 - degree3 - 90, true, mPaint);

	}

	public static float Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 makes the later int cast round the value instead of truncating it. For
		// example, 140 dp at density 2 gives 280.5, which becomes 280.
		return dp * scale + 0.5f;
	}

	public void setheight(float height) {
		this.height = height;
		invalidate();
	}

}
