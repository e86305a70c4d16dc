/*
 * Drives the scale's main screen. It keeps a current user in the shared Tempdata fields, loads
 * that user's weight history through DeviceUtil, and shows the latest reading as a weight, a BMI
 * with a health band, and a rotating dial. On resume it makes sure Bluetooth is on and binds
 * BluetoothLeService; once bound, it scans for up to 30 seconds for a device whose name starts
 * with "El" or "AM". The first match is connected a second later. Broadcasts from the service then
 * trigger a characteristic read and deliver hex strings, which are decoded into weights and passed
 * to refreshdata to be shown and stored.
 */
package com.jalnefen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnefen.dao.DeviceUtil;
import com.jalnefen.dao.Userdata;
import com.jalnefen.dao.Weightdata;
import com.jalnefen.smcbalance.R;
import com.jalnefen.util.AddPopupWindow;
import com.jalnefen.util.BluetoothLeService;
import com.jalnefen.util.MyPopupWindow;
import com.jalnefen.util.Section;
import com.jalnefen.util.Tempdata;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
	//Communication
	BluetoothLeService mBluetoothLeService;
	RelativeLayout re;
	TextView weight_value,unit,bmi_value,user_name;
	ImageView circle;
	Button user_control,user_change,chart_show,qqtest;
	Handler mHandler;	
	/**
	 * Scan length in milliseconds: scanLeDevice schedules the stop of the scan this long after
	 * starting it.
	 */
	private static final long SCAN_PERIOD = 30000;
	protected BluetoothAdapter mBluetoothAdapter;
	Section section;
	/**
	 * Total rotation applied to the dial so far; each new animation starts from here, and
	 * setFillAfter keeps the views at the end angle between readings.
	 */
	float current_degree=0;
	/**
	 * Last weight passed to refreshdata; the dial turns by the difference from it, and the
	 * user-switch popup replays it for the newly chosen user.
	 */
	float current_weight=0;
	float current_bmi=0;
	TextView health_con,health_sug;
	MyPopupWindow pw;
	AddPopupWindow apw;
	RelativeLayout userchange_re;
	/**
	 * True while the user list popup is showing; flipped on each tap of the user row and reset to
	 * false in the popup's dismiss listener.
	 */
	boolean isexpanded=false;
	boolean isregistered=false;
	DeviceUtil userutil=new DeviceUtil(this);
	List<Userdata> user=new ArrayList<Userdata>();
	String address;
	DeviceUtil weightutil;
	/**
	 * Set by the first matching scan result; it stops later results from starting a second
	 * connection and tells the scan timeout whether to report that nothing was found.
	 */
	boolean device_discover=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mHandler=new Handler();
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {  
            Toast.makeText(MainActivity.this, "蓝牙设备不支持", Toast.LENGTH_SHORT).show();  
            finish();
    	}
		// A null adapter also ends the activity; init, with all view lookups and data loading,
		// only runs when an adapter exists.
		final BluetoothManager bluetoothManager =
		        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "蓝牙设备不支持", Toast.LENGTH_SHORT).show();
		    finish();
		}else{
			init();
		}
	}
	private void init(){
		// When users exist, the first stored one becomes current; with none, a user is added from
		// the Tempdata defaults and the list is queried again.
		user=userutil.queryAllUserItem();
		if(user.size()==0){
			userutil.addUser(Tempdata.name, " ", Tempdata.sex, Tempdata.height,Tempdata.age);
			user=userutil.queryAllUserItem();
		}
		else{
			Tempdata.name=user.get(0).getName();
			Tempdata.age=user.get(0).getAge();
		    Tempdata.height=user.get(0).getHeight();
		    Tempdata.sex=user.get(0).getSex();
		}
		weightutil=new DeviceUtil(this,Tempdata.name);
		Tempdata.weightlist=weightutil.queryAllWeightItem();
		// A user with no weight history gets generated entries from tempdata, so the history has
		// data to show.
		if(Tempdata.weightlist.size()==0)
			tempdata();
		
		re=(RelativeLayout)this.findViewById(R.id.topbar);
		userchange_re=(RelativeLayout)this.findViewById(R.id.user_change_re);
		health_con=(TextView)this.findViewById(R.id.health_condition);
		health_sug=(TextView)this.findViewById(R.id.health_suggestion);
		section=(Section)this.findViewById(R.id.section);
		circle=(ImageView)this.findViewById(R.id.circle_outline);
		weight_value=(TextView)this.findViewById(R.id.weight_value);
		unit=(TextView)this.findViewById(R.id.unit);
		bmi_value=(TextView)this.findViewById(R.id.bmi_value);
		user_name=(TextView)this.findViewById(R.id.user_name);
		user_control=(Button)this.findViewById(R.id.user_control);
		user_control.setOnClickListener(this);
		user_change=(Button)this.findViewById(R.id.user_change);
		userchange_re.setOnClickListener(this);
		chart_show=(Button)this.findViewById(R.id.chart_show);
		chart_show.setOnClickListener(this);
		qqtest=(Button)this.findViewById(R.id.qqtest);
		qqtest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joinQQGroup("YOUR_QQ_GROUP_KEY");
			}
		});
		// updateuser sets the dial height before refreshdata(10) draws the first state; 10 is
		// below the threshold of 11 in refreshdata, so this start value is displayed but never
		// saved.
		updateuser();
		refreshdata(10);
	}
	private void updateuser(){
		user_name.setText(Tempdata.name);
		// Section receives the height string divided by 100, e.g. "170" becomes 1.7.
		section.setheight(Float.parseFloat(Tempdata.height)/100);
		// weightutil and Tempdata.weightlist are rebuilt here because the current user may have
		// changed, and later saves in refreshdata go through this weightutil.
		weightutil=new DeviceUtil(this,Tempdata.name);
		Tempdata.weightlist=weightutil.queryAllWeightItem();
		if(Tempdata.weightlist.size()==0)
			tempdata();
	}
	void refreshdata(float weight){
		System.out.println("旋转，跳跃，我闭着眼");
		weight_value.setText(weight+"");
		float height=Float.parseFloat(Tempdata.height);
		// BMI is weight*10000/height² rounded to one decimal. Example: 65 with "170" gives
		// 650000/28900 = 22.49; times 10 that rounds to 225, so 22.5.
		current_bmi=(float)Math.round(weight*10000/(height*height)*10)/10;
		bmi_value.setText("BMI:"+current_bmi);
		System.out.println("current_bmi="+current_bmi);
		// Bands are checked in rising order, so each branch covers up to the next bound: below 14,
		// 14 to below 19, 19 to below 25, 25 to below 30, and 30 or more; 22.5 falls in the third.
		if(current_bmi<14){
			health_con.setTextColor(Color.rgb(68, 192, 252));
			health_con.setText("太瘦了");
			health_sug.setText("漂亮的线条会让你看上去更健康，加强锻炼吧！");
		}
		else if(current_bmi<19){
			health_con.setTextColor(Color.rgb(253, 103, 132));
			health_con.setText("有点偏瘦");
			health_sug.setText("身体是革命的本钱，适当增加饮食和加强锻炼吧！");
		}
		else if(current_bmi<25){
			health_con.setTextColor(Color.rgb(84, 218, 107));
			health_con.setText("非常健康");
			health_sug.setText("保持不错，继续努力，加强锻炼，让身材更紧致！");
		}
		else if(current_bmi<30){
			health_con.setTextColor(Color.rgb(253, 201, 40));
			health_con.setText("有点超重");
			health_sug.setText("Oops！超过健康标准了哦，控制饮食重返地球啊！");
		}
		else{
			health_con.setTextColor(Color.rgb(253, 119, 58));
			health_con.setText("超重偏多");
			health_sug.setText("敲响警钟啦，管住嘴迈开腿是永远不变的真理！");
		}
		// The dial makes a full turn per 150 weight units; the change is rounded to one decimal
		// and negated, so a heavier reading turns counter-clockwise. Example: 10 to 65 gives
		// 55*360/150 = 132, so -132 degrees.
		float degree=(weight-current_weight)*360/150;
		degree=-(float)Math.round(degree*10)/10;
		RotateAnimation rotate = new RotateAnimation(current_degree,current_degree+degree,
		Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF,0.5f);
		rotate.setDuration(500);
		rotate.setRepeatCount(0);
		rotate.setFillAfter(true);
		circle.startAnimation(rotate);
		// One animation object drives both the outline image and the Section view, so they turn
		// together.
		section.startAnimation(rotate);
		
		current_degree+=degree;
		current_weight=weight;
		Weightdata data=new Weightdata();
		
		data.setWeight(current_weight+"");
		data.setBMI(current_bmi+"");
		// Readings under 11 update the display only and return before any date or database work.
		if(current_weight<11){
			return;
		}
		
		Date curDate = new Date(System.currentTimeMillis());
	    // Dates are stored as month-day only, so the same day in different years gives the same
	    // string.
	    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
	    String dateString = formatter.format(curDate);
	    data.setDate(dateString);
	    // Each list entry already dated today triggers deleteweight with that date before the new
	    // item is written.
	    for(int i=0;i<Tempdata.weightlist.size();i++){
	    	if(Tempdata.weightlist.get(i).getDate().equals(dateString)){
	    		weightutil.deleteweight(dateString);
	    	}
	    }

	    weightutil.creatWeightItem(data);
	    // The cached list is re-read so that Tempdata.weightlist includes the entry just written.
	    Tempdata.weightlist=weightutil.queryAllWeightItem();
	}
	@Override
	public void onClick(View v) {
		// Only the user row, the add-user button and the chart button reach here; the remaining
		// button has its own listener.
		switch(v.getId()){
		case R.id.user_change_re:
			System.out.println("changeuser!!!!!!!!!!!!!!!!!");
			// 创建旋转动画
			float fromdegree=0,todegree=180;
			// When expanded, the tap dismisses the popup, which also runs the dismiss listener
			// attached when it was shown.
			if(isexpanded){
				fromdegree=180;
				todegree=0;
				
				if(pw!=null)
					pw.dismiss();
			}else{
				fromdegree=0;
				todegree=180;
				pw=new MyPopupWindow(this,user);
				pw.showPopupWindow(re);
				// Dismissal by any route resets isexpanded, turns the arrow back, reloads the
				// current user and redraws the last weight, so BMI and storage follow whichever
				// user Tempdata now names.
				pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						isexpanded=false;
						RotateAnimation rotate = new RotateAnimation(180,0,
								Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF,0.5f);
								rotate.setDuration(200);
								rotate.setRepeatCount(0);
								rotate.setFillAfter(true);
						user_change.startAnimation(rotate);
						updateuser();
						refreshdata(current_weight);
					}
				});
			}
			// Toggled after the branch, so one tap opens the popup and the next closes it; a
			// dismiss from elsewhere sets it to false through the listener.
			isexpanded=!isexpanded;
			RotateAnimation rotate = new RotateAnimation(fromdegree,todegree,
			Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF,0.5f);
				rotate.setDuration(200);
				rotate.setRepeatCount(0);
				rotate.setFillAfter(true);
				user_change.startAnimation(rotate);
			break;
		case R.id.user_control:
			apw=new AddPopupWindow(this);
			apw.showPopupWindow(re);
			break;
		case R.id.chart_show:
			Intent intent=new Intent(this,ChartActivity.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A disabled adapter prompts the user with request code 1, and binding waits for
		// onActivityResult; otherwise the service is bound at once, which leads to
		// onServiceConnected and the scan.
		if (!mBluetoothAdapter.isEnabled()) {
		  Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		  startActivityForResult(enableBtIntent, 1);
		}
		else {
			Intent gattServiceIntent = new Intent(MainActivity.this, BluetoothLeService.class);
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
		}	
		// Registered once: onResume runs again after each pause.
		if(!isregistered){
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
			isregistered=true;
		}

		// The user list and the current user's history are reloaded on each resume, picking up
		// changes made while another activity was in front.
		user=userutil.queryAllUserItem();
		updateuser();
		System.out.println(user.size());
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, 
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // RESULT_CANCELED means the user refused to enable Bluetooth, so the activity closes.
       if(resultCode==RESULT_CANCELED){
    	   System.out.println(resultCode+"~~~~");
    	   finish();
       }
       else{
    	// Any result other than cancel is taken as Bluetooth now being on, and the service is
    	// bound as onResume does directly.
    	Intent gattServiceIntent = new Intent(MainActivity.this, BluetoothLeService.class);
   		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
       }
	}
   
	//管理连接
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
    	@Override
    	public void onServiceConnected(ComponentName componentName, IBinder service) {
    		System.out.println("connected");
    		// The binder is cast to LocalBinder to reach the service instance; the scan starts
    		// only after this, because the scan callback requires mBluetoothLeService to be set.
    		mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            mBluetoothLeService.initialize();	
            if (mBluetoothLeService.mBluetoothGatt!=null&&mBluetoothLeService.mBluetoothGatt.getDevice() != null) {
            	System.out.println("绑定服务"+mBluetoothLeService.mBluetoothGatt.getDevice().getAddress());
            }
    		scanLeDevice(true);//开启搜索蓝牙设备
    		Toast.makeText(MainActivity.this, "开始搜索", Toast.LENGTH_SHORT).show();
    	}
    	@Override
    	public void onServiceDisconnected(ComponentName componentName) {
    	}
    };
    /**
     * The receiver compares actions against these same strings; an action not added here never
     * reaches it.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("delete");
        return intentFilter;
    }
    //广播服务连接情况
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {	
            final String action = intent.getAction();
            // A "delete" broadcast asks for confirmation before removing the user currently named
            // in Tempdata.
            if (action.equals("delete")) {
            	AlertDialog.Builder  dialog = new AlertDialog.Builder(MainActivity.this);
            	dialog.setTitle("删除用户");
            	dialog.setMessage("确认删除用户 <" + Tempdata.name + ">吗");
    		    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					
    				}
    			});
    			dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// The last remaining user cannot be deleted; otherwise the first user left
    					// after the delete becomes current and updateuser reloads that user's
    					// history.
    					if (user.size() > 1) {
    						userutil.delete(Tempdata.name);
    						user = userutil.queryAllUserItem();
    						
    						Tempdata.name=user.get(0).getName();
    						Tempdata.age=user.get(0).getAge();
    					    Tempdata.height=user.get(0).getHeight();
    					    Tempdata.sex=user.get(0).getSex();
    						updateuser();
    					} else {
    						Toast.makeText(MainActivity.this, "至少保留一个用户", Toast.LENGTH_SHORT).show();
    					}
    				}
    			});
    			dialog.show();
            }
            
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)){
            	
            }
            else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {	               
                System.out.println("\u8fde\u63a5\u65ad\u5f00\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
               
                Toast.makeText(getApplicationContext(),  "连接断开", Toast.LENGTH_SHORT).show();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
            	// Once services are found the service is asked to read its characteristic; the
            	// value later arrives as ACTION_DATA_AVAILABLE.
            	Toast.makeText(MainActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
            	System.out.println(mBluetoothLeService.mBluetoothGatt);
            	mBluetoothLeService.readCharacteristic();
            }
            //收到数据
            if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            	System.out.println("数据更新！！！");
            	if(intent.getExtras()==null)
            		System.out.println("没有接收到数据");
            	else{	
            		// Tempdata.type, set by the scan callback from the device name prefix, chooses
            		// both the extra key and the decoding.
            		if(Tempdata.type.equals("ti")){
	                	String data=intent.getExtras().getString("test");
	                	if(data!=null){
		                	// Two hex characters are one byte in tenths. Longer strings take a
		                	// high byte from characters 0-1 and a low byte from 3-4, skipping the
		                	// one between; high*25.6 + low/10 equals (high*256+low)/10. Example:
		                	// 0x02 and 0x8A give 51.2 + 13.8 = 65.0.
		                	if(data.length()==2)
		                		refreshdata((float)(Integer.parseInt(data,16)/10.0));
		                	else{
		                		refreshdata((float)(Integer.parseInt(data.substring(0,2),16)*25.6+Integer.parseInt(data.substring(3,5),16)/10.0));
		                	}
	                	}
            		}		
                	else if(Tempdata.type.equals("amiccom")){
                		String data=intent.getExtras().getString("test2");
                		if(data!=null){
                			System.out.println(data+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	                		// The same layout in twentieths: one byte gives value/20, two give
	                		// high*12.8 + low/20, i.e. (high*256+low)/20. Example: 0x03 and 0x2A
	                		// give 38.4 + 2.1 = 40.5. The result is rounded to one decimal, and
	                		// zero is dropped.
	                		if(data.length()==2){
	                			int alow=Integer.parseInt(data,16);
	                			float newweight=(float)(alow/20.0);
	                			if(newweight>0){
	                			refreshdata(Math.round(newweight*10)/10f);}
	                		}		
		                	else{
		                		int alow=Integer.parseInt(data.substring(3,5),16);
		                		int ahigh=Integer.parseInt(data.substring(0,2),16);
		                		System.out.println("low="+alow+" high="+ahigh);
		                		float newweight=(float)(alow/20.0)+(float)(ahigh*12.8);
		                		if(newweight>0){
		                		refreshdata(Math.round(newweight*10)/10f);}
		                	}
	                	}
            		}
            	}
            }
            
        }
    };
    //扫描回调
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			
			// Scan results are handled on the UI thread, where the toasts and the
			// device_discover/address fields are used.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					System.out.println("找到设备！！！");
					System.out.println(device.getAddress());
					System.out.println(mBluetoothLeService+"~~~~~~~~~~~~~~~~~");
					// Only named devices starting with "El" or "AM" count, and only once the
					// service is bound and nothing has matched yet; the prefix sets Tempdata.type
					// for the receiver's decoder.
					if(device.getName()!=null&&device.getName().startsWith("El")&&mBluetoothLeService!=null&&!device_discover){
						address=device.getAddress();	
						Tempdata.type="ti";
						device_discover=true;
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						// The connect runs one second after scanning stops. It reads the address
						// field, which was set just above.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainActivity.this, "正在连接", Toast.LENGTH_SHORT).show();
								mBluetoothLeService.connect(address);
								}
							}, 1000);	
					}
					else if(device.getName()!=null&&device.getName().startsWith("AM")&&mBluetoothLeService!=null&&!device_discover){
						address=device.getAddress();
						Tempdata.type="amiccom";
						device_discover=true;
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(MainActivity.this, "正在连接", Toast.LENGTH_SHORT).show();
								mBluetoothLeService.connect(address);
								}
							}, 1000);	
					}
				}
			});
		}
	};
	 /**
	  * With true, it schedules a stop after SCAN_PERIOD and starts the LE scan; the delayed stop
	  * still runs when a match already stopped the scan, and it reports only when nothing matched.
	  * With false, it stops at once.
	  */
	 private void scanLeDevice(final boolean enable) {
	        if (enable) {
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
	                    if(device_discover==false)
	                    Toast.makeText(MainActivity.this, "未发现设备", Toast.LENGTH_SHORT).show();
	                }
	            }, SCAN_PERIOD);

	            mBluetoothAdapter.startLeScan(mLeScanCallback);
	        } else {
	            mBluetoothAdapter.stopLeScan(mLeScanCallback);
	        }
	        
	        invalidateOptionsMenu();
	        
	    }
	@Override
	protected void onDestroy() {
		 super.onDestroy();
		 // mBluetoothLeService is only set in onServiceConnected, so it shows whether there is a
		 // binding to release.
		 if (mBluetoothLeService != null) {
	         unbindService(mServiceConnection);
	     }
		 // An early finish in onCreate skips onResume, so there is nothing to unregister.
		 if(isregistered)
			 unregisterReceiver(mGattUpdateReceiver);
	}
	/**
	 * Replaces the user's history with five generated entries dated one to five days before today,
	 * each a whole weight from 50 to 59 with its BMI formatted to one decimal. Example: 55 with
	 * "170" gives 19.03, stored as "19.0".
	 */
	private void tempdata(){
		Random r=new Random();
		
		weightutil.deleteAll();
		for(int i=5;i>0;i--){
			Weightdata data=new Weightdata();
			int newweight=r.nextInt(10)+50;
			data.setWeight(newweight+"");
			float bmiheight=Float.parseFloat(Tempdata.height);
			float BMI=newweight*10000/(bmiheight*bmiheight);
			  DecimalFormat fnum=new DecimalFormat("##0.0");
		      String bmi=fnum.format(BMI);
			data.setBMI(bmi);
			Date curDate = new Date(System.currentTimeMillis());
		    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		    String dateString = formatter.format(curDate);
		    // i counts down from 5, so entries are written oldest first.
		    data.setDate(getSpecifiedDayBefore(dateString,i));
		    weightutil.creatWeightItem(data);
		}
		System.out.println("初始化data");
	    Tempdata.weightlist=weightutil.queryAllWeightItem();
	}
	/**
	 * Parses a month-day string, moves back the given number of days and formats it again. With no
	 * year in the pattern the date falls in 1970, and Calendar carries the change across month
	 * ends: "03-02" minus 5 gives "02-25" because that February has 28 days.
	 */
	public String getSpecifiedDayBefore(String specifiedDay,int days){
		   Calendar c = Calendar.getInstance();
		   Date date=null;
		   try {
		    date = new SimpleDateFormat("MM-dd").parse(specifiedDay);
		   } catch (Exception e) {
		    e.printStackTrace();
		   }
		   c.setTime(date);
		   
		   int day=c.get(Calendar.DATE);
		   c.set(Calendar.DATE,day-days);

		   String dayBefore=new SimpleDateFormat("MM-dd").format(c.getTime());
		   return dayBefore;
		}
	/****************
	 *
	 * 发起添加群流程。
	 *
	 * @param key 由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回fals表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
	    Intent intent = new Intent();
	    // The key is appended, unencoded, to the end of the already percent-encoded url parameter.
	    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
	    try {
	        startActivity(intent);
	        return true;
	    } catch (Exception e) {
	        // 未安装手Q或安装的版本不支持
	        return false;
	    }
	}
}
