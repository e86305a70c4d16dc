/*
 * Edits one user record in four fields (name, sex, height and age), shown as a tappable list, and
 * stores it through DeviceUtil. The data array is the one source for both the list rows and
 * savedata. Each row's dialog writes its value back into data and calls notifyDataSetChanged so
 * the row redraws. When Tempdata.isedit is set, onResume preloads the fields from Tempdata. A save
 * under a different name then removes the old user record and copies that user's weight entries to
 * storage opened for the new name.
 */
package com.jalnefen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnefen.dao.DeviceUtil;
import com.jalnefen.dao.Userdata;
import com.jalnefen.dao.Weightdata;
import com.jalnefen.smcbalance.R;
import com.jalnefen.util.Tempdata;

import java.util.ArrayList;
import java.util.List;

public class AddUserActivity extends Activity {
	Button back,save;
	DeviceUtil userutil=new DeviceUtil(AddUserActivity.this);
	/**
	 * Bound to Tempdata.name as it stands when the activity object is built, so during an edit it
	 * reads the weight history of the user being edited, before any rename.
	 */
	DeviceUtil weightutil=new DeviceUtil(AddUserActivity.this,Tempdata.name);
	List<Userdata> user=new ArrayList<Userdata>();
	MyAdapter ada;
	ListView lv;
	LayoutInflater li;
	String sex="男";
	/**
	 * type holds the labels and data holds the values; both are indexed by list row. data[1]
	 * starts as 男, so sex always has a value, while name, height and age start empty and savedata
	 * checks them.
	 */
	String[] type=new String[]{"姓名","性别","身高(cm)","年龄"};
	String[] data=new String[]{"","男","",""};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table);
		li=LayoutInflater.from(this);
		init();
	}
	
	private void init() {
		user=userutil.queryAllUserItem();
		
		back=(Button) findViewById(R.id.add_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AddUserActivity.this.finish();
			}
		});
		save=(Button) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				savedata();
			}
		});
		ada=new MyAdapter(AddUserActivity.this);
		lv=(ListView) findViewById(R.id.table_lv);
		lv.setAdapter(ada);
		lv.setDivider(new ColorDrawable(Color.rgb(204, 204, 204)));
		lv.setDividerHeight(2);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position,
					long id) {
				// A new Dialog is created for every tap, and each branch below inflates its own
				// layout into it.
				final Dialog dialog = new Dialog(AddUserActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				// position is the tapped row, which is also the index into data and type.
				if(position==0){
					View view=li.inflate(R.layout.inputname, null);
					Button save=(Button) view.findViewById(R.id.dialog_name_save);
					final EditText et_name=(EditText) view.findViewById(R.id.dialog_et_name);
					et_name.requestFocus();
					// Prefills the current name, so editing starts from the stored value rather
					// than a blank field.
					if(!data[0].equals("")){
						et_name.setText(data[0]);
					}	
					save.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							data[0]=et_name.getText().toString();
							ada.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					Button cancle=(Button) view.findViewById(R.id.dialog_name_cancle);
					cancle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
				    dialog.show();
					dialog.setContentView(view);
				}else if(position==1){
					View view=li.inflate(R.layout.inputsex, null);
					final RadioButton male=(RadioButton) view.findViewById(R.id.radio_male);
					final RadioButton female=(RadioButton) view.findViewById(R.id.radio_female);
					// Any value other than 男 presets the female button.
					if(data[1].equals("男")){
						male.setChecked(true);
						female.setChecked(false);
					}else{
						female.setChecked(true);
						male.setChecked(false);
					}
					// The listeners are attached after the preset above, so that preset does not
					// fire them and close the dialog. Checking either button clears the other,
					// stores the value and closes at once, since this dialog has no save button.
					// The isChecked guard ignores the matching uncheck.
					male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								female.setChecked(false);
								data[1]="男";
								ada.notifyDataSetChanged();
								dialog.dismiss();
							}
						}
					});
					female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								male.setChecked(false);
								data[1]="女";
								ada.notifyDataSetChanged();
								dialog.dismiss();
							}	
						}
					});
					dialog.show();
					dialog.setContentView(view);
				}else if(position==2){
					View view=li.inflate(R.layout.inputheight, null);
					final TextView value=(TextView) view.findViewById(R.id.dialog_height_value);
					final NumberPicker np=(NumberPicker) view.findViewById(R.id.numberpicker);	
					TextView title=(TextView) view.findViewById(R.id.dialog_title);
					title.setText("身高");
					// The height picker spans 100 to 240 cm. data[2] must hold an integer string
					// to be parsed back; an empty value falls back to 170.
					np.setMinValue(100);
					np.setMaxValue(240);
					if(!data[2].equals("")){
						np.setValue(Integer.parseInt(data[2]));
						value.setText(data[2]+" cm");
					}else{
						np.setValue(170);
						value.setText("170 cm");
					}
					np.setOnValueChangedListener(new OnValueChangeListener() {
						
						@Override
						public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
							value.setText(newVal+" cm");
						}
					});
					Button save=(Button) view.findViewById(R.id.dialog_height_save);
					save.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Stored as a plain decimal string, e.g. 175 becomes "175", which
							// savedata writes and the height branch parses again.
							data[2]=np.getValue()+"";
							ada.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					Button cancle=(Button) view.findViewById(R.id.dialog_height_cancle);
					cancle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
				    dialog.show();
					dialog.setContentView(view);
				}else if(position==3){//age
					// Age reuses the height layout and its view ids, retitled. Its range is 1 to
					// 100, the default is 20, and the value is shown without a unit.
					View view=li.inflate(R.layout.inputheight, null);
					final TextView value=(TextView) view.findViewById(R.id.dialog_height_value);
					final NumberPicker np=(NumberPicker) view.findViewById(R.id.numberpicker);	
					TextView title=(TextView) view.findViewById(R.id.dialog_title);
					title.setText("年龄");
					np.setMinValue(1);
					np.setMaxValue(100);
					if(!data[3].equals("")){
						np.setValue(Integer.parseInt(data[3]));
						value.setText(data[3]);
					}else{
						np.setValue(20);
						value.setText("20");
					}
					np.setOnValueChangedListener(new OnValueChangeListener() {
						
						@Override
						public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
							value.setText(newVal+"");
						}
					});
					Button save=(Button) view.findViewById(R.id.dialog_height_save);
					save.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							data[3]=np.getValue()+"";
							ada.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
					Button cancle=(Button) view.findViewById(R.id.dialog_height_cancle);
					cancle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
				    dialog.show();
					dialog.setContentView(view);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refills every field from Tempdata on each resume while editing. isedit is cleared only
		// when the screen is left, so a resume after the screen was off still edits.
		if(Tempdata.isedit){
			data[0]=Tempdata.name;
			data[1]=Tempdata.sex;
			data[2]=Tempdata.height;
			data[3]=Tempdata.age;
			TextView user_name=(TextView) findViewById(R.id.user_name);
			user_name.setText("编辑信息");
		}
	}
	/**
	 * Serves the four rows from data and type. getCount is data.length, which is 4.
	 */
	class MyAdapter extends BaseAdapter{
		 MyAdapter(Context context){
			
		}
			@Override
		public int getCount() {
			return data.length;
		}
			@Override
		public Object getItem(int arg0) {
			return null;
		}
			@Override
		public long getItemId(int arg0) {
			return 0;
		}
			@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is inflated on each call instead of reusing convertView, so every
				// redraw reads the current data values.
				View view=li.inflate(R.layout.add_lv_item, null);
				TextView text_type=(TextView) view.findViewById(R.id.add_type);
				text_type.setText(type[position]);
				final TextView text_data=(TextView) view.findViewById(R.id.add_data);
				text_data.setText(data[position]);
				text_data.setTextColor(Color.GRAY);
			return view;
		}
	}
	/**
	 * Checks name, then height, then age. The first empty one shows a toast and nothing is stored.
	 * Sex is not checked because data[1] is never empty.
	 */
	private void savedata(){
		
		if(data[0].equals("")){
			Toast.makeText(AddUserActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		}else if(data[2].equals("")){
			Toast.makeText(AddUserActivity.this, "身高不能为空", Toast.LENGTH_SHORT).show();
		}else if(data[3].equals("")){
			Toast.makeText(AddUserActivity.this, "年龄不能为空", Toast.LENGTH_SHORT).show();
		}else{
			// Deleting by the new name before adding makes saving an existing name replace that
			// record instead of adding a second one.
			userutil.delete(data[0]);
			userutil.addUser(data[0], " ", data[1], data[2], data[3]);
			if(Tempdata.isedit){
				// On a rename, the old user record is deleted. The weight history is then read
				// through weightutil while it is still bound to the old name. Only after that is
				// weightutil rebound to the new name, and each entry is re-added with its date,
				// weight and BMI.
				if(!data[0].equals(Tempdata.name)){
					userutil.delete(Tempdata.name);
					List<Weightdata> weightdata=weightutil.queryAllWeightItem();
					weightutil=new DeviceUtil(AddUserActivity.this,data[0]);
					for(int i=0;i<weightdata.size();i++){
						weightutil.addWeight(weightdata.get(i).getDate(), weightdata.get(i).getWeight(), weightdata.get(i).getBMI());
					}
				}
				// Tempdata is updated to the saved values and edit mode is cleared, so other
				// screens see the edited user.
				Tempdata.name=data[0];
				Tempdata.height=data[2];
				Tempdata.age=data[3];
				Tempdata.sex=data[1];
				Tempdata.isedit=false;
				Toast.makeText(AddUserActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(AddUserActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// isFinishing is true only when the screen is being closed, e.g. by the back button, so
		// edit mode is dropped when leaving without saving but kept across a plain stop.
		if(isFinishing())
			Tempdata.isedit=false;
	}
}
