// Stand-in school server: red packets. A packet is a REDPACKET pay order (createOrder.json, PayApi:
// money, attach {"rpcount":n}, its trade number is the packet id). A grab takes a random share of a
// paid packet's money, each user once; the details list the packet and its grabs.
package server;

import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.LoginApi.PHONE;
import static server.LoginApi.userOf;
import static server.SchoolServer.find;
import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class RedPacketApi {
    private static final Random RANDOM = new Random();

    static void register() {
        route(PHONE + "grabHongbao.json", RedPacketApi::grab);
        route(PHONE + "getHongbaoDetails.json", RedPacketApi::details);
    }

    /** The order of a red packet, or null. */
    private static Map<String, Object> packet(String rpId) {
        Map<String, Object> order = find("orders", "tradeno", rpId);
        return order != null && "REDPACKET".equals(order.get("payfor")) ? order : null;
    }

    private static int count(Map<String, Object> order) {
        try {
            return JsonParser.parseString(String.valueOf(order.get("attach"))).getAsJsonObject().get("rpcount").getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long cents(Object money) {
        return new BigDecimal(String.valueOf(money)).movePointRight(2).longValue();
    }

    private static List<Map<String, Object>> grabsOf(String rpId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : table("redPacketGrabs")) {
            if (rpId.equals(g.get("rp_id"))) {
                list.add(g);
            }
        }
        return list;
    }

    private static boolean mine(Map<String, Object> row, String slId, String userId) {
        return String.valueOf(row.get("sl_id")).equals(slId) && String.valueOf(row.get("userid")).equalsIgnoreCase(userId);
    }

    /** A share of a paid packet for a user of the school; the same share again for one who has grabbed; flag false when none is left. */
    private static synchronized Object grab(SchoolServer.Req req) {
        String rpId = req.param("rp_id"), slId = req.param("sl_id"), userId = req.param("userid");
        Map<String, Object> order = packet(rpId);
        if (order == null || userOf(slId, userId) == null) {
            return null;
        }
        List<Map<String, Object>> grabs = grabsOf(rpId);
        long left = cents(order.get("money"));
        for (Map<String, Object> g : grabs) {
            if (mine(g, slId, userId)) {
                return map("flag", true, "redPacketDetail", g);
            }
            left -= cents(g.get("rpd_money"));
        }
        int shares = count(order) - grabs.size();
        if (!"paid".equals(order.get("status")) || shares <= 0 || left < shares) {
            return map("flag", false);
        }
        // at most twice the mean of what is left, and a cent kept for each later share
        long max = Math.min(left - (shares - 1), Math.max(1, 2 * left / shares - 1));
        long share = shares == 1 ? left : 1 + (long) (RANDOM.nextDouble() * max);
        Map<String, Object> g = map("rpd_id", rpId + "_" + (grabs.size() + 1), "rp_id", rpId,
                "rpd_money", BigDecimal.valueOf(share, 2).toPlainString(), "userid", userId,
                "username", req.param("username"), "sl_id", slId, "sl_name", req.param("sl_name"),
                "userphoto", req.param("userphoto"), "rpd_ctm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        table("redPacketGrabs").add(g);
        return map("flag", true, "redPacketDetail", g);
    }

    /** The packet, the asking user's grab ("" if none) and every grab; the largest is flagged once all are taken. */
    private static synchronized Object details(SchoolServer.Req req) throws Exception {
        Map<String, Object> order = packet(req.param("rp_id"));
        if (order == null) {
            return null;
        }
        String tradeNo = String.valueOf(order.get("tradeno"));
        Map<String, Object> sender = userOf(String.valueOf(order.get("sl_id")), String.valueOf(order.get("userid")));
        Map<String, Object> school = find("schools", "sl_id", order.get("sl_id"));
        Map<String, Object> redPacket = map("rp_id", tradeNo, "rp_money", order.get("money"),
                "rp_count", String.valueOf(count(order)), "userid", order.get("userid"),
                "username", sender == null ? "" : "" + sender.get("username") + sender.get("usertype"),
                "sl_id", order.get("sl_id"), "sl_name", school == null ? "" : school.get("cs_name"),
                "userphoto", SchoolServer.FILE_HOST + "/isschool/photo/" + order.get("userid") + ".jpg",
                "rp_ctm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(tradeNo.substring(0, 14))),
                "rp_paynum", tradeNo);
        List<Map<String, Object>> list = new ArrayList<>();
        Object my = "";
        Map<String, Object> king = null;
        for (Map<String, Object> g : grabsOf(tradeNo)) {
            Map<String, Object> row = new LinkedHashMap<>(g);
            row.put("kingFlag", false);
            list.add(row);
            if (king == null || cents(g.get("rpd_money")) > cents(king.get("rpd_money"))) {
                king = row;
            }
            if (mine(g, req.param("sl_id"), req.param("userid"))) {
                my = g;
            }
        }
        if (king != null && list.size() >= count(order)) {
            king.put("kingFlag", true);
        }
        return map("redPacketDetail", my, "redPacket", redPacket, "list", list);
    }
}
