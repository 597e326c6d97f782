/*
 * Lists the schools the login user may view cameras for and opens MonitorListLibActivity for the
 * chosen school. onCreate binds the views and reads an optional "monitortype" from the intent. It
 * builds the web service address from the login school address and calls getMonitorVideo only when
 * the user ID is four characters long. The "out" text of the reply is SAX-parsed by
 * MonitorSchoolListParse into School objects, which fill the list. Tapping a school either passes
 * on the intent's monitor type or asks the user for a type in a dialog.
 */
package com.example.is.activities.monitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.webservice.School;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.webservice.MonitorSchoolListParse;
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

/**
 * 功能描述：主要是用来查询学校的监控列表
 */
public class MonitorSchoolListActivity extends BaseActivitySimple {
    /**
     * SOAP method name called on webserviceUrl in getEduSchoolList.
     */
    private static final String functionToGetEduSchoolist = "getMonitorVideo";
    // UI
    private ImageButton backTitleButton_dir;// back按钮
    private TextView title;// 标题栏
    private ListView monitorListView;// listview

    /**
     * Parallel arrays: label i maps to code monitorType[i], and the labels have one extra trailing
     * cancel entry, so a dialog index equal to monitorType.length means cancel.
     */
    private String[] monitoTypeString;
    private String[] monitorType;

    private String schoolIP;
    private String userID;
    private String navicolor;    //标题栏颜色
    private LinearLayout linearLayout;   //标题layout
    private String webserviceUrl;//webservice地址
    private ArrayList<School> monitorSchoolList;  //学校列表
    
    /**
     * Set from the "monitortype" extra; when non-empty, taps open the camera list directly without
     * the type dialog.
     */
    private String webMonitorType;

    // 创建方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        setContentView(R.layout.monitor_list_layout);// 加载布局

        NaviBarUtil.initSystemBar(this);    //初始化状态栏
        // Views are bound before the title-bar colour branch below, which uses linearLayout.
        findViewById();// 绑定控件
        initData();
        ISApplication application = (ISApplication) getApplication();
        LoginResultInfoBean loginResultInfoBean = application.getLoginInfo();    //获取登录用户的信息
        userID = loginResultInfoBean.getUserID();    //登录用户的id
        navicolor = loginResultInfoBean.getNavicolor();   //标题栏颜色
        schoolIP = loginResultInfoBean.getSchoolIp();
        // Plain string concatenation, with no separator added between schoolIP and the path.
        webserviceUrl = schoolIP + "/webservice/monitor.view";//webservice地址

        // For any other length no request is made and the list stays empty.
        if (userID.length() == 4) {    //只有4位的用户id才获取学校列表
            getEduSchoolList();
        }

        // For example, "0xFF3366" becomes "#FF3366", which Color.parseColor accepts; a value
        // without "0x", or a null one, falls back to the zhuangtailan colour resource.
        if (navicolor != null && navicolor.contains("0x")) {  //根据返回的颜色设置标题栏
            navicolor = navicolor.replace("0x", "#");
            linearLayout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }
    }

    /**
     * 绑定控件
     */
    private void findViewById() {
        linearLayout = (LinearLayout) findViewById(R.id.lin_pop);
        title = (TextView) findViewById(R.id.title);
        monitorListView = (ListView) findViewById(R.id.monitorList);
        title.setText(R.string.myis_schoolist);
        backTitleButton_dir = (ImageButton) findViewById(R.id.titleBack);
        backTitleButton_dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonitorSchoolListActivity.this.finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 选择所要显示的监控类型
        monitoTypeString = new  String[]{getString(R.string.monitor_all),
        getString(R.string.monito_anfang),
        getString(R.string.monitor_class), getString(R.string.monitor_project),
                getString(R.string.alert_cancel)};

        // The order must match the labels, so label index 1 sends "2", index 2 sends "0" and index
        // 3 sends "3".
        monitorType = new String[]{"all", "2", "0", "3"};
        Intent intent = getIntent();// 获取intent传过来的数据

        if (intent != null) {
            webMonitorType = intent.getStringExtra("monitortype");
        }
    }

    /**
     * 获得学校列表
     */
    private void getEduSchoolList() {
        // 传参到WebService
        HashMap<String, String> hashmap = new LinkedHashMap<String, String>();
        // The LinkedHashMap keeps the parameters in the order in0 then in1 when they are sent.
        hashmap.put("in0", userID);
        hashmap.put("in1", "360722");

        WebServiceUtil.callWebService(
                webserviceUrl, functionToGetEduSchoolist, hashmap,
                new WebServiceUtil.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        getSchoolList(result);
                    }
                });
    }

    /**
     * 解析学校信息
     *
     * @param responseData
     */
    @SuppressLint("ShowToast")
    private void getSchoolList(SoapObject responseData) {
        // Both an empty reply and an empty monitor element show the "no monitors" toast. A reply
        // that fails to parse leaves readXML returning null, and the list is then not shown.
        if (responseData == null || responseData.getProperty("out").toString().equals("anyType{}") || responseData.getProperty("out").toString().equals("<VideoMonitors/>")) {
            showToastMsg(R.string.toast_not_mon);
        } else {
            // The XML text is turned into UTF-8 bytes because the SAX parser reads a stream, not a
            // string.
            String result = responseData.getProperty("out").toString();
            InputStream is;
            try {
                is = new ByteArrayInputStream(result.getBytes("UTF-8"));
                 // 传递参到解析handler
                monitorSchoolList = (ArrayList<School>) readXML(is);

                if (monitorSchoolList != null && monitorSchoolList.size() > 0) {
                    setMonitorUI(monitorSchoolList);//设置监控列表


                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Any parse or I/O exception is printed and null is returned; the stream is closed only when
     * parsing succeeds.
     */
    public List<School> readXML(InputStream is) {
        List<School> myschool = null;
        try {
            // 得到SAX解析工厂
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 得到SAX解析器
            SAXParser saxParser = spf.newSAXParser();
            // 得到解析后的处理函数handler、创建数据封装实体类对象
            MonitorSchoolListParse handler = new MonitorSchoolListParse();
            // 解析输入的流
            saxParser.parse(is, handler);
            is.close();
            // 得到封装的数据对象list
            myschool = handler.getschools();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myschool;// 返回解析结果
    }


    /**
     * 设置monitor ui
     */
    private void setMonitorUI(ArrayList<School> schoolList) {
        List<Map<String, Object>> oList = new ArrayList<Map<String, Object>>();// 这个是存放map的List队列对象
        // Rows are built from the monitorSchoolList field, which is the same list that
        // getSchoolList passes in, so row positions match list indexes.
        int length = monitorSchoolList.size();
        for (int i = 0; i < length; i++) {
            Map<String, Object> oMap = new HashMap<String, Object>();
            oMap.put("drawable", R.drawable.folder);// 匹配到的图标
            oMap.put("schoolid", monitorSchoolList.get(i).getSchoolID());// 学校id
            oMap.put("schoolname", monitorSchoolList.get(i).getSchoolName());// 学校名称
            oList.add(oMap);// 一个map加入到队列
        }
        // Only the "drawable" and "schoolname" keys are bound to views; "schoolid" stays in the
        // row map.
        SimpleAdapter adapter = new SimpleAdapter(this, oList,
                R.layout.monitor_list_item_layout_dir,
                new String[]{"drawable", "schoolname"}, new int[]{R.id.image,
                R.id.monitorname});
        monitorListView.setAdapter(adapter);

        // A type given by the caller skips the dialog; otherwise each tap asks the user for a
        // type.
        if(webMonitorType != null && !webMonitorType.equals("")){
	        monitorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                                    int position, long id) {
	                // The tapped position indexes monitorSchoolList directly, because the rows
	                // were added in the same order.
	                String clickSchoolID = monitorSchoolList.get(position).getSchoolID();
	                Intent monitorIntent = new Intent(MonitorSchoolListActivity.this, MonitorListLibActivity.class);
	                Log.e("guggle", "点击的学校是" + clickSchoolID + "点击的监控类型是" + monitorType);

                    monitorIntent.putExtra("schoolid", clickSchoolID);//点击时学校的id
                    monitorIntent.putExtra("monitortype", webMonitorType);//监控类型
	                startActivity(monitorIntent);
	            }
	        });
        }
        else {
        
	        monitorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                                    int position, long id) {
	
	                 // Declared final so the dialog's click listener can capture it.
	                 final String clickSchoolID = monitorSchoolList.get(position).getSchoolID();
	                 
	                AlertDialog.Builder monitorTypeBuilder = new AlertDialog.Builder(MonitorSchoolListActivity.this);
	                monitorTypeBuilder.setTitle(R.string.toast_selectmonitor);
	                 monitorTypeBuilder.setItems(monitoTypeString, new DialogInterface.OnClickListener() {
	                     // which is the index of the tapped label. With five labels and four
	                     // codes, which == 4 is the cancel entry and only refreshes the list. For
	                     // example, which == 2 sends monitorType[2] = "0" as the monitortype
	                     // extra.
	                     @Override
	                     public void onClick(DialogInterface dialog, int which) {
	                         // 最后一项为取消
	                         if (which == monitorType.length) {
	                             adapter.notifyDataSetChanged();
	                         } else {
	                                String type = monitorType[which];
	                                Intent monitorIntent = new Intent(MonitorSchoolListActivity.this, MonitorListLibActivity.class);
	                                Log.e("guggle", "点击的学校是" + clickSchoolID + "点击的监控类型是" + monitorType);
	                                monitorIntent.putExtra("schoolid", clickSchoolID);//点击时学校的id
	                                monitorIntent.putExtra("monitortype", type);//监控类型
	                                startActivity(monitorIntent);
	                          }
	                     }
	                 });
                 // The dialog is shown each time a school is tapped, and choosing an entry closes
                 // it.
                 monitorTypeBuilder.show();
	            }
	        });
    	}
    }
}
