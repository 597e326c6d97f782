// Stand-in school server: what the page screens and the tabs call besides the pages themselves:
// the weather, the home shortcuts and message list, clearing a row's tips, attendance, the phone and
// Wi-Fi report, the study and shop payment confirmations, WeChat binding, the remote help address
// and the update APK.
package server;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.SchoolServer.find;
import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class PageApi {
    static final String ISLEARN = "/islearn/";
    static final String ISSHOP = "/isshop/";

    static void register() {
        route(LoginApi.PHONE + "getWeather.json", PageApi::weather);
        route(LoginApi.PHONE + "getShouyeInfo.json", PageApi::home);
        route(LoginApi.PHONE + "cleanTips.json", PageApi::cleanTips);
        route(LoginApi.PHONE + "kaoqin.json", req -> attendance(req, "kaoqin"));
        route(LoginApi.PHONE + "kaoqinNew.json", req -> attendance(req, "kaoqinNew"));
        route(LoginApi.PHONE + "zhiqin.json", PageApi::gateGuard);
        route(LoginApi.PHONE + "sendPhoneOnly.json", PageApi::sendPhoneOnly);
        route(LoginApi.PHONE + "getRemoteAddress.json", PageApi::remoteAddress);
        route(ISLEARN + "phone/zhifuPay.json", PageApi::studyPay);
        route(ISLEARN + "phone/bindingUnionid.json", PageApi::bindUnionId);
        route(ISSHOP + "phone/jifenOnline.json", PageApi::shopPay);
        route("/xfapp/ISandroid_xf.apk", req -> apk());
        route("/APP/ISandroid_test.apk", req -> apk());
    }

    /** {type, wendu} of the city key, or {} for a city without weather. */
    private static Object weather(SchoolServer.Req req) {
        Map<String, Object> w = find("weather", "citykey", req.param("citykey"));
        return w == null ? map() : map("type", w.get("type"), "wendu", w.get("wendu"));
    }

    /** The user of sl_id and userID whose token t (md5 of the password) is right, or null. */
    private static Map<String, Object> signedUser(SchoolServer.Req req) throws Exception {
        Map<String, Object> u = LoginApi.userOf(req.param("sl_id"), req.param("userID"));
        return u != null && md5(String.valueOf(u.get("password"))).equals(req.param("t")) ? u : null;
    }

    /** The shortcuts of the user's school and type ("up") and the user's message rows ("down"). */
    private static Object home(SchoolServer.Req req) throws Exception {
        Map<String, Object> u = signedUser(req);
        if (u == null) {
            return map("msg", "用户验证失败");
        }
        List<Map<String, Object>> up = new ArrayList<>(), down = new ArrayList<>();
        for (Map<String, Object> s : table("homeShortcuts")) {
            if (u.get("schoolid").equals(s.get("schoolid")) && u.get("usertype").equals(s.get("usertype"))) {
                up.add(map("mname", s.get("mname"), "viewname", s.get("viewname"), "image", s.get("image"),
                        "param", s.get("param")));
            }
        }
        for (Map<String, Object> m : messagesOf(u)) {
            Map<String, Object> row = map();
            for (String key : new String[]{"iconName", "newContent", "newDateStr", "iconPath", "linkStr", "param",
                    "isnew", "unCount"}) {
                row.put(key, m.get(key));
            }
            down.add(row);
        }
        return map("up", up, "down", down);
    }

    private static List<Map<String, Object>> messagesOf(Map<String, Object> u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : table("homeMessages")) {
            if (u.get("schoolid").equals(m.get("schoolid")) && String.valueOf(u.get("userid")).equals(m.get("userid"))) {
                rows.add(m);
            }
        }
        return rows;
    }

    /** Clears the tips of the user's row named iconName: "true", or "false" when there is no such row. */
    private static Object cleanTips(SchoolServer.Req req) {
        Map<String, Object> u = LoginApi.userOf(req.param("sl_id"), req.param("userID"));
        if (u != null) {
            for (Map<String, Object> m : messagesOf(u)) {
                if (m.get("iconName").equals(req.param("iconName"))) {
                    m.put("isnew", false);
                    m.put("unCount", "0");
                    return "true";
                }
            }
        }
        return "false";
    }

    /**
     * Attendance by phone: the user must exist, a phone bound to the user must be this one (mac is the
     * serial number) and the phone must be on one of the school's Wi-Fi networks (ip is its BSSID).
     */
    private static Object attendance(SchoolServer.Req req, String kind) {
        Map<String, Object> u = LoginApi.userOf(req.param("sl_id"), req.param("userID"));
        if (u == null) {
            return map("describe", "打卡失败：用户不存在");
        }
        Map<String, Object> bound = boundPhone(u);
        if (bound != null && !String.valueOf(bound.get("mac")).equalsIgnoreCase(req.param("mac"))) {
            return map("describe", "打卡失败：请使用绑定的手机打卡");
        }
        boolean onSchoolWifi = false;
        for (Map<String, Object> w : table("schoolWifi")) {
            onSchoolWifi |= u.get("schoolid").equals(w.get("schoolid"))
                    && String.valueOf(w.get("bssid")).equalsIgnoreCase(req.param("ip"));
        }
        if (!onSchoolWifi) {
            return map("describe", "打卡失败：请连接学校Wi-Fi");
        }
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        table("attendance").add(map("kind", kind, "schoolid", u.get("schoolid"), "userid", u.get("userid"),
                "setid", req.param("setid"), "id", req.param("id"), "groupid", req.param("groupid"), "time", time));
        return map("describe", "打卡成功 " + time);
    }

    private static Map<String, Object> boundPhone(Map<String, Object> u) {
        for (Map<String, Object> p : table("boundPhones")) {
            if (u.get("schoolid").equals(p.get("schoolid")) && String.valueOf(u.get("userid")).equals(p.get("userid"))) {
                return p;
            }
        }
        return null;
    }

    /** The school gate guard's record of a template (late, leave …) for the user. */
    private static Object gateGuard(SchoolServer.Req req) {
        Map<String, Object> u = LoginApi.userOf(req.param("sl_id"), req.param("userID"));
        if (u == null || req.param("templateID") == null || req.param("templateID").isEmpty()) {
            return map("describe", "登记失败");
        }
        table("gateRecords").add(map("schoolid", u.get("schoolid"), "userid", u.get("userid"),
                "templateID", req.param("templateID"), "templateName", req.param("templateName"),
                "typeName", req.param("typeName")));
        return map("describe", req.param("typeName") + "登记成功");
    }

    /**
     * The phone's report to the admin: with phoneNum, binds this phone (serial in mac) to the user;
     * with ip, asks for the Wi-Fi (BSSID ip, name wifiname, remark configure) to be added.
     */
    private static Object sendPhoneOnly(SchoolServer.Req req) {
        Map<String, Object> u = LoginApi.userOf(req.param("sl_id"), req.param("userID"));
        if (u == null) {
            return map("flag", "0", "msg", "用户不存在");
        }
        if (req.param("ip") != null) {
            if (req.param("ip").isEmpty()) {
                return map("flag", "0", "msg", "Wi-Fi信息有误");
            }
            table("wifiRequests").add(map("schoolid", u.get("schoolid"), "userid", u.get("userid"),
                    "bssid", req.param("ip"), "name", req.param("wifiname"), "remark", req.param("configure")));
            return map("flag", "1", "msg", "已发送给管理员");
        }
        String mac = req.param("mac");
        if (mac == null || mac.isEmpty()) {
            return map("flag", "0", "msg", "手机信息有误");
        }
        Map<String, Object> bound = boundPhone(u);
        if (bound != null) {
            table("boundPhones").remove(bound);
        }
        table("boundPhones").add(map("schoolid", u.get("schoolid"), "userid", u.get("userid"), "mac", mac,
                "phoneNum", req.param("phoneNum"), "phoneType", req.param("phoneType")));
        return map("flag", "1", "msg", "手机已绑定");
    }

    /** {url, pwd} of the school's remote help, empty when the school has none. */
    private static Object remoteAddress(SchoolServer.Req req) {
        Map<String, Object> r = LoginApi.userOf(req.param("sl_id"), req.param("userID")) == null ? null
                : find("remoteAddresses", "schoolid", req.param("sl_id"));
        return r == null ? map("url", "", "pwd", "") : map("url", r.get("url"), "pwd", r.get("pwd"));
    }

    /**
     * The study payment's confirmation: true (and the course kept as bought) when lo_num is a paid
     * STUDY order (PayApi's orders) of this price and the course exists at that price.
     */
    private static Object studyPay(SchoolServer.Req req) {
        Map<String, Object> c = find("islearnCourses", "uuid", req.param("la_uuid"));
        boolean ok = c != null && samePrice(c.get("price"), req.param("lo_price"))
                && paidOrder(req.param("lo_num"), "STUDY", req.param("lo_price"));
        if (ok) {
            table("islearnOrders").add(map("course", req.param("la_uuid"), "user", req.param("u_uuid"),
                    "tradeNo", req.param("lo_num"), "type", req.param("lo_type")));
        }
        return map("flag", ok);
    }

    /** The shop payment's confirmation: true (and the order kept) when order_payNum is a paid SHOPPING order of an existing product. */
    private static Object shopPay(SchoolServer.Req req) {
        boolean ok = find("shopProducts", "id", req.param("product_id")) != null && req.param("uid") != null
                && paidOrder(req.param("order_payNum"), "SHOPPING", null);
        if (ok) {
            table("shopOrders").add(map("product", req.param("product_id"), "user", req.param("uid"),
                    "payType", req.param("payType"), "address", req.param("ua_id"), "tradeNo", req.param("order_payNum")));
        }
        return map("flag", ok);
    }

    /** Whether the trade number is an order for payFor that was paid (and, with a price, of that price). */
    private static boolean paidOrder(String tradeNo, String payFor, String price) {
        Map<String, Object> o = find("orders", "tradeno", tradeNo);
        return o != null && payFor.equals(o.get("payfor")) && "paid".equals(o.get("status"))
                && (price == null || samePrice(o.get("money"), price));
    }

    /** Binds a WeChat unionid to the user: flag "true", or "false" for an unknown user or no unionid. */
    private static Object bindUnionId(SchoolServer.Req req) {
        Map<String, Object> u = LoginApi.userOf(req.param("schoolid"), req.param("userid"));
        String unionId = req.param("unionid");
        if (u == null || unionId == null || unionId.isEmpty() || "null".equals(unionId)) {
            return map("flag", "false");
        }
        u.put("unionid", unionId);
        return map("flag", "true");
    }

    private static boolean samePrice(Object a, String b) {
        try {
            return b != null && Double.parseDouble(String.valueOf(a)) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An APK of the app's package whose versionName is the server's app version, packaged by aapt. */
    private static synchronized byte[] apk() throws Exception {
        String version = String.valueOf(table("meta").get(0).get("appVersion"));
        File dir = Files.createTempDirectory("update-apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, "update.apk");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.xinfengis\" android:versionCode=\"2\" android:versionName=\"" + version
                + "\"><application android:label=\"update\"/></manifest>").getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .redirectErrorStream(true).start();
        while (p.getInputStream().read() >= 0) {
            // drains aapt's output
        }
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        byte[] bytes = Files.readAllBytes(apk.toPath());
        apk.delete();
        manifest.delete();
        dir.delete();
        return bytes;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
