// Stand-in school server: the account calls (password change).
package server;

import java.util.Map;

import static server.SchoolServer.map;
import static server.SchoolServer.route;

public class AccountApi {

    static void register() {
        route("/isschool/data/phone/changePsd.json", AccountApi::changePsd);
    }

    /** Checks the old password of the user and stores the new one. */
    private static Object changePsd(SchoolServer.Req req) {
        Map<String, Object> user = LoginApi.userOf(req.param("sl_id"), req.param("userID"));
        if (user == null) {
            return map("flag", "0", "msg", "用户不存在");
        }
        synchronized (user) {
            if (!String.valueOf(user.get("password")).equals(req.param("oldpwd"))) {
                return map("flag", "0", "msg", "旧密码错误");
            }
            user.put("password", req.param("newpwd"));
        }
        return map("flag", "1", "msg", "密码修改成功，请重新登录");
    }
}
