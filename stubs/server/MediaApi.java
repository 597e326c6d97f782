// Stand-in school server: the study platform's media upload (recorded audio and video, photos). Each
// file of a request (and a video's thumbnail) is stored and served back under /files/; the reply names them.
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

    /**
     * Multipart, per file: file, img (video thumbnail, optional), localurl, uuid. Each file is stored;
     * the reply's fields list them in order, joined by commas.
     */
    static Object upload(SchoolServer.Req req) {
        byte[] first = req.files.get("file");
        if (first == null || first.length == 0) {
            return map("flag", "false", "msg", "没有文件");
        }
        Map<String, Object> reply = map("uuid", String.valueOf(req.param("uuid")));
        for (int i = 0; req.files.containsKey(key("file", i)); i++) {
            String name = req.fileNames.get(key("file", i));
            String img = req.files.containsKey(key("img", i))
                    ? SchoolServer.storeFile(req.fileNames.get(key("img", i)), req.files.get(key("img", i))) : "";
            Map<String, Object> row = map("uuid", String.valueOf(req.param(key("uuid", i))), "fileName", name,
                    "localUrl", String.valueOf(req.param(key("localurl", i))),
                    "url", SchoolServer.storeFile(name, req.files.get(key("file", i))), "imgPath", img);
            synchronized (SchoolServer.class) {
                table("media").add(row);
            }
            for (String field : new String[]{"fileName", "localUrl", "url", "imgPath"}) {
                reply.put(field, i == 0 ? row.get(field) : reply.get(field) + "," + row.get(field));
            }
        }
        return reply;
    }

    /** The i-th of a repeated multipart field. */
    private static String key(String field, int i) {
        return i == 0 ? field : field + "#" + i;
    }
}
