/*
 * Exercises the app's SOAP calls end to end. call packs its arguments as in0, in1, … in the order
 * given, sends them through WebServiceUtil and blocks until the callback has run on the main
 * looper; out reads the reply's "out" property as text; parse feeds that text through one of the
 * app's SAX handlers. The tests seed or read SchoolServer's tables, then check VIP state and
 * monitor rights, service phones and school lists, and push-device binding. They also cover
 * submitting a pending VIP payment kept in SPUtils, and a null result for an unreachable host or
 * an unknown method.
 */
package com.example.is;

import android.os.Looper;

import com.example.is.bean.monitor.MemInfo;
import com.example.is.bean.webservice.Phone_info;
import com.example.is.bean.webservice.School;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.webservice.MonitorInfoParser;
import com.example.is.utils.webservice.MonitorSchoolListParse;
import com.example.is.utils.webservice.PhoneParse;
import com.example.is.utils.webservice.WebServiceUtil;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class SoapWebServiceTest extends AppTestSupport {
    static final String MONITOR_URL = "http://app.campus-portal.example:8084/isschool/webservice/monitor.view";

    /** Calls through WebServiceUtil as the app does and waits for its callback on the main thread. */
    static SoapObject call(String url, String method, String... in) {
        // A LinkedHashMap iterates in insertion order, so in0, in1, in2 are handed to
        // WebServiceUtil in the order of the varargs.
        HashMap<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < in.length; i++) {
            params.put("in" + i, in[i]);
        }
        // Slot 0 holds the callback's result and slot 1 a done flag; an array is used because the
        // lambda can only capture effectively final locals, and the separate flag lets a null
        // result still end the wait.
        final Object[] reply = {null, false};
        WebServiceUtil.callWebService(url, method, params, result -> {
            // Fails if the callback is delivered on any thread other than the main one.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            reply[0] = result;
            reply[1] = true;
        });
        // A null result, as the last test expects, casts to null without error.
        waitUntil(() -> (Boolean) reply[1]);
        return (SoapObject) reply[0];
    }

    static String out(String method, String... in) {
        // Throws NullPointerException when call returns null, so it suits only methods expected to
        // answer.
        return call(ISConstant.WEB_SERVER_URL, method, in).getProperty("out").toString();
    }

    /** Parses an "out" document as the callers do (SAX, default factory). */
    static <H extends DefaultHandler> H parse(String xml, H handler) throws Exception {
        // The reply is encoded as UTF-8 bytes so its Chinese text reaches the parser intact; the
        // handler is returned so the caller can chain its getter.
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
        return handler;
    }

    @Test
    public void vipStateAndMonitorRightsAnswerFromTheUsers() throws Exception {
        // a parent who paid, as the test sets it (nothing pays here)
        SchoolServer.find("users", "userid", "F1001").put("vip", "0");
        // With vip set to "0", F1001 reads as VIP ("0"), while F1002 keeps its seeded state and
        // reads "1".
        assertEquals("0", out("isVipParent", "1001", "F1001"));
        assertEquals("1", out("isVipParent", "1002", "F1002"));
        List<MemInfo> vip = parse(out("getParentMonitorRightNew", "1001", "F1001"), new MonitorInfoParser()).getMemInfo();
        assertEquals("0", vip.get(0).getRight());
        // For the non-VIP parent the first MemInfo has right "1" and times "2".
        MemInfo trial = parse(out("getParentMonitorRightNew", "1002", "F1002"), new MonitorInfoParser()).getMemInfo().get(0);
        assertEquals("1", trial.getRight());
        assertEquals("2", trial.getTimes());
        // An unknown user id gets a reply text containing an error word instead of a monitor
        // document.
        assertEquals(true, out("getParentMonitorRightNew", "1002", "nobody").contains("错误"));
    }

    @Test
    public void servicePhonesAndEduSchoolsParse() throws Exception {
        List<Phone_info> phones = parse(out("getKefuPhone", "1001"), new PhoneParse()).getphoneparse();
        assertEquals(2, phones.size());
        assertEquals("07973300001", phones.get(0).getPhone_num());
        assertEquals("校办公室", phones.get(0).getPhone_name());
        // no phones: the empty "out" reads as ksoap2's empty value
        assertEquals("anyType{}", out("getKefuPhone", "1003"));

        // Monitor calls go to MONITOR_URL rather than WEB_SERVER_URL, so out cannot be used here;
        // the second argument decides the list, one value giving two schools and another none.
        String schools = call(MONITOR_URL, "getMonitorVideo", "20001", "360722").getProperty("out").toString();
        List<School> list = parse(schools, new MonitorSchoolListParse()).getschools();
        assertEquals(2, list.size());
        assertEquals("信丰小学", list.get(1).getSchoolName());
        assertEquals("anyType{}", call(MONITOR_URL, "getMonitorVideo", "20001", "360702").getProperty("out").toString());
    }

    @Test
    public void pushBindingMovesToTheNewUser() {
        // Before any binding the answer is "false"; binding with channel ch-1 and empty third and
        // fourth arguments makes it "true".
        assertEquals("false", out("updateUserNeedPush", "1001", "F1001"));
        assertEquals("true", out("bindBaiduPushID", "1001", "F1001", "", "", "ch-1"));
        assertEquals("true", out("updateUserNeedPush", "1001", "F1001"));
        // the device now belongs to another user: the old binding goes
        assertEquals("true", out("bindBaiduPushID", "1001", "20001", "1001", "F1001", "ch-1"));
        assertEquals("false", out("updateUserNeedPush", "1001", "F1001"));
        // An unknown user cannot bind and gets "false".
        assertEquals("false", out("bindBaiduPushID", "1001", "nobody", "", "", "ch-2"));
    }

    @Test
    public void pendingVipPaymentIsSubmittedOnceAccepted() {
        // The four yesvip_ keys describe a pending payment. becomeVip reads them, and the wait
        // ends once yesvip_userid has been emptied; the default "x" keeps a missing key from
        // counting as done.
        SPUtils.put(app(), "yesvip_userid", "F1002");
        SPUtils.put(app(), "yesvip_schoolid", "1002");
        SPUtils.put(app(), "yesvip_payname", "VIP会员");
        SPUtils.put(app(), "yesvip_paytype", "ali");
        SubmitVipUtil.becomeVip(app());
        waitUntil(() -> "".equals(SPUtils.get(app(), "yesvip_userid", "x")));
        // The submitted payment is stored with the paytype taken from yesvip_paytype.
        assertEquals("ali", SchoolServer.table("vipPayments").get(0).get("paytype"));
        // the server paid nothing out: the user is still not VIP
        assertEquals("1", out("isVipParent", "1002", "F1002"));
    }

    @Test
    public void unreachableServerOrUnknownMethodGivesNull() {
        // Nothing listens on port 1, so the call fails; both kinds of failure reach the callback
        // as a null result instead of an exception.
        assertNull(call("http://app.campus-portal.example:1/isschool/services/ISWebService", "isVipParent", "1001", "F1001"));
        assertNull(call(ISConstant.WEB_SERVER_URL, "noSuchMethod", "1001"));
    }

}
