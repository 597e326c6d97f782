/*
 * Screen that looks up a person by an entered number and then enrolls fingerprints for that person
 * on a USB fingerprint reader. onCreate builds the static DevComm once with m_IConnectionHandler
 * and calls openFinger; the connected callback sets intBTStatus to 3, and the capture button
 * requires that value. A capture first clears stored entries, then a background thread takes three
 * images, merges them, stores and reads back the template into fingerByte, and passes it as comma
 * text to p.upFingerData. updataSucc then starts a second round for fingerno 1, and onDestroy
 * stops the thread before closing the device.
 */
package com.example.is.activities.myis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.FingerPresenter;
import com.example.is.utils.finger.DevComm;
import com.example.is.utils.finger.IUsbConnState;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.view.IFingerView;

import java.util.Arrays;
import java.util.Map;

public class FingerActivity extends BaseMVPActivity<IFingerView, FingerPresenter> implements IFingerView, View.OnClickListener{

	private TextView title;
	private ImageButton titleBack;
	private EditText mEditText;
	private Button btn1;
	private TextView tv_mo;
	private Button cai;
	/**
	 * Static, so the view is also reachable from the connection callback; it is set in initViews
	 * and cleared in onDestroy.
	 */
	private static ImageView mImage;
	private ISApplication app;
	private String schoolID, userID, navicolor;
	private LinearLayout layout;
	private String resultuser, resultuserName;
	private TextView tv_info;
	private  ImageView userimage;

	/**
	 * Shared by every instance of this screen; onCreate creates it only when it is null, and
	 * onDestroy closes it and sets it back to null.
	 */
	private static DevComm m_usbComm;
	/**
	 * Both fields are volatile because the UI thread writes them and the capture thread reads
	 * them.
	 */
	private volatile boolean m_bCancel;
	private volatile Thread m_captureThread;
	/**
	 * Stays -1 until the connected callback succeeds and sets it to 3; the capture button accepts
	 * only 3.
	 */
	private static int intBTStatus = -1; // bt status
	/**
	 * Upper end of the ID range (1 to 1700) that clearnFinger deletes before each enrollment.
	 */
	private static int m_nMaxFpCount = 1700;
	
	/**
	 * fingerno is 0 for the first finger and 1 for the second; enrollidx counts successful
	 * Run_Generate calls from 0 up to 3.
	 */
	private int fingerno = 0;
	private int enrollidx = 0;
	
	/**
	 * 570-byte buffer (256 + 314) that Run_UpChar fills with the template read back from the
	 * device.
	 */
	private byte[] fingerByte = new byte[256 + 314];
	
	private final IUsbConnState m_IConnectionHandler = new IUsbConnState(){
		int tryNum;
		@Override
		public void onUsbConnected() {
												
			String[] w_strInfo = new String[1];
			
			// Both the test call and the info call must return 0 before the status becomes 3. If
			// the test fails, openFinger is called again while tryNum is below 3; if only the info
			// call fails, nothing changes.
			if(m_usbComm.Run_TestConnection() == 0){
				if(m_usbComm.Run_GetDeviceInfo(w_strInfo) == 0){
					intBTStatus = 3;	
					setBtStatus(0);
				}
			} else {
				if(tryNum < 3){
					openFinger();
				} else {
					showToastMsg("无法连接设备3");
				}
			}
		}

		@Override
		public void onUsbPermissionDenied() {
			showToastMsg("usb访问受限");
		}

		@Override
		public void onDeviceNotFound() {
			showToastMsg("未找到指纹机设备");
		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bt_layout);
		NaviBarUtil.initSystemBar(this);
		app = (ISApplication) getApplication();
		initViews();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		schoolID = loginInfo.getSchoolID();
		userID = loginInfo.getUserID();
		navicolor = loginInfo.getNavicolor();
		// A value such as "0x3F51B5" becomes "#3F51B5" so Color.parseColor can read it; null or
		// other values fall back to the resource colour.
		if (navicolor != null && navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			layout.setBackgroundColor(Color.parseColor(navicolor));
		} else {
			layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
		title.setText("指纹采集");
		userimage.setBackgroundResource(R.drawable.userbt);
		// intBTStatus is static and can keep 3 from an earlier instance, so it is reset until this
		// device connects again.
		setBtStatus(1);
		intBTStatus = -1;
		if (m_usbComm == null){
			m_usbComm = new DevComm(this, m_IConnectionHandler);
		}
		openFinger();
		
	}

	private void initViews() {
		btn1 = (Button) findViewById(R.id.button1);
		mEditText = (EditText) findViewById(R.id.btNameText);
		tv_mo = (TextView) findViewById(R.id.tv_mo);
		cai = (Button) findViewById(R.id.cai);
		title = (TextView) findViewById(R.id.title);
		tv_info = (TextView) findViewById(R.id.tv_info);
		userimage = (ImageView) findViewById(R.id.userimage);
		mImage = (ImageView) findViewById(R.id.image);
		layout = (LinearLayout) findViewById(R.id.title_layout);
		titleBack = (ImageButton) findViewById(R.id.titleBack);
		this.btn1.setOnClickListener(this);
		this.cai.setOnClickListener(this);
		this.titleBack.setOnClickListener(this);

	}

	public void setBtStatus(int i) {
		mImage.setVisibility(View.VISIBLE);
		if (i == 0) {
			// 藍牙開
			mImage.setBackgroundResource(R.drawable.openbt);
		} else {
			// 藍牙關
			mImage.setBackgroundResource(R.drawable.close);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Setting the flag ends the polling loop in Capturing. The join waits up to 2 s, so the
		// thread is not still using the device when CloseComm runs; the interrupt flag is restored
		// if the wait is interrupted.
		m_bCancel = true;
		Thread w_thread = m_captureThread;
		if (w_thread != null) {
			try {
				w_thread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (m_usbComm != null) {
			m_usbComm.CloseComm();
			m_usbComm = null;
		}
		mImage = null;
		super.onDestroy();
	}
	

	@Override
	public FingerPresenter createPersenter() {
		return new FingerPresenter(this, ((ISApplication) getApplication()).getLoginInfo().getSchoolIp());
	}

	@Override
	public void changeUserUI(Map<String, String> valueMapteinfo) {
		// resultuser is kept because the capture button refuses to start while it is null or
		// empty. The UI is updated through post, so this method can be called off the main thread.
		this.resultuser = valueMapteinfo.get("userID");
		this.resultuserName = valueMapteinfo.get("userName");
		if (this.resultuser != null && !this.resultuser.equals("") && this.resultuserName != null && !this.resultuserName.equals("")) {
			this.tv_mo.post(new Runnable() {
				@Override
				public void run() {
				
					tv_mo.setText(resultuser + "\n" + resultuserName);
				}
			});
		} else {
			this.tv_mo.post(new Runnable() {
				@Override
				public void run() {
					tv_mo.setText("查无此人");
				}
			});
		}
		final String resultuserimage = valueMapteinfo.get("userImg");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (resultuserimage != null && !resultuserimage.equals("")) {
					Glide.with(FingerActivity.this).load(resultuserimage).asBitmap().placeholder(R.drawable.userbt).error(R.drawable.user).centerCrop().into(userimage);
				} else {
					userimage.setImageDrawable(getResources().getDrawable(R.drawable.user));
				}

			}
		});
	}

	@Override
	public void changeText(final String HintTesxt) {
		this.tv_info.post(new Runnable() {
			@Override
			public void run() {
			    tv_info.setText(HintTesxt);
			}
		});
	
	}

	@Override
	public void updataSucc(String resultStr) {
		// After the first finger is uploaded, fingerno moves to 1 and a new scan starts; after the
		// second, both counters go back to 0.
		if (this.fingerno == 0) {
			changeText(resultStr + "请换手指录入指纹!");
			this.fingerno++;
			this.enrollidx = 0;
			scanFinger(fingerno);
		} else {
			changeText(resultStr);
			this.fingerno = 0;
			this.enrollidx = 0;
		}

	}
	
	@Override
	public void openFinger() {
			
			String[] w_strInfo = new String[1];
			
			// If the device is not initialised, OpenComm is called and the result comes later
			// through m_IConnectionHandler; otherwise the connection is tested directly here.
			if (m_usbComm != null){
				if(! m_usbComm.IsInit()){
					if (m_usbComm.OpenComm() != true) {
						showToastMsg("无法初始化usb设备");
					}
				} else {
					if(m_usbComm.Run_TestConnection() == 0){
						if(m_usbComm.Run_GetDeviceInfo(w_strInfo) != 0){
							showToastMsg("无法连接设备1");
						}
					} else {
						showToastMsg("无法连接设备2");
					}
				}
			}
	}
	
	@Override
	public void scanFinger(final int fingerno) {
		// The capture thread starts only when the clear succeeds and the device is initialised;
		// otherwise the call does nothing.
		boolean ifclearn = clearnFinger();
		if (ifclearn) {
			this.enrollidx = 0;
			if(m_usbComm.IsInit()){
				m_usbComm.Run_SLEDControl(1);
				m_bCancel = false;
						
				m_captureThread = new Thread(new Runnable() {		
				 
			       int 	w_nUserID, w_nRet;
			       int w_nGenCount = 3;
			       int w_nDupID[] = new int[1];
						
					@Override
					public void run() {
						w_nUserID = 1;
						// Each pass captures one image. Code 25 repeats the prompt without
						// advancing, and any other non-zero code ends the thread. For example,
						// results 0, 25, 0, 0 take four captures to reach 3.
						while(enrollidx < w_nGenCount){
							showToastMsg("你需要再按" + (w_nGenCount - enrollidx) + "次");
							if(Capturing() < 0){
								showToastMsg("录入指纹失败,请重试");
								return;
							}
								
							w_nRet = m_usbComm.Run_Generate(enrollidx);
							if (w_nRet == 0) {
								enrollidx++;
							} else if(w_nRet == 25){
								showToastMsg("请将手指正对指纹机重新录入");
							} else {
								showToastMsg("录入指纹失败,请重试");
								return;
							}
						}
						
						
							// Merge is needed only when there is more than one template; with
							// w_nGenCount at 3 it always runs.
							if(w_nGenCount != 1){
						
								w_nRet = m_usbComm.Run_Merge(0, w_nGenCount);
							
								if(w_nRet != 0)	{
									showToastMsg("指纹融合失败");
									return;
								}
							}			
							
							
							// The merged template is stored under user ID 1 and then loaded back
							// from that ID for upload.
							w_nRet = m_usbComm.Run_StoreChar(w_nUserID, 0, w_nDupID);
							if(w_nRet != 0)	{
								showToastMsg("存储指纹失败");
							}
							
							w_nRet = m_usbComm.Run_LoadChar(w_nUserID, 0);
							if(w_nRet == 0){
								// The buffer is zeroed first, so bytes the device does not fill
								// stay 0.
								Arrays.fill(fingerByte, 0, fingerByte.length, (byte) 0);
								int n = m_usbComm.Run_UpChar(0, fingerByte);
								if (n == 0) {
										String fingerStr = "";
										// Each signed byte is written in decimal followed by a
										// comma, e.g. {1, -2} gives "1,-2,"; the text always holds
										// 570 values.
										for (byte i : fingerByte) {
											fingerStr += i + ",";
										}
										p.upFingerData(schoolID, userID, fingerStr, resultuser, fingerno);
									} else {
										showToastMsg("指纹信息上传失败");
									}
								
							} else {
								showToastMsg("指纹信息上传失败");
							}
	
					}
						
			       });
				m_captureThread.start();
					
			}
		}
	
	}
	// clearn finger
	@Override
		public boolean clearnFinger() {
			
			int w_nRet;
			boolean result = false;
			if(m_usbComm.IsInit()){	
				// Deletes IDs 1 to 1700. Code 0 and code 18 both count as success; any other code,
				// or an uninitialised device, returns false.
				w_nRet = m_usbComm.Run_DelChar(1, m_nMaxFpCount);
				if(w_nRet == 0){
					result = true;
				} else if(w_nRet == 18){
					result = true;
				} 
			}
			return result;
		}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.titleBack:
			finish();
			break;
		case R.id.button1:
			String tenostr = mEditText.getText().toString();
			if (tenostr != null && !tenostr.equals("")) {
				tv_info.setText("");
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	             imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				p.getUserInfo(schoolID, tenostr);
			} else {
				showToastMsg("您输入的内容为空!");
			}
			break;
		case R.id.cai:
		
			// The checks run in order: device connected, then no capture thread running, then a
			// person already looked up.
			if(intBTStatus != 3){
				showToastMsg("设备未连接");
			} else if (m_captureThread != null && m_captureThread.isAlive()) {
				showToastMsg("正在录入指纹");
			} else if (resultuser == null || resultuser.equals("")) {
				showToastMsg("请先查询人员");
			} else {
				this.fingerno = 0;
				this.enrollidx = 0;
				scanFinger(fingerno);
			}
			break;
		default:
			break;
		}
		
	}
	
	// Capture image
	private int Capturing() {
		
			int w_nRet;
			int w_nResult = -1;
		
			// Polls until Run_GetImage returns 0 (returns 0), returns 2 (returns -1), or m_bCancel
			// is set (returns -1); any other code polls again.
			while (!m_bCancel) {
				w_nRet = m_usbComm.Run_GetImage();
				if (w_nRet == 2)
					break;
				if (w_nRet == 0) {
					w_nResult = 0;
					break;
				}
			}
		
		return w_nResult;
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, FingerActivity.class);
		context.startActivity(intent);
	}
}
