// Stand-in school server: district/school sync, login flags, tokens, the login config and the
// chat user and group set-up.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.SchoolServer.find;
import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class LoginApi {
    static final String PHONE = "/isschool/data/phone/";

    static void register() {
        route(PHONE + "getDistrictVer.json", req -> map("version", table("meta").get(0).get("districtVersion")));
        route(PHONE + "getDistrictAndSchool.json", req -> map("District", table("districts"), "School", table("schools")));
        route(PHONE + "phoneLogin.json", LoginApi::loginFlag);
        route(PHONE + "getPhoneLoginToken.json", LoginApi::token);
        route(PHONE + "getInfoByToken.json", LoginApi::config);
        route(PHONE + "uploadPhoto.save", req -> map("path",
                req.files.isEmpty() ? "" : SchoolServer.storeFile("chat.jpg", req.files.values().iterator().next())));
    }

    /** A user row by school and id (ids compared without case). */
    static Map<String, Object> userOf(String schoolId, String userId) {
        for (Map<String, Object> u : table("users")) {
            if (String.valueOf(u.get("schoolid")).equals(schoolId) && String.valueOf(u.get("userid")).equalsIgnoreCase(userId)) {
                return u;
            }
        }
        return null;
    }

    private static Object loginFlag(SchoolServer.Req req) {
        String slId = req.param("sl_id"), userId = req.param("userID"), phone = req.param("phone"),
                name = req.param("username"), pwd = req.param("pwd");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> u : table("users")) {
            boolean who = userId != null ? userId.equalsIgnoreCase(String.valueOf(u.get("userid")))
                    : name != null ? name.equals(u.get("username"))
                    : phone != null && phone.equals(u.get("phone"));
            if (who && String.valueOf(u.get("password")).equals(pwd)
                    && (slId == null || slId.equals(u.get("schoolid")))) {
                found.add(u);
            }
        }
        if (found.isEmpty()) {
            return map("flag", "0", "result", new ArrayList<>());
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> u : found) {
            Map<String, Object> school = find("schools", "sl_id", u.get("schoolid"));
            result.add(map("schoolid", u.get("schoolid"), "userid", u.get("userid"), "username", u.get("username"),
                    "usertype", u.get("usertype"), "sl_name", school.get("cs_name")));
        }
        Map<String, Object> user = found.get(0);
        if (found.size() > 1) {
            // the same id in several schools: pick the school; several people on one phone: pick the user
            Object choose = user.get("choose");
            return map("flag", choose != null ? choose : "2", "result", result);
        }
        if ("".equals(user.get("phone"))) {
            if (phone == null || !phone.matches("\\d{11}")) {
                return map("flag", "4", "result", result);
            }
            user.put("phone", phone);
        }
        return map("flag", "1", "result", result);
    }

    private static Object token(SchoolServer.Req req) {
        Map<String, Object> user = userOf(req.param("sl_id"), req.param("userID"));
        if (user == null) {
            // the reply has one field: the token, or the reason when there is none
            return map("flag", "0", "token", "用户不存在");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        table("tokens").add(map("token", token, "schoolid", user.get("schoolid"), "userid", user.get("userid")));
        return map("flag", "1", "token", token);
    }

    /** The user of a token handed out before, or null. */
    static Map<String, Object> userOfToken(String token) {
        Map<String, Object> t = find("tokens", "token", token);
        return t == null ? null : userOf(String.valueOf(t.get("schoolid")), String.valueOf(t.get("userid")));
    }

    private static Object config(SchoolServer.Req req) {
        Map<String, Object> user = userOfToken(req.param("token"));
        if (user == null) {
            return map("flag", "0", "msg", "登录已过期，请重新登录");
        }
        Map<String, Object> school = find("schools", "sl_id", user.get("schoolid"));
        String photo = SchoolServer.FILE_HOST + "/isschool/photo/" + user.get("userid") + ".jpg";
        return map("flag", "1", "vip", user.get("vip"), "yearColor", school.get("yearColor"),
                "webserverhttp", school.get("webserverhttp"), "usertype", user.get("usertype"),
                "sl_name", school.get("cs_name"), "username", user.get("username"), "wxheadimgurl", "",
                "photo", photo, "rigthid", user.get("rightid"),
                "version", table("meta").get(0).get("appVersion"), "testversion", "", "installtype", table("meta").get(0).get("installType"),
                "appphoto", photo);
    }
}
