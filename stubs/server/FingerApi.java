// Stand-in school server: teacher lookup by teacher number and fingerprint template upload.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class FingerApi {
    static final String PHOTO = "/photos/teacher.png";

    static void register() {
        route(LoginApi.PHONE + "teinfo.json", FingerApi::teinfo);
        route(LoginApi.PHONE + "getcollecturl.json", FingerApi::collect);
        route(PHOTO, req -> photo());
    }

    /** The teacher row (seed key "teachers") by school and teacher number, or null. */
    static Map<String, Object> teacher(String schoolId, String teno) {
        for (Map<String, Object> t : table("teachers")) {
            if (String.valueOf(t.get("schoolid")).equals(schoolId) && String.valueOf(t.get("teno")).equals(teno)) {
                return t;
            }
        }
        return null;
    }

    private static Object teinfo(SchoolServer.Req req) {
        Map<String, Object> t = teacher(req.param("schoolid"), req.param("teno"));
        Map<String, Object> user = t == null ? null : LoginApi.userOf(req.param("schoolid"), String.valueOf(t.get("userid")));
        if (user == null) {
            return map("userID", "", "userName", "", "userImg", "");
        }
        return map("userID", user.get("userid"), "userName", user.get("username"), "userImg", SchoolServer.FILE_HOST + PHOTO);
    }

    /** Stores the template (comma-separated signed bytes) for the teacher's finger 0 or 1, replacing an older one. */
    private static Object collect(SchoolServer.Req req) {
        String schoolId = req.param("schoolid"), teno = req.param("teno"), fingerNo = req.param("fingerno"),
                finger = req.param("finger");
        if (teacher(schoolId, teno) == null) {
            return map("result", "查无此人");
        }
        if (!"0".equals(fingerNo) && !"1".equals(fingerNo) || finger == null || !finger.matches("(-?\\d{1,3},)+")) {
            return map("result", "指纹数据有误");
        }
        synchronized (FingerApi.class) {
            for (Iterator<Map<String, Object>> it = table("fingers").iterator(); it.hasNext(); ) {
                Map<String, Object> f = it.next();
                if (schoolId.equals(f.get("schoolid")) && teno.equals(f.get("teno")) && fingerNo.equals(f.get("fingerno"))) {
                    it.remove();
                }
            }
            table("fingers").add(map("schoolid", schoolId, "teno", teno, "fingerno", fingerNo, "finger", finger,
                    "userid", req.param("userid")));
        }
        return map("result", "采集成功");
    }

    private static byte[] photo() throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, 0x3F9BE6);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
