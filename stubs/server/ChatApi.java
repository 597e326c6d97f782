// Stand-in school server: the chat side: chat users and the school's tribes (init-user, init-group),
// friends, tribe members and the phone book.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.LoginApi.PHONE;
import static server.LoginApi.userOf;
import static server.SchoolServer.find;
import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class ChatApi {

    static void register() {
        route(PHONE + "initChatUser.json", ChatApi::initUser);
        route(PHONE + "initChatGroup.json", ChatApi::initGroup);
        route(PHONE + "getChatFriends.json", ChatApi::friends);
        route(PHONE + "getChatGroupUsers.json", ChatApi::groupUsers);
        route(PHONE + "getPhoneGroup.json", ChatApi::phoneGroups);
        route(PHONE + "getPhonePersonList.json", ChatApi::phonePersons);
    }

    /** The user of an IM id ("school_user"), or null. */
    private static Map<String, Object> userOfImId(String imId) {
        int cut = imId == null ? -1 : imId.indexOf('_');
        return cut < 0 ? null : userOf(imId.substring(0, cut), imId.substring(cut + 1));
    }

    /** Makes (once) the IM account of a school user; answers "imid@ispt@password". */
    private static Object initUser(SchoolServer.Req req) {
        Map<String, Object> user = userOf(req.param("slid"), req.param("username"));
        if (user == null) {
            return map("success", false, "message", "");
        }
        String imId = (req.param("slid") + "_" + req.param("username")).toLowerCase();
        Map<String, Object> chat = ImCloud.user(imId);
        if (chat == null) {
            chat = map("imid", imId, "impwd", UUID.randomUUID().toString().substring(0, 8),
                    "nickname", req.param("nickname"), "icon", req.param("iconPath"), "schoolid", req.param("slid"));
            table("chatUsers").add(chat);
        }
        return map("success", true, "message", chat.get("imid") + "@ispt@" + chat.get("impwd"));
    }

    /** Puts the user's IM account into the school's tribes meant for its user type. */
    private static Object initGroup(SchoolServer.Req req) {
        Map<String, Object> user = userOf(req.param("slid"), req.param("userid"));
        String imId = (req.param("slid") + "_" + req.param("userid")).toLowerCase();
        if (user == null || ImCloud.user(imId) == null) {
            return map("success", false, "message", "");
        }
        for (Map<String, Object> tribe : table("chatTribes")) {
            if (req.param("slid").equals(tribe.get("schoolid"))
                    && Arrays.asList(String.valueOf(tribe.get("usertypes")).split(",")).contains(user.get("usertype"))) {
                ImCloud.join(tribe, imId);
            }
        }
        return map("success", true, "message", "");
    }

    /** The friends of an IM account (pairs in chatFriends) with their school, photo and phone. */
    private static Object friends(SchoolServer.Req req) {
        String me = req.param("huanxinID");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> pair : table("chatFriends")) {
            String a = String.valueOf(pair.get("a")), b = String.valueOf(pair.get("b"));
            String other = a.equalsIgnoreCase(me) ? b : b.equalsIgnoreCase(me) ? a : null;
            Map<String, Object> u = userOfImId(other);
            if (u != null) {
                Map<String, Object> chat = ImCloud.user(other);
                list.add(map("friendid", other, "schoolname", find("schools", "sl_id", u.get("schoolid")).get("cs_name"),
                        "photo", chat == null ? "" : chat.get("icon"), "name", u.get("username"), "type", u.get("usertype"),
                        "tel", u.get("phone")));
            }
        }
        return map("list", list);
    }

    /** A tribe's members: [{nickname, photo, reguserid}]; empty for a tribe of another school. */
    private static Object groupUsers(SchoolServer.Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> tribe = find("chatTribes", "tribeid", req.param("chatroomid"));
        if (tribe != null && tribe.get("schoolid").equals(req.param("slid"))) {
            for (String id : ImCloud.members(tribe)) {
                Map<String, Object> chat = ImCloud.user(id);
                if (chat != null) {
                    list.add(map("nickname", chat.get("nickname"), "photo", chat.get("icon"), "reguserid", chat.get("imid")));
                }
            }
        }
        return list;
    }

    /** The school's phone book groups, for a user of that school. */
    private static Object phoneGroups(SchoolServer.Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (userOf(req.param("sl_id"), req.param("userID")) != null) {
            for (Map<String, Object> g : table("phoneGroups")) {
                if (g.get("schoolid").equals(req.param("sl_id"))) {
                    list.add(map("sj_ID", g.get("sj_ID"), "sj_Name", g.get("sj_Name")));
                }
            }
        }
        return map("list", list);
    }

    /** The persons of a phone book group ("全部": all of the school), for a user of that school. */
    private static Object phonePersons(SchoolServer.Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        String group = req.param("subject");
        if (userOf(req.param("sl_id"), req.param("userID")) != null) {
            for (Map<String, Object> p : table("phoneBook")) {
                if (p.get("sl_id").equals(req.param("sl_id"))
                        && ("全部".equals(group) || Arrays.asList(String.valueOf(p.get("groups")).split(";")).contains(group))) {
                    list.add(map("t_No", p.get("t_No"), "t_Name", p.get("t_Name"), "t_Mobil1", p.get("t_Mobil1"),
                            "t_Mobil2", p.get("t_Mobil2"), "t_Photo", p.get("t_Photo"), "sl_id", p.get("sl_id"),
                            "identityName", p.get("identityName")));
                }
            }
        }
        return map("list", list);
    }
}
