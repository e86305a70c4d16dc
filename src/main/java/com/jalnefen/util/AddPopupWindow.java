/*
 * Builds the user menu on MyPopupWindow's list and handles each pick, always dismissing the window
 * before acting on it.
 */
package com.jalnefen.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnefen.activity.AddUserActivity;

/**
 * The user menu, dropped down like the user list: 添加用户, 编辑信息 and 删除用户.
 */
public class AddPopupWindow extends MyPopupWindow {

	public AddPopupWindow(final Activity context) {
		super(context, null);
		ada = new Myadapter(context.getLayoutInflater());
		lv.setAdapter(ada);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For 添加用户, position 0, the flag is set back to false, so a true left over from an
				// earlier edit doesn't open the add screen in edit mode.
				AddPopupWindow.this.dismiss();
				// 删除用户 asks MainActivity, which confirms and deletes the current user.
				if (position == 2) {
					context.sendBroadcast(new Intent("delete"));
				} else {
					// 编辑信息 opens the add screen on the current user.
					Tempdata.isedit = position == 1;
					// The flag is set before this call so that the new screen sees it.
					context.startActivity(new Intent(context, AddUserActivity.class));
				}
			}
		});
	}
}
