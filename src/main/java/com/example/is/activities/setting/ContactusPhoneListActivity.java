/*
 * Fetches the school's support phone numbers from a SOAP web service and lists them; tapping an
 * entry asks for confirmation, then places a call. get_phone sends the school ID, and
 * parseSoapObject turns the returned XML string into Phone_info objects. Their names and numbers
 * are copied into two parallel lists, initdata_list pairs those lists into row maps, and a
 * SimpleAdapter binds the maps to the list. Empty or failed results end in an alert whose only
 * button closes the screen.
 */
package com.example.is.activities.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.webservice.Phone_info;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.webservice.PhoneParse;
import com.example.is.utils.webservice.WebServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.serialization.SoapObject;

public class ContactusPhoneListActivity extends BaseActivitySimple {

	private ListView call_esq_list;
	private SimpleAdapter adapter;
	private TextView title;
	/**
	 * Index of the tapped row, kept so the dial button in the dialog can look up the same number.
	 */
	private int posion;
	/**
	 * phone_name and phone_num are parallel lists: index i of each comes from the same Phone_info
	 * entry, and parseSoapObject appends to both.
	 */
	private ArrayList<String> phone_name=null;
	private ArrayList<String> phone_num=null;
	private ArrayList<Map<String, Object>> oList;
	private ArrayList<Phone_info> phone_info=null;
	private String schoolID ;
	/**
	 * Name of the SOAP method that get_phone calls.
	 */
	private static final String getKefuPhone = "getKefuPhone";
	private String navicolor;
	private LinearLayout linearLayout;
	private ImageButton titleback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call_esq_phone_layout);
		NaviBarUtil.initSystemBar(this);//设置通知栏和导航栏
		init();
		ISApplication app = (ISApplication) getApplication();
		
 		LoginResultInfoBean loginInfo = app.getLoginInfo();
		
		 schoolID = loginInfo.getSchoolID();
		 
		 navicolor = loginInfo.getNavicolor();
  		//设置导航栏颜色
      	if (navicolor!=null&&navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			linearLayout.setBackgroundColor(Color.parseColor(navicolor));
		} else {
			linearLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
     		
		title.setText(R.string.esq_phone);
		// The lists are created before get_phone runs, so parseSoapObject can append to them.
		phone_name = new ArrayList<String>();
	    phone_num = new ArrayList<String>();
	    
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		get_phone();
	}
	
	private void init() {
		call_esq_list = (ListView) findViewById(R.id.call_esq_list);
		title =  (TextView) findViewById(R.id.title);
		titleback = (ImageButton) findViewById(R.id.titleBack);
		linearLayout = (LinearLayout) findViewById(R.id.lin_pop);
	}
	
	public void get_phone(){
		LinkedHashMap<String,String> locationMap = new LinkedHashMap<String,String>();
		// The service takes the school ID as its only parameter, in0; the linked map keeps the
		// parameters in insertion order.
		locationMap.put("in0", schoolID);
		WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL, getKefuPhone, locationMap, new WebServiceUtil.WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				// A null or empty SOAP result counts as a failed request and gets the pay_false
				// message.
				if (result!=null&&!result.toString().equals("")) {
					parseSoapObject(result);
	                // Rows are built only when parsing produced at least one name; otherwise the
	                // no-support-number alert is shown, and its button closes the screen.
	                if(phone_name != null && phone_name.size() != 0 && phone_num != null && phone_name.size() != 0){
	              		initdata_list();
	              		// These keys must match the ones initdata_list puts into each row map, so
	              		// the name and the number land in the two TextViews of each row.
	              		adapter = new SimpleAdapter(ContactusPhoneListActivity.this, oList,
	              				R.layout.call_esq_item, new String[] { "phone_name","phone_num"},
	              				new int[] { R.id.phone_name,R.id.phone_num });
	              		call_esq_list.setAdapter(adapter);
	              		call_esq_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								posion=position;
								AlertDialog.Builder builder = new AlertDialog.Builder(ContactusPhoneListActivity.this);
								builder.setTitle(R.string.alert);
								builder.setMessage(phone_num.get(posion));
								builder.setNegativeButton(R.string.alert_dial, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// ACTION_CALL dials right away instead of opening the
										// dialer, and it needs the CALL_PHONE permission. The
										// number is the entry at the tapped index.
										Intent intent = new Intent("android.intent.action.CALL" , Uri.parse("tel:" + phone_num.get(posion)));
								        startActivity(intent);
									}
								});
								// The cancel button does nothing beyond closing the dialog.
								builder.setPositiveButton(R.string.alert_cancel, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								});
								// The dialog is not cancelable, so it closes only through one of
								// its two buttons.
								builder.setCancelable(false);
								builder.create().show();
							}
	              			
						});
	              	}else {
	              		alert(getString(R.string.setting_nokefu));
					}
				} else {	
					alert(getString(R.string.pay_false));
				}
			}
		});
	}
	
	/**
	 * The dialog can be dismissed only with its button, and that button also finishes the
	 * activity, so every error path that uses this ends the screen.
	 */
	public void alert(String info){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert);
		builder.setMessage(info);
		builder.setNegativeButton(R.string.bt_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.setCancelable(false);
		builder.create().show();
	}
	
	private void parseSoapObject(SoapObject result){
		// The service returns its XML payload as a string in the out property.
		String soapResult = result.getProperty("out").toString();
		
		// ksoap2 shows an empty response element as anyType{}, so that value is treated like an
		// empty string: no data, and an alert is shown.
		if(soapResult!=null&&!soapResult.equals("")&&!soapResult.equals("anyType{}")) {
             try {
             	// Encoding the string to UTF-8 bytes gives the SAX parser a stream to read. Every
             	// Java platform supports UTF-8, so the encoding exception is not expected here.
             	InputStream soapStreamResult = new ByteArrayInputStream(soapResult.getBytes("UTF-8"));
                 //解析xml文件信息
 				phone_info = (ArrayList<Phone_info>) readXML(soapStreamResult);
 				// readXML returns null on any parse error. The lists then stay empty, and the
 				// callback shows the no-support-number alert.
 				if (phone_info!=null) {
 					int size = phone_info.size();
 					for(int i=0 ; i<size ; i++){
                      	phone_name.add(phone_info.get(i).getPhone_name());
                         phone_num.add(phone_info.get(i).getPhone_num());
                      }
 				}
             } catch (UnsupportedEncodingException e) {
     			e.printStackTrace();
     		}  
         } else {
         	alert(getString(R.string.phone_esq));
         }
	}
	
	/**
	 * Runs a SAX parse with the PhoneParse handler and returns the list that handler built; any
	 * exception is printed, and the method then returns null.
	 */
	public static List<Phone_info> readXML(InputStream inStream) {
		List<Phone_info> personList = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			PhoneParse handler = new PhoneParse();
			saxParser.parse(inStream, handler);
			inStream.close();
			personList = handler.getphoneparse();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return personList;
	}
	
	/**
	 * Builds one map per parsed entry from the two parallel lists, keyed phone_name and phone_num;
	 * two parsed entries give two row maps, at indices 0 and 1.
	 */
	public void initdata_list() {  
	  	    oList = new ArrayList<Map<String, Object>>();
	  	    int size=phone_info.size();
	  	    if(phone_info != null && size != 0){
	  	    for(int i=0 ; i<size ; i++)  
	  	    {  
	  	        Map<String,Object> oMap = new HashMap<String,Object>(); 
	  	        oMap.put("phone_name", phone_name.get(i));
	  	        oMap.put("phone_num", phone_num.get(i));
	  	        oList.add(oMap);  
	  	    } 
	  	  }else{
	  		// Reached when parsing produced no entries; the alert then closes the screen.
	  		alert(getString(R.string.phone_esq));
	  	  }
	 }   
	

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ContactusPhoneListActivity.class);
		context.startActivity(intent);
	}
}
