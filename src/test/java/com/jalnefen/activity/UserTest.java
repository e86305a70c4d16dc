/*
 * Checks adding, editing and deleting users through the main screen's menu and AddUserActivity,
 * and that weight records stay under their own user in DeviceUtil. The helpers act as the user:
 * menu opens the drop-down, row taps a line of the add screen's table and returns the dialog it
 * raised, and pick sets a number dialog and saves it. save returns the resulting toast, and answer
 * presses a confirmation button.
 */
package com.jalnefen.activity;

import static com.jalnefen.activity.Phone.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnefen.dao.DeviceUtil;
import com.jalnefen.dao.Userdata;
import com.jalnefen.dao.Weightdata;
import com.jalnefen.smcbalance.R;
import com.jalnefen.util.Tempdata;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserTest {
	Application app = RuntimeEnvironment.getApplication();

	ListView menu(MainActivity activity) {
		activity.findViewById(R.id.user_control).performClick();
		return (ListView) activity.apw.getContentView();
	}

	/**
	 * The rows are 0 for name, 1 for sex, 2 for height and 3 for age, as the tests use them.
	 */
	Dialog row(AddUserActivity activity, int row) {
		((ListView) activity.findViewById(R.id.table_lv)).performItemClick(null, row, 0);
		return ShadowDialog.getLatestDialog();
	}

	void pick(AddUserActivity activity, int row, int value) {
		Dialog dialog = row(activity, row);
		((NumberPicker) dialog.findViewById(R.id.numberpicker)).setValue(value);
		dialog.findViewById(R.id.dialog_height_save).performClick();
	}

	String save(AddUserActivity activity) {
		activity.findViewById(R.id.save).performClick();
		// Toasts are not cleared between calls, so each check relies on a message that differs
		// from the one before it.
		return ShadowToast.getTextOfLatestToast();
	}

	void answer(int button) {
		// Idling before the press lets the broadcast raise the dialog; idling after it lets the
		// answer take effect.
		Phone.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Phone.idle();
	}

	@Test
	public void menuLeadsToAddAndEdit() {
		MainActivity activity = Phone.start(true).get();
		ListView menu = menu(activity);
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals("删除用户", ((TextView) menu.getAdapter().getView(2, null, menu)).getText().toString());
		menu.performItemClick(null, 0, 0);
		assertEquals(AddUserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Position 0 opens the add screen with the edit flag off.
		assertFalse(Tempdata.isedit);
		menu(activity).performItemClick(null, 1, 0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		AddUserActivity editor = Robolectric.buildActivity(AddUserActivity.class, edit).setup().get();
		assertEquals("编辑信息", text(editor, R.id.user_name));
		// The editor starts from Tempdata's current user, as set by Phone.start, in the order
		// name, sex, height, age.
		assertArrayEquals(new String[] { "测试用户", "男", "175", "22" }, editor.data);
	}

	@Test
	public void addsUserOnlyWithNameHeightAndAge() {
		ActivityController<MainActivity> main = Phone.start(true);
		AddUserActivity left = Robolectric.buildActivity(AddUserActivity.class).setup().get();
		Dialog name = row(left, 0);
		((EditText) name.findViewById(R.id.dialog_et_name)).setText("小明");
		name.findViewById(R.id.dialog_name_save).performClick();
		// Leaving with add_back saves nothing: the user count checked below is still 1.
		left.findViewById(R.id.add_back).performClick();
		assertTrue(left.isFinishing());

		AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
		// The checks run in the order name, height, age, and each failure stops the save.
		assertEquals("姓名不能为空", save(add));
		name = row(add, 0);
		((EditText) name.findViewById(R.id.dialog_et_name)).setText("小红");
		name.findViewById(R.id.dialog_name_save).performClick();
		assertEquals("身高不能为空", save(add));
		pick(add, 2, 160);
		assertEquals("年龄不能为空", save(add));
		assertEquals(1, new DeviceUtil(app).queryAllUserItem().size());
		((RadioButton) row(add, 1).findViewById(R.id.radio_female)).setChecked(true);
		pick(add, 3, 30);
		assertEquals("添加成功", save(add));
		assertTrue(add.isFinishing());

		// Pausing and resuming the main screen reloads its list, where the new user comes last.
		main.pause().resume();
		List<Userdata> users = main.get().user;
		assertEquals(2, users.size());
		Userdata added = users.get(1);
		assertArrayEquals(new String[] { "小红", "女", "160", "30" },
				new String[] { added.getName(), added.getSex(), added.getHeight(), added.getAge() });
	}

	@Test
	public void editRenamesUserWithItsRecords() {
		Phone.start(true);
		// The default user's five records, captured before the rename so they can be compared.
		List<Weightdata> before = Tempdata.weightlist;
		Tempdata.isedit = true;
		ActivityController<AddUserActivity> controller = Robolectric.buildActivity(AddUserActivity.class).setup();
		// The screen goes through stop and restart first, so the edit is checked after a resume.
		controller.pause().stop().restart().start().resume();
		AddUserActivity edit = controller.get();
		assertEquals("编辑信息", text(edit, R.id.user_name));
		Dialog name = row(edit, 0);
		EditText field = (EditText) name.findViewById(R.id.dialog_et_name);
		assertEquals("测试用户", field.getText().toString());
		field.setText("新名字");
		name.findViewById(R.id.dialog_name_save).performClick();
		assertEquals("修改成功", save(edit));
		assertEquals("新名字", Tempdata.name);
		List<Userdata> users = new DeviceUtil(app).queryAllUserItem();
		assertEquals(1, users.size());
		assertEquals("新名字", users.get(0).getName());
		// The records moved to the new name, with their dates and weights in the old order.
		List<Weightdata> after = new DeviceUtil(app, "新名字").queryAllWeightItem();
		assertEquals(5, after.size());
		for (int i = 0; i < 5; i++) {
			assertEquals(before.get(i).getDate(), after.get(i).getDate());
			assertEquals(before.get(i).getWeight(), after.get(i).getWeight());
		}
	}

	@Test
	public void deleteAsksAndKeepsOneUser() {
		DeviceUtil users = new DeviceUtil(app);
		users.addUser("甲", " ", "男", "180", "30");
		users.addUser("乙", " ", "女", "160", "25");
		ActivityController<MainActivity> main = Phone.start(true);
		main.pause().stop().restart().start().resume();
		MainActivity activity = main.get();
		menu(activity).performItemClick(null, 2, 0);
		Phone.idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("确认删除用户 <甲>吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(AlertDialog.BUTTON_NEGATIVE);
		// A count of 2 also shows that no default user was added when users already existed.
		assertEquals(2, users.queryAllUserItem().size());

		menu(activity).performItemClick(null, 2, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, users.queryAllUserItem().size());
		// With 甲 gone, 乙 becomes the current user in Tempdata and on screen.
		assertEquals("乙", Tempdata.name);
		assertEquals("乙", text(activity, R.id.user_name));

		menu(activity).performItemClick(null, 2, 0);
		answer(AlertDialog.BUTTON_POSITIVE);
		// Deleting the last user is refused after the confirmation.
		assertEquals("至少保留一个用户", ShadowToast.getTextOfLatestToast());
		assertEquals("乙", users.queryAllUserItem().get(0).getName());
	}

	@Test
	public void recordsStayWithTheirUser() {
		DeviceUtil a = new DeviceUtil(app, "甲");
		DeviceUtil b = new DeviceUtil(app, "乙");
		a.addWeight("12-02", "61.0", "20.3");
		a.addWeight("12-01", "60.0", "20.0");
		b.addWeight("12-01", "50.0", "19.5");
		// Deletes only 乙's 12-01; 甲's record for that day stays.
		b.deleteweight("12-01");
		assertEquals(0, b.queryAllWeightItem().size());
		assertEquals(2, a.queryAllWeightItem().size());
		// Insertion order: 12-02 was stored first.
		assertEquals("12-02", a.queryAllWeightItem().get(0).getDate());
		b.addWeight("12-03", "51.0", "19.9");
		// Clears only 甲's records.
		a.deleteAll();
		assertEquals(0, a.queryAllWeightItem().size());
		assertEquals("51.0", b.queryAllWeightItem().get(0).getWeight());
	}
}
