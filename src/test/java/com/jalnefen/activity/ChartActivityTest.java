/*
 * Checks ChartActivity on a stored history: tapping the chart shows the point under the finger as
 * a toast, and a long press in the table deletes that day after a confirmation. Each test builds
 * the history with open() and reaches the chart through MainActivity's chart_show button, as a
 * user would.
 */
package com.jalnefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnefen.dao.DeviceUtil;
import com.jalnefen.smcbalance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The history 12-01 (60 kg, BMI 20.0) and 12-02 (62 kg, BMI 20.2): the y axis spans 15 to 67, and
 * the first day sits at a fifth of the x axis.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {
	/**
	 * The same name that Phone.start puts in Tempdata.name, so these records belong to the user
	 * the screens start on.
	 */
	DeviceUtil records = new DeviceUtil(RuntimeEnvironment.getApplication(), "测试用户");

	ChartActivity open() {
		records.addWeight("12-01", "60.0", "20.0");
		records.addWeight("12-02", "62.0", "20.2");
		// The records are stored before the start so that the main screen loads them.
		MainActivity main = Phone.start(true).get();
		main.findViewById(R.id.chart_show).performClick();
		// The chart is built from the intent MainActivity started, so it gets whatever that intent
		// carries.
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Phone.idle();
		return chart;
	}

	String tap(ChartActivity chart, float x, double y) {
		// Cleared first, so a null result means this tap raised no toast.
		ShadowToast.reset();
		View view = ((ViewGroup) chart.findViewById(R.id.chartview)).getChildAt(0);
		// x is a fraction of the width; y is a chart value mapped so that 67 is at the top and 15
		// at the bottom. So y = 60 lands 7/52 of the height down, and y = 20 lands 47/52 down.
		float px = x * view.getWidth(), py = (float) ((67 - y) / 52 * view.getHeight());
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same instant and the same point make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
		Phone.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void chartTapShowsThePoint() {
		ChartActivity chart = open();
		assertEquals("体重=60.0kg", tap(chart, 0.2f, 60));
		assertEquals("BMI指数=20.0", tap(chart, 0.2f, 20));
		// y = 40 lies between the BMI line and the weight line, on neither, so no toast appears.
		assertNull(tap(chart, 0.7f, 40));
		chart.findViewById(R.id.chart_back).performClick();
		assertTrue(chart.isFinishing());
	}

	@Test
	public void tableLongPressDeletesTheDay() {
		ChartActivity chart = open();
		chart.findViewById(R.id.btn_table).performClick();
		assertEquals(View.VISIBLE, chart.findViewById(R.id.tableview).getVisibility());
		ListView table = (ListView) chart.findViewById(R.id.table_lv);
		assertEquals(2, table.getAdapter().getCount());
		View row = table.getAdapter().getView(0, null, table);
		assertEquals("12-01", ((TextView) row.findViewById(R.id.lv_item_date)).getText().toString());
		assertEquals("60.0kg", ((TextView) row.findViewById(R.id.lv_item_weight)).getText().toString());
		// The listener is called directly with position 0, so each later call acts on whichever
		// day is first at that moment.
		table.getOnItemLongClickListener().onItemLongClick(table, row, 0, 0);
		assertEquals("确认删除这条数据吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		// Cancelling keeps both days.
		assertEquals(2, table.getAdapter().getCount());
		table.getOnItemLongClickListener().onItemLongClick(table, row, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals(1, table.getAdapter().getCount());
		assertEquals("12-02", records.queryAllWeightItem().get(0).getDate());
		chart.findViewById(R.id.btn_chart).performClick();
		Phone.idle();
		// With 12-01 gone, 12-02 is the first day and sits where 12-01 was.
		assertEquals("体重=62.0kg", tap(chart, 0.2f, 62));

		chart.findViewById(R.id.btn_table).performClick();
		table.getOnItemLongClickListener().onItemLongClick(table, row, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals(0, records.queryAllWeightItem().size());
		chart.findViewById(R.id.btn_chart).performClick();
		Phone.idle();
		assertNull(tap(chart, 0.2f, 62));
	}
}
