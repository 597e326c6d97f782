// Stand-in school server: the SOAP web service (ISConstant.WEB_SERVER_URL and the school's
// /webservice/monitor.view): VIP state, payments, service phones, push binding and the video monitors.
package server;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class SoapApi {

    static void register() {
        route("/isschool/services/ISWebService", SoapApi::serve);
        route("/isschool/webservice/monitor.view", SoapApi::serve);
    }

    private static Object serve(SchoolServer.Req req) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder()
                .parse(new ByteArrayInputStream(req.body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Element call = child(child(env, "Body"), null);
        String method = call.getLocalName();
        List<String> in = new ArrayList<>();
        for (Element p = child(call, null); p != null; p = next(p)) {
            in.add(p.getTextContent());
        }
        String out = answer(method, in);
        if (out == null) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>Invalid operation: " + method
                    + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
        String ns = call.getNamespaceURI();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><ns1:" + method + "Response xmlns:ns1=\"" + ns + "\"><ns1:out>" + esc(out) + "</ns1:out></ns1:"
                + method + "Response></soap:Body></soap:Envelope>";
    }

    /** The "out" text of a method from its in0..inN, or null for a method the service lacks. */
    static String answer(String method, List<String> in) {
        switch (method) {
            case "isVipParent": { // "0" VIP, "1" not VIP, "2" not VIP and to be asked
                Map<String, Object> u = LoginApi.userOf(arg(in, 0), arg(in, 1));
                return u == null ? "" : String.valueOf(u.get("vip"));
            }
            case "sendZhifuState": { // the app reports a payment; it is kept for checking, nothing is granted
                if (LoginApi.userOf(arg(in, 0), arg(in, 1)) == null) {
                    return "false";
                }
                table("vipPayments").add(map("schoolid", arg(in, 0), "userid", arg(in, 1), "payname", arg(in, 2),
                        "paytype", arg(in, 3)));
                return "true";
            }
            case "getKefuPhone": {
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> p : table("kefuPhones")) {
                    if (String.valueOf(p.get("schoolid")).equals(arg(in, 0))) {
                        sb.append("<Phone><phone_name>").append(esc(p.get("phone_name"))).append("</phone_name><phone_num>")
                                .append(esc(p.get("phone_num"))).append("</phone_num></Phone>");
                    }
                }
                return sb.length() == 0 ? "" : "<Phones>" + sb + "</Phones>";
            }
            case "bindBaiduPushID": { // in2/in3: the user bound before on this device
                if (LoginApi.userOf(arg(in, 0), arg(in, 1)) == null || arg(in, 4).isEmpty()) {
                    return "false";
                }
                synchronized (SchoolServer.class) {
                    for (Iterator<Map<String, Object>> it = table("pushBindings").iterator(); it.hasNext(); ) {
                        Map<String, Object> b = it.next();
                        if (b.get("channelid").equals(arg(in, 4)) || b.get("schoolid").equals(arg(in, 2)) && b.get("userid").equals(arg(in, 3))) {
                            it.remove();
                        }
                    }
                    table("pushBindings").add(map("schoolid", arg(in, 0), "userid", arg(in, 1), "channelid", arg(in, 4),
                            "needpush", "1"));
                }
                return "true";
            }
            case "updateUserNeedPush": { // the user opened a notification
                for (Map<String, Object> b : table("pushBindings")) {
                    if (b.get("schoolid").equals(arg(in, 0)) && b.get("userid").equals(arg(in, 1))) {
                        b.put("needpush", "0");
                        return "true";
                    }
                }
                return "false";
            }
            case "getFMVideoDevice": { // a parent: the class cameras of the own school
                Map<String, Object> u = LoginApi.userOf(arg(in, 0), arg(in, 1));
                return monitors(u != null && "家长".equals(u.get("usertype")) ? arg(in, 0) : null, "0");
            }
            case "getVideoDevice1": // staff: every camera of the own school
                return monitors(LoginApi.userOf(arg(in, 0), arg(in, 1)) != null ? arg(in, 0) : null, "all");
            case "getVideoDevice2": // an area account: the chosen school's cameras of one type
                return monitors(known(arg(in, 2)) ? arg(in, 0) : null, arg(in, 1));
            case "getParentMonitorRightNew": {
                Map<String, Object> u = LoginApi.userOf(arg(in, 0), arg(in, 1));
                if (u == null) {
                    return "错误：用户不存在";
                }
                Map<String, Object> trial = SchoolServer.find("monitorTrials", "schoolid", arg(in, 0));
                return "<MemInfos><MemInfo><right>" + ("0".equals(u.get("vip")) ? "0" : "1") + "</right><times>"
                        + (trial == null ? "1" : trial.get("times")) + "</times></MemInfo></MemInfos>";
            }
            case "getMonitorVideo": { // an area account: the area's schools that have cameras
                StringBuilder sb = new StringBuilder();
                for (Map<String, Object> s : table("schools")) {
                    if (known(arg(in, 0)) && String.valueOf(s.get("cs_district")).equals(arg(in, 1))
                            && SchoolServer.find("monitors", "schoolid", s.get("sl_id")) != null) {
                        sb.append("<School><SchoolID>").append(esc(s.get("sl_id"))).append("</SchoolID><SchoolName>")
                                .append(esc(s.get("cs_name"))).append("</SchoolName></School>");
                    }
                }
                return sb.length() == 0 ? "" : "<Schools>" + sb + "</Schools>";
            }
            default:
                return null;
        }
    }

    /** A school's cameras of a type ("all" for every type); no school gives none. */
    private static String monitors(String schoolId, String type) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> m : table("monitors")) {
            if (schoolId != null && m.get("schoolid").equals(schoolId) && ("all".equals(type) || m.get("type").equals(type))) {
                sb.append("<VideoMonitor>");
                for (String tag : new String[]{"VMID", "VMNM", "DirID", "Stream_url", "Show", "video_bitstream", "VMURL"}) {
                    sb.append('<').append(tag).append('>').append(esc(m.get(tag))).append("</").append(tag).append('>');
                }
                sb.append("</VideoMonitor>");
            }
        }
        return sb.length() == 0 ? "<VideoMonitors/>" : "<VideoMonitors>" + sb + "</VideoMonitors>";
    }

    private static boolean known(String userId) {
        return SchoolServer.find("users", "userid", userId) != null;
    }

    private static String arg(List<String> in, int i) {
        return i < in.size() ? in.get(i) : "";
    }

    private static Element child(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element next(Element e) {
        for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
