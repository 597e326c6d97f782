// Stand-in for the IM service's cloud beside the school server: chat accounts (table chatUsers,
// made by init-user), tribes (chatTribes, joined by init-group), message flags and messages, in the
// server's in-memory data. The IM SDK stand-in reaches it in-process.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.SchoolServer.map;
import static server.SchoolServer.table;

public class ImCloud {

    /** Told of each new message: the SDK stand-in of the logged-in account listens. */
    public interface Listener {
        void onMessage(Map<String, Object> message);
    }

    private static final List<Listener> LISTENERS = new ArrayList<Listener>();
    private static long nextMsgId = System.currentTimeMillis();

    /** The chat account of an IM id (ids compared without case), or null. */
    public static synchronized Map<String, Object> user(String imId) {
        for (Map<String, Object> u : table("chatUsers")) {
            if (String.valueOf(u.get("imid")).equalsIgnoreCase(imId)) {
                return u;
            }
        }
        return null;
    }

    /** A logged-in device of an account. */
    public interface Session {
        void onKicked();
    }

    private static final Map<String, Session> SESSIONS = new HashMap<String, Session>();

    /** Checks the password; the account's device logged in before is kicked off. */
    public static boolean login(String imId, String password, Session session) {
        Session old;
        synchronized (ImCloud.class) {
            Map<String, Object> u = user(imId);
            if (u == null || !String.valueOf(u.get("impwd")).equals(password)) {
                return false;
            }
            old = SESSIONS.put(imId.toLowerCase(), session);
        }
        if (old != null && old != session) {
            old.onKicked();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static List<String> members(Map<String, Object> tribe) {
        Object m = tribe.get("members");
        if (!(m instanceof List)) {
            m = new ArrayList<String>();
            tribe.put("members", m);
        }
        return (List<String>) m;
    }

    private static boolean has(List<String> ids, String imId) {
        for (String id : ids) {
            if (id.equalsIgnoreCase(imId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds the account to a tribe once. */
    static synchronized void join(Map<String, Object> tribe, String imId) {
        if (!has(members(tribe), imId)) {
            members(tribe).add(imId.toLowerCase());
        }
    }

    public static synchronized Map<String, Object> tribe(long tribeId) {
        return SchoolServer.find("chatTribes", "tribeid", String.valueOf(tribeId));
    }

    /** The tribes the account is a member of. */
    public static synchronized List<Map<String, Object>> tribesOf(String imId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : table("chatTribes")) {
            if (has(members(t), imId)) {
                list.add(t);
            }
        }
        return list;
    }

    /** 1: receive and alert, 2: receive without alert (accounts in the tribe's "quiet" list). */
    @SuppressWarnings("unchecked")
    public static synchronized int msgRecType(long tribeId, String imId) {
        Map<String, Object> t = tribe(tribeId);
        Object quiet = t == null ? null : t.get("quiet");
        return quiet instanceof List && has((List<String>) quiet, imId) ? 2 : 1;
    }

    @SuppressWarnings("unchecked")
    public static synchronized boolean setMsgRecType(long tribeId, String imId, int type) {
        Map<String, Object> t = tribe(tribeId);
        if (t == null || !has(members(t), imId)) {
            return false;
        }
        if (!(t.get("quiet") instanceof List)) {
            t.put("quiet", new ArrayList<String>());
        }
        List<String> quiet = (List<String>) t.get("quiet");
        quiet.remove(imId.toLowerCase());
        if (type == 2) {
            quiet.add(imId.toLowerCase());
        }
        return true;
    }

    /** Stores a message to an account ("to") or a tribe ("tribeid") and tells the listeners. */
    public static Map<String, Object> send(String from, String to, long tribeId, int subType, String content, String summary) {
        Map<String, Object> msg;
        List<Listener> listeners;
        synchronized (ImCloud.class) {
            msg = map("msgid", String.valueOf(++nextMsgId), "from", from.toLowerCase(),
                    "to", to == null ? "" : to.toLowerCase(), "tribeid", String.valueOf(tribeId),
                    "subtype", String.valueOf(subType), "content", content, "summary", summary,
                    "time", String.valueOf(System.currentTimeMillis()));
            table("chatMessages").add(msg);
            listeners = new ArrayList<Listener>(LISTENERS);
        }
        for (Listener l : listeners) {
            l.onMessage(msg);
        }
        return msg;
    }

    /** The messages the account sent or received, directly or in its tribes, oldest first. */
    public static synchronized List<Map<String, Object>> messagesOf(String imId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : table("chatMessages")) {
            Map<String, Object> t = "0".equals(m.get("tribeid")) ? null : tribe(Long.parseLong(String.valueOf(m.get("tribeid"))));
            if (imId.equalsIgnoreCase(String.valueOf(m.get("from"))) || imId.equalsIgnoreCase(String.valueOf(m.get("to")))
                    || (t != null && has(members(t), imId))) {
                list.add(m);
            }
        }
        return list;
    }

    public static synchronized void removeMessage(String msgId) {
        table("chatMessages").remove(SchoolServer.find("chatMessages", "msgid", msgId));
    }

    public static synchronized void addListener(Listener l) {
        LISTENERS.add(l);
    }

    public static synchronized void removeListener(Listener l) {
        LISTENERS.remove(l);
    }
}
