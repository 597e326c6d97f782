// Stand-in school server: the circle (areas, the paged feed, post detail, a user's page, comments,
// likes, deleting posts, gift types and the multipart new post), stored in the seed tables.
package server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static server.SchoolServer.find;
import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class QuanApi {
    /** Posts a feed or user page gives at once. */
    static final int PAGE_SIZE = 5;

    static void register() {
        String p = LoginApi.PHONE;
        route(p + "getQuanArea.json", req -> user(req.param("userid")) == null ? null : map("list", table("quanAreas")));
        route(p + "getAllQuanList.json", QuanApi::feed);
        route(p + "getQuanDetail.json", req -> {
            Map<String, Object> post = find("quanPosts", "id", req.param("talkid"));
            return post == null ? null : map("message", item(post, req.param("userid")));
        });
        route(p + "findQuanByUser.json", QuanApi::userPage);
        route(p + "addQuanComment.json", QuanApi::addComment);
        route(p + "deleteQuanComment.json", req -> map("flag", removeOwn("quanComments", req.param("commentid"), req.param("userid"))));
        route(p + "addQuanZan.json", QuanApi::zan);
        route(p + "deleteQuan.json", QuanApi::deletePost);
        route(p + "getAllGift.json", QuanApi::giftTypes);
        route(p + "uploadQuan.json", QuanApi::upload);
        route("/isschool/quan/sample.png", req -> samplePng());
        // the seed's video post: a one-second video in the picture's blue
        route("/isschool/quan/sample.mp4", req -> java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/sample.mp4")));
    }

    /** The seed posts' and gifts' picture: a small two-colour PNG. */
    private static byte[] samplePng() throws Exception {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, x < 32 ? 0x3F9BE6 : 0xE0604A);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The user row of "<schoolID>_<userID>", or null. */
    static Map<String, Object> user(String slUid) {
        int cut = slUid == null ? -1 : slUid.indexOf('_');
        return cut < 0 ? null : LoginApi.userOf(slUid.substring(0, cut), slUid.substring(cut + 1));
    }

    static String slUid(Map<String, Object> row) {
        return row.get("schoolid") + "_" + row.get("userid");
    }

    static String photo(Object userId) {
        return SchoolServer.FILE_HOST + "/isschool/photo/" + userId + ".jpg";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static synchronized String nextId(String table) {
        int max = 0;
        for (Map<String, Object> row : table(table)) {
            max = Math.max(max, Integer.parseInt(String.valueOf(row.get("id"))));
        }
        return String.valueOf(max + 1);
    }

    private static int page(SchoolServer.Req req) {
        try {
            return Math.max(0, Integer.parseInt(req.param("pageNo")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Newest first, by time then id. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> posts) {
        posts.sort((a, b) -> {
            int c = String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime")));
            return c != 0 ? c : Integer.parseInt(String.valueOf(b.get("id"))) - Integer.parseInt(String.valueOf(a.get("id")));
        });
        return posts;
    }

    private static List<Object> pageOf(List<Map<String, Object>> posts, int page, String viewer) {
        List<Object> items = new ArrayList<>();
        for (int i = page * PAGE_SIZE; i < posts.size() && i < (page + 1) * PAGE_SIZE; i++) {
            items.add(item(posts.get(i), viewer));
        }
        return items;
    }

    /** The viewer's school's posts of an area; "-2" is every area, and a post made in "-2" shows in every area. */
    private static Object feed(SchoolServer.Req req) {
        Map<String, Object> viewer = user(req.param("userid"));
        if (viewer == null) {
            return null;
        }
        String area = req.param("area");
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> post : table("quanPosts")) {
            String cl = String.valueOf(post.get("cl_id"));
            if (viewer.get("schoolid").equals(post.get("schoolid"))
                    && ("-2".equals(area) || "-2".equals(cl) || cl.equals(area))) {
                posts.add(post);
            }
        }
        return map("result", pageOf(sorted(posts), page(req), req.param("userid")));
    }

    private static Object userPage(SchoolServer.Req req) {
        Map<String, Object> owner = user(req.param("userid"));
        if (owner == null) {
            return null;
        }
        List<Map<String, Object>> posts = new ArrayList<>();
        int zans = 0;
        for (Map<String, Object> post : table("quanPosts")) {
            if (slUid(post).equals(slUid(owner))) {
                posts.add(post);
                zans += rowsOf("quanZans", post.get("id")).size();
            }
        }
        return map("username", owner.get("username"), "photo", photo(owner.get("userid")), "talkcount", posts.size(),
                "zancount", zans, "messagelist", pageOf(sorted(posts), page(req), req.param("userid")));
    }

    private static List<Map<String, Object>> rowsOf(String table, Object talkId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(talkId).equals(String.valueOf(row.get("talkid")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String nameOf(Object schoolId, Object userId) {
        Map<String, Object> u = LoginApi.userOf(String.valueOf(schoolId), String.valueOf(userId));
        return u == null ? "" : String.valueOf(u.get("username"));
    }

    /** The seed's gifts of a post and those of its paid gift orders (the pay server stores orders). */
    private static List<Map<String, Object>> gifts(Object talkId) {
        List<Map<String, Object>> gifts = rowsOf("quanGifts", talkId);
        for (Map<String, Object> order : table("orders")) {
            if ("GIFT".equals(order.get("payfor")) && "paid".equals(order.get("status"))) {
                Map<?, ?> attach = new com.google.gson.Gson().fromJson(String.valueOf(order.get("attach")), Map.class);
                if (String.valueOf(talkId).equals(String.valueOf(attach.get("talkId")))) {
                    gifts.add(map("talkid", talkId, "pg_id", attach.get("giftId"), "schoolid", order.get("sl_id"),
                            "userid", order.get("userid"), "bg_num", attach.get("giftcount"), "bg_price", order.get("money")));
                }
            }
        }
        return gifts;
    }

    /** One post as the app reads it; every list is present and reply ids are "" when there is no target. */
    static Map<String, Object> item(Map<String, Object> post, String viewer) {
        Object id = post.get("id");
        List<Object> zans = new ArrayList<>();
        boolean isZan = false;
        for (Map<String, Object> z : rowsOf("quanZans", id)) {
            isZan |= slUid(z).equals(viewer);
            zans.add(map("id", z.get("id"), "msgid", id, "sl_id", z.get("schoolid"), "userid", z.get("userid"),
                    "username", nameOf(z.get("schoolid"), z.get("userid")), "usericon", photo(z.get("userid")), "ctm", z.get("ctm")));
        }
        List<Object> replies = new ArrayList<>();
        for (Map<String, Object> c : rowsOf("quanComments", id)) {
            Object toSl = c.get("toSchoolid"), toId = c.get("toUserid");
            replies.add(map("id", c.get("id"), "content", c.get("content"), "msg_id", id, "createTime", c.get("createTime"),
                    "userId", c.get("userid"), "userName", nameOf(c.get("schoolid"), c.get("userid")), "sl_id", c.get("schoolid"),
                    "photo", photo(c.get("userid")), "replyId", toId, "replaySlid", toSl,
                    "replayName", "".equals(toId) ? "" : nameOf(toSl, toId)));
        }
        List<Object> gifts = new ArrayList<>();
        for (Map<String, Object> g : gifts(id)) {
            Map<String, Object> type = find("giftTypes", "pg_id", g.get("pg_id"));
            gifts.add(map("pg_id", g.get("pg_id"), "pg_name", type.get("pg_name"), "pg_img", type.get("pg_img"),
                    "pg_price", type.get("pg_price"), "userId", g.get("userid"), "userName", nameOf(g.get("schoolid"), g.get("userid")),
                    "userPhoto", photo(g.get("userid")), "sl_id", g.get("schoolid"),
                    "bg_num", (int) Double.parseDouble(String.valueOf(g.get("bg_num"))), "bg_price", g.get("bg_price")));
        }
        return map("id", id, "content", post.get("content"), "createTime", post.get("createTime"),
                "hits", 0, "cl_id", post.get("cl_id"), "iIsZan", isZan,
                "userId", post.get("userid"), "userName", nameOf(post.get("schoolid"), post.get("userid")),
                "sl_id", post.get("schoolid"), "userPhoto", photo(post.get("userid")),
                "fileType", Integer.parseInt(String.valueOf(post.get("fileType"))), "localPath", post.get("localPath"),
                "location", post.get("location"), "imgPaths", post.get("imgPaths"), "rarimgPaths", post.get("rarimgPaths"),
                "zans", zans, "repliess", replies, "userIdPic", new ArrayList<>(), "gifts", gifts);
    }

    private static Object addComment(SchoolServer.Req req) {
        Map<String, Object> from = user(req.param("userid"));
        Map<String, Object> to = user(req.param("touserid"));
        String content = req.param("content");
        if (from == null || find("quanPosts", "id", req.param("talkid")) == null || content == null || content.isEmpty()) {
            return map("flag", false, "commentID", "");
        }
        String id = nextId("quanComments");
        table("quanComments").add(map("id", id, "talkid", req.param("talkid"), "schoolid", from.get("schoolid"),
                "userid", from.get("userid"), "content", content, "createTime", now(),
                "toSchoolid", to == null ? "" : to.get("schoolid"), "toUserid", to == null ? "" : to.get("userid")));
        return map("flag", true, "commentID", id);
    }

    /** Removes a row of a table by id, only when the asking user wrote it. */
    private static synchronized boolean removeOwn(String table, String id, String slUid) {
        Map<String, Object> row = find(table, "id", id);
        if (row == null || !slUid(row).equals(slUid)) {
            return false;
        }
        table(table).remove(row);
        return true;
    }

    private static synchronized Object zan(SchoolServer.Req req) {
        Map<String, Object> u = user(req.param("userid"));
        String talkId = req.param("talkid");
        if (u == null || find("quanPosts", "id", talkId) == null) {
            return map("flag", false);
        }
        Map<String, Object> mine = null;
        for (Map<String, Object> z : rowsOf("quanZans", talkId)) {
            if (slUid(z).equals(slUid(u))) {
                mine = z;
            }
        }
        if ("0".equals(req.param("type")) && mine == null) {
            table("quanZans").add(map("id", nextId("quanZans"), "talkid", talkId, "schoolid", u.get("schoolid"),
                    "userid", u.get("userid"), "ctm", now()));
        } else if ("1".equals(req.param("type")) && mine != null) {
            table("quanZans").remove(mine);
        }
        return map("flag", true);
    }

    private static synchronized Object deletePost(SchoolServer.Req req) {
        String talkId = req.param("talkid");
        if (!removeOwn("quanPosts", talkId, req.param("userid"))) {
            return map("flag", false);
        }
        for (String t : new String[]{"quanComments", "quanZans", "quanGifts"}) {
            table(t).removeAll(rowsOf(t, talkId));
        }
        return map("flag", true);
    }

    private static Object giftTypes(SchoolServer.Req req) {
        if (find("users", "userid", req.param("userid")) == null) {
            return map("list", new ArrayList<>());
        }
        List<Map<String, Object>> list = new ArrayList<>(table("giftTypes"));
        list.sort((a, b) -> Integer.parseInt(String.valueOf(a.get("pg_order"))) - Integer.parseInt(String.valueOf(b.get("pg_order"))));
        return map("list", list);
    }

    /** An uploaded image as "url@ispt@width@ispt@height". */
    private static String image(String name, byte[] bytes) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        String url = SchoolServer.storeFile(name, bytes);
        return img == null ? url : url + "@ispt@" + img.getWidth() + "@ispt@" + img.getHeight();
    }

    /** The new post: files "file" (then "file#1" …), a thumbnail "img" for a video, "clid", "txt", "userid", "fileType". */
    private static Object upload(SchoolServer.Req req) throws Exception {
        Map<String, Object> u = user(req.param("userid"));
        String txt = req.param("txt") == null ? "" : req.param("txt");
        List<String> names = new ArrayList<>();
        for (Iterator<String> it = req.files.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            if (key.equals("file") || key.startsWith("file#")) {
                names.add(key);
            }
        }
        names.sort((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
        if (u == null || (txt.isEmpty() && names.isEmpty())) {
            return map("flag", false);
        }
        String fileType = "2".equals(req.param("fileType")) ? "2" : "1";
        List<String> imgs = new ArrayList<>(), rars = new ArrayList<>();
        for (String key : names) {
            if ("2".equals(fileType)) {
                // a video: the thumbnail is the image, the video itself goes where the player looks
                byte[] thumb = req.files.get("img");
                imgs.add(thumb == null ? "" : image("thumb.jpg", thumb));
                rars.add(SchoolServer.storeFile(req.fileNames.get(key), req.files.get(key)));
            } else {
                String path = image(req.fileNames.get(key), req.files.get(key));
                imgs.add(path);
                rars.add(path);
            }
        }
        table("quanPosts").add(map("id", nextId("quanPosts"), "schoolid", u.get("schoolid"), "userid", u.get("userid"),
                "content", txt, "createTime", now(), "cl_id", req.param("clid") == null ? "-2" : req.param("clid"),
                "fileType", fileType, "localPath", req.param("localPath") == null ? "" : req.param("localPath"),
                "location", "", "imgPaths", imgs, "rarimgPaths", rars));
        return map("flag", true);
    }
}
