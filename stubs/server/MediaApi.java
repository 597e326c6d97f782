// Stand-in school server: the study platform's media upload (recorded audio and video, photos). The
// file (and a video's thumbnail) is stored and served back under /files/; the reply names them.
package server;

import java.util.Map;

import static server.SchoolServer.map;
import static server.SchoolServer.route;
import static server.SchoolServer.table;

public class MediaApi {
    /** HTML5_ISLEARN_PREFIX + @string/islearn_upload */
    static final String UPLOAD = "/islearn/phone/uploadMedia.json";

    static void register() {
        route(UPLOAD, MediaApi::upload);
    }

    /** Multipart: file, img (video thumbnail, optional), localurl, uuid. */
    static Object upload(SchoolServer.Req req) {
        byte[] file = req.files.get("file");
        if (file == null || file.length == 0) {
            return map("flag", "false", "msg", "没有文件");
        }
        String name = req.fileNames.get("file");
        String url = SchoolServer.storeFile(name, file);
        String img = req.files.containsKey("img") ? SchoolServer.storeFile(req.fileNames.get("img"), req.files.get("img")) : "";
        Map<String, Object> row = map("uuid", String.valueOf(req.param("uuid")), "fileName", name,
                "localUrl", String.valueOf(req.param("localurl")), "url", url, "imgPath", img);
        synchronized (SchoolServer.class) {
            table("media").add(row);
        }
        return row;
    }
}
