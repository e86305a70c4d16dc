/*
 * Tableadapter adapts a list of weight records to table rows. Each row shows the record's date,
 * its weight with a "kg" suffix, and its BMI text.
 */
package com.jalnefen.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnefen.dao.Weightdata;
import com.jalnefen.smcbalance.R;

import java.util.List;

public class Tableadapter extends BaseAdapter {
	LayoutInflater li;
	List<Weightdata> weightlist;

	/**
	 * Only the reference is swapped here. The ListView shows the new rows after
	 * notifyDataSetChanged or on its next layout pass.
	 */
	public void setdata(List<Weightdata> list) {
		this.weightlist = list;
	}

	/**
	 * list must be non-null, because size() is called on it right away.
	 */
	public Tableadapter(Context context, List<Weightdata> list) {
		li = LayoutInflater.from(context);
		this.weightlist = list;
		System.out.println(weightlist.size());

	}

	@Override
	public int getCount() {
		return weightlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for each position. convertView is ignored.
		View view = li.inflate(R.layout.table_lv_item, null);
		TextView date = (TextView) view.findViewById(R.id.lv_item_date);
		TextView weight = (TextView) view.findViewById(R.id.lv_item_weight);
		TextView bmi = (TextView) view.findViewById(R.id.lv_item_bmi);
		date.setText(weightlist.get(position).getDate());
		weight.setText(weightlist.get(position).getWeight() + "kg");
		bmi.setText(weightlist.get(position).getBMI());
		return view;
	}

}
