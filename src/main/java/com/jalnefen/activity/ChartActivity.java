/*
 * Shows the current user's weight history from Tempdata.weightlist either as a time chart of
 * weight and BMI or as a list where a long press deletes an entry. onCreate first derives the
 * Y-axis bounds from the list, then init wires the two toggle buttons and draws the chart.
 * chart_show records which view is visible, so each button acts only when it switches views. The
 * chart and the table adapter are rebuilt each time their view is shown. A deletion goes through
 * storage opened for Tempdata.name, and Tempdata.weightlist is then replaced by a fresh query.
 */
package com.jalnefen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnefen.dao.DeviceUtil;
import com.jalnefen.smcbalance.R;
import com.jalnefen.util.Tableadapter;
import com.jalnefen.util.Tempdata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartActivity extends Activity {
	LinearLayout chartview;
	RelativeLayout tableview;
	Button back;
	/**
	 * These start values cap the axis. getmaxweight takes the larger of 50 and every weight, then
	 * adds 5. getminbmi takes the smaller of 40 and every BMI, then subtracts 5. For example,
	 * weights 62.5 and 70 with BMIs 22 and 24 give an axis from 17 to 75.
	 */
	float maxweight=50,minbmi=40;
	Button showchart,showtable;
	private GraphicalView mChartView;
	Date lastDay;
	XYMultipleSeriesRenderer renderer;
	XYMultipleSeriesDataset dataset;
	DeviceUtil weightutil=new DeviceUtil(ChartActivity.this,Tempdata.name);
	ListView lv;
	Tableadapter ada;
	boolean chart_show=true;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chart);
        getmaxweight();
        getminbmi();
        init();
    }
    private void init(){
    	back=(Button) findViewById(R.id.chart_back);
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChartActivity.this.finish();
			}
    		
    	});
    	showchart=(Button) findViewById(R.id.btn_chart);
    	showchart.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Acts only when switching from the table. It swaps the button styles so the
    			// active one gets the round background and blue text, then rebuilds the chart.
    			if(!chart_show){
    				showtable.setBackgroundResource(R.drawable.round_pink);
    				showtable.setTextColor(Color.WHITE);
    				showchart.setBackgroundResource(R.drawable.round);
    				showchart.setTextColor(Color.rgb(68, 192, 252));
    				chartview.setVisibility(View.VISIBLE);
    				tableview.setVisibility(View.GONE);
    				initchart();
    				chart_show=true;
    			}
    		}
        });
    	showtable=(Button) findViewById(R.id.btn_table);
    	showtable.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			if(chart_show){
    				showchart.setBackgroundResource(R.drawable.round_pink);
    				showchart.setTextColor(Color.WHITE);
    				showtable.setBackgroundResource(R.drawable.round);
    				showtable.setTextColor(Color.rgb(68, 192, 252));
    				tableview.setVisibility(View.VISIBLE);
    				chartview.setVisibility(View.GONE);
    				inittable();
    				chart_show=false;
    			}
    		}
    	});
    	// chartview must be looked up before initchart runs, because initchart clears it and adds
    	// the chart view to it.
    	chartview=(LinearLayout) findViewById(R.id.chartview);
    	tableview=(RelativeLayout) findViewById(R.id.tableview);
    	initchart();
    }
    private void inittable() {
    	lv=(ListView) findViewById(R.id.table_lv);
    	lv.setDivider(new ColorDrawable(Color.rgb(204, 204, 204)));
    	lv.setDividerHeight(2);
    	// A new adapter is built over the current list each time the table is shown.
    	ada=new Tableadapter(ChartActivity.this,Tempdata.weightlist);
    	lv.setAdapter(ada);
    	lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final AlertDialog.Builder builder=new AlertDialog.Builder(ChartActivity.this);
				builder.setTitle("删除数据");
				builder.setMessage("确认删除这条数据吗");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
							// position indexes Tempdata.weightlist, the same list the adapter was
							// built over. The deletion is keyed by the entry's date string, and
							// the list is reloaded afterwards.
							weightutil.deleteweight(Tempdata.weightlist.get(position).getDate());
							Tempdata.weightlist=weightutil.queryAllWeightItem();
							ada.setdata(Tempdata.weightlist);
							ada.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				builder.show();
				// The long press is reported as not handled.
				return false;
			}
		});
    	
    }
    /**
     * Builds two series from the same list: weight at index 0 and BMI at index 1. Their renderers
     * are added in the same order, so weight is blue and BMI is pink, matching the indexes tested
     * in the click handler below.
     */
    private void initchart() {
    	renderer=new XYMultipleSeriesRenderer();
        dataset=new XYMultipleSeriesDataset();
        TimeSeries mtimeseries=new TimeSeries("weight");
        // Dates are stored as month-day only. SimpleDateFormat puts a missing year at 1970, so the
        // time axis orders entries by month and day alone. An entry whose date or number fails to
        // parse is skipped after its stack trace is printed.
        SimpleDateFormat formatter=new SimpleDateFormat("MM-dd");
        int k;
        for(k=0;k<Tempdata.weightlist.size();k++){
        	try {
           	 	mtimeseries.add(formatter.parse(Tempdata.weightlist.get(k).getDate()),
           	 			Double.parseDouble(Tempdata.weightlist.get(k).getWeight()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
        }
        dataset.addSeries(mtimeseries);
        TimeSeries mtimeseries2=new TimeSeries("BMI");
        for(k=0;k<Tempdata.weightlist.size();k++){
             try {
            	 mtimeseries2.add(formatter.parse(Tempdata.weightlist.get(k).getDate()),
            			 Double.parseDouble(Tempdata.weightlist.get(k).getBMI()));
 			} catch (NumberFormatException e) {
 				e.printStackTrace();
 			} catch (ParseException e) {
 				e.printStackTrace();
 			}
         }
        dataset.addSeries(mtimeseries2);
        XYSeriesRenderer xyRenderer=new XYSeriesRenderer();
        xyRenderer.setColor(Color.rgb(68, 192, 252));
        xyRenderer.setPointStyle(PointStyle.CIRCLE);
        xyRenderer.setPointStrokeWidth(3);
        renderer.addSeriesRenderer(xyRenderer);
        XYSeriesRenderer xyRenderer1=new XYSeriesRenderer();
        xyRenderer1.setColor(Color.rgb(253, 103, 132));
        xyRenderer1.setPointStyle(PointStyle.CIRCLE);
        xyRenderer1.setPointStrokeWidth(3);
        renderer.addSeriesRenderer(xyRenderer1);

        renderer.setMarginsColor(Color.WHITE);
        renderer.setShowGridY(false);
        renderer.setShowGridX(true);
        renderer.setClickEnabled(true);
        renderer.setZoomEnabled(false,false);
        renderer.setYLabels(20);
        renderer.setPanEnabled(true, false);
        renderer.setInitialRange(new double[]{0,5,0,10});       
		renderer.setLegendTextSize(20);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setLabelsTextSize(20);
		// Triples the tap tolerance that getCurrentSeriesAndPoint uses, so a tap near a point
		// still selects it.
		renderer.setSelectableBuffer(renderer.getSelectableBuffer()*3);
		try {
            // The first and last entries are taken as the earliest and latest. With no entries,
            // get(0) throws and the x range is left unset.
            Date date=formatter.parse(Tempdata.weightlist.get(0).getDate());
            Date lastdate=formatter.parse(Tempdata.weightlist.get(Tempdata.weightlist.size()-1).getDate());
            // pad the visible and pannable x range around the first and last entries (milliseconds)
           	renderer.setXAxisMin(date.getTime()-81300000L);
           	renderer.setXAxisMax(date.getTime()+325200000L);    
           	renderer.setPanLimits(new double[] {date.getTime()-81300000L, lastdate.getTime()+81300000L,0,1000});
        } catch (ParseException | IndexOutOfBoundsException e1) {
           	 e1.printStackTrace();
        }   	 
       // Both series share one Y axis: the top comes from the highest weight and the bottom from
       // the lowest BMI, so both lines fit on one scale.
       renderer.setYAxisMax(maxweight);
	   renderer.setYAxisMin(minbmi);
       // The previous chart view is removed first, so switching back and forth does not stack
       // charts.
       chartview.removeAllViews();
	   mChartView=ChartFactory.getTimeChartView(ChartActivity.this, dataset, renderer, "MM-dd");
	   mChartView.setBackgroundColor(Color.WHITE);	   	
	   mChartView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GraphicalView graphicalView = (GraphicalView) v;
	              SeriesSelection seriesSelection = graphicalView
	                            .getCurrentSeriesAndPoint();
	                  // getCurrentSeriesAndPoint is null when the tap lands near no point, and
	                  // then no toast is shown.
	                  if (seriesSelection != null) {
	                        if (seriesSelection.getSeriesIndex() == 0) {
	                             Toast.makeText(ChartActivity.this,
	                                       "体重=" + seriesSelection.getValue() + "kg",
	                                       Toast.LENGTH_SHORT).show();
	                        }
	                        if (seriesSelection.getSeriesIndex() == 1) {
	                            Toast.makeText(ChartActivity.this,
	                                      "BMI指数=" + seriesSelection.getValue(),
	                                      Toast.LENGTH_SHORT).show();
	                        }
	                  }
			}
		});
	   chartview.addView(mChartView);
    }
    /**
     * Each weight string must parse as a float. A value that does not parse throws here during
     * onCreate, since this loop has no catch.
     */
    void getmaxweight(){
    	for(int i=0;i<Tempdata.weightlist.size();i++){
    		if(Float.parseFloat(Tempdata.weightlist.get(i).getWeight())>maxweight){
    			maxweight=Float.parseFloat(Tempdata.weightlist.get(i).getWeight());
    		}
    	}
    	maxweight+=5;
    }
    void getminbmi() {
    	for(int i=0;i<Tempdata.weightlist.size();i++){
    		if(Float.parseFloat(Tempdata.weightlist.get(i).getBMI())<minbmi){
    			minbmi=Float.parseFloat(Tempdata.weightlist.get(i).getBMI());
    		}
    	}
    	minbmi-=5;
	}
    /**
     * Sets lastDay to one day before the first entry's month-day date. The list must be non-empty,
     * because get(0) is not guarded here.
     */
    void getmindate(){
    	SimpleDateFormat formatter=new SimpleDateFormat("MM-dd");
    	try {
			Date date=formatter.parse(Tempdata.weightlist.get(0).getDate());
			Calendar ca=Calendar.getInstance();
			ca.setTime(date);
			ca.add(Calendar.DAY_OF_MONTH, -1);
			lastDay=ca.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
    }
}
