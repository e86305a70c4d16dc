/*
 * A drop-down popup lists users and makes the tapped one current. The constructor inflates the
 * popup layout, fixes the width at 140 dp, and fills its ListView through Myadapter in user-list
 * mode. A tap copies that user's name, age, height and sex into the static Tempdata fields and
 * closes the popup. Myadapter then highlights the row whose name matches Tempdata.name the next
 * time rows are drawn. showPopupWindow acts as a toggle: it opens the popup under the anchor view,
 * or closes it if it is already showing.
 */
package com.jalnefen.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnefen.dao.Userdata;
import com.jalnefen.smcbalance.R;

import java.util.List;

public class MyPopupWindow extends PopupWindow {

	private View conentView;
	ListView lv;
	List<Userdata> user;
	Myadapter ada;

	public MyPopupWindow(final Activity context, List<Userdata> user) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popupwindow, null);
		this.user = user;
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth((int) Section.Dp2Px(context, 140));
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the focusable flag, this lets a touch outside the popup close it.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置背景后点back键和其他地方才能使其消失
		this.setBackgroundDrawable(dw);
		lv = (ListView) conentView.findViewById(R.id.lv_user);
		ada = new Myadapter(inflater, user);
		lv.setAdapter(ada);
		lv.setDivider(new ColorDrawable(Color.rgb(204, 204, 204)));
		lv.setDividerHeight(1);
		// The position is used directly as an index into user, so the adapter rows must stay in
		// the same order as the list.
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Tempdata.name = user.get(position).getName();
				Tempdata.age = user.get(position).getAge();
				Tempdata.height = user.get(position).getHeight();
				Tempdata.sex = user.get(position).getSex();
				MyPopupWindow.this.dismiss();
			}
		});

	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// The x offset centres the popup under the anchor. For example, a 400 px anchor and a
			// 280 px popup give (400 - 280) / 2 = 60.
			this.showAsDropDown(parent, (parent.getWidth() - this.getWidth()) / 2,
					0);
		} else {
			this.dismiss();
		}
	}
}
