/*
 * Myadapter feeds one-line text rows to a ListView in one of two modes. Built with a user list, it
 * shows user names. Built without one, it shows the fixed three-entry menu.
 */
package com.jalnefen.util;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnefen.dao.Userdata;
import com.jalnefen.smcbalance.R;

import java.util.List;

public class Myadapter extends BaseAdapter {
	LayoutInflater li;
	String[] menu = { "添加用户", "编辑信息", "删除用户" };
	List<Userdata> user;

	public Myadapter(LayoutInflater li) {
		this.li = li;
	}

	Myadapter(LayoutInflater inflater, List<Userdata> user) {
		this.li = inflater;
		this.user = user;
	}

	@Override
	public int getCount() {
		// A null user list selects menu mode, so the count is always 3.
		return (user != null) ? user.size() : menu.length;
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
		// convertView is not reused, so every call inflates a fresh row.
		View view = li.inflate(R.layout.lv_item, null);
		TextView tv = (TextView) view.findViewById(R.id.lv_name);
		if (user != null) {
			tv.setText(user.get(position).getName());
			// The current user, taken from Tempdata.name, is drawn in the accent blue. Other rows
			// keep the layout's default colour.
			if (user.get(position).getName().equals(Tempdata.name)) {
				tv.setTextColor(Color.rgb(68, 192, 252));
			}
		} else {
			tv.setText(menu[position]);
		}
		return view;
	}

}
