// Stand-in school server: the chatting page's calls: a chat opened (counted), whether the user is a
// tribe's admin, and the reply bar's buttons the school set up.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.LoginApi.PHONE;
import static server.LoginApi.userOf;
import static server.SchoolServer.find;
import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class ChatPageApi {

    static void register() {
        route(PHONE + "recordChattingNum.json", ChatPageApi::recordOpen);
        route(PHONE + "getChatAdmin.json", ChatPageApi::admin);
        route(PHONE + "getReplyBar.json", ChatPageApi::replyBar);
    }

    /** Stores that a user of the school opened a chat with a tribe or an account. */
    private static Object recordOpen(SchoolServer.Req req) {
        if (userOf(req.param("sl_id"), req.param("userid")) == null) {
            return map("result", "false");
        }
        table("chatOpens").add(map("sl_id", req.param("sl_id"), "userid", req.param("userid"),
                "chatroomID", req.param("chatroomID"), "objectID", req.param("objectID")));
        return map("result", "true");
    }

    /** "true" when the user's IM account is in the tribe's admins. */
    @SuppressWarnings("unchecked")
    private static Object admin(SchoolServer.Req req) {
        Map<String, Object> tribe = find("chatTribes", "tribeid", req.param("chatroomid"));
        Object admins = tribe == null ? null : tribe.get("admins");
        String imId = (req.param("sl_id") + "_" + req.param("userID")).toLowerCase();
        return map("result", String.valueOf(admins instanceof List && ((List<String>) admins).contains(imId)));
    }

    /** The school's buttons: "all" ones in every chat, "tribe" ones in its own tribes' chats. */
    private static Object replyBar(SchoolServer.Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        String school = req.param("sl_id");
        if (userOf(school, req.param("userid")) != null) {
            Map<String, Object> tribe = find("chatTribes", "tribeid", req.param("chatroomid"));
            boolean ownTribe = tribe != null && school.equals(tribe.get("schoolid"));
            for (Map<String, Object> b : table("replyBarButtons")) {
                if (school.equals(b.get("schoolid")) && ("all".equals(b.get("scope")) || ownTribe && "tribe".equals(b.get("scope")))) {
                    list.add(map("photo", b.get("photo"), "name", b.get("name"), "buttonURL", b.get("buttonURL")));
                }
            }
        }
        return map("list", list);
    }
}
