// Stands in for the push server on port 15801: the PIXOMPSH JSON commands (register and settings,
// list with paging, day list, detail, delete) and the pushes it sends to connected clients.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Conn;
import stubserver.StubServer.Reply;
import stubserver.Store.Push;
import stubserver.Store.User;

/** Answers one PIXOMPSH request; the JSON shapes are those of StubServer's top comment. */
final class PushServer {
    static final int LIST_PAGE = 10;

    private final Store db;

    PushServer(Store db) {
        this.db = db;
    }

    private static Reply json(Map<String, Object> m) {
        return Reply.ok(Json.write(m).getBytes(Fixed.MS949));
    }

    /**
     * The user a request names: uniqueUserID (device key) when not blank, else userID when not
     * blank, else the user registered on the connection; null when that user is unknown.
     */
    private User who(Conn c, Map<String, Object> q) {
        String key = Json.str(q, "uniqueUserID").trim(), id = Json.str(q, "userID").trim();
        if (!key.isEmpty()) return db.users.get(key);
        if (!id.isEmpty()) return db.userById(id);
        return c.pushKey == null ? null : db.users.get(c.pushKey);
    }

    @SuppressWarnings("unchecked")
    Reply handle(Conn c, String tr, byte[] body) {
        if (!tr.equals("PIXOMPSH")) return Reply.error("지원하지 않는 TR입니다. [" + tr + "]");
        Map<String, Object> q;
        try {
            q = Json.object(new String(body, Fixed.MS949));
        } catch (IllegalArgumentException e) {
            return Reply.error("요청 형식이 올바르지 않습니다.");
        }
        String cmd = Json.str(q, "registrationInGubn");
        synchronized (db) {
            User u = who(c, q);
            if (u == null) return Reply.error("등록되지 않은 사용자입니다.");
            List<Push> l = db.pushes.computeIfAbsent(u.key, k -> new ArrayList<>());
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("errorGubn", cmd);
            switch (cmd) {
                case "R": {
                    String receive = Json.str(q, "receive");
                    if (!receive.isEmpty()) u.receive = receive.equals("N") ? "N" : "Y";
                    if (q.containsKey("uniqueUserID") || q.containsKey("registrationID")) {
                        // Registration: keep the push key the client has, else the one the user
                        // has, else issue one; the connection now receives this user's pushes.
                        String pushKey = Json.str(q, "registrationID").trim();
                        if (!pushKey.isEmpty()) u.pushKey = pushKey;
                        else if (u.pushKey.isEmpty()) u.pushKey = "AT" + UUID.randomUUID().toString().replace("-", "");
                        c.pushKey = u.key;
                    }
                    r.put("registrationID", u.pushKey);
                    r.put("registrationVersion", "1");
                    r.put("uniqueUserID", u.key);
                    r.put("userID", u.userId);
                    r.put("receive", u.receive);
                    return json(r);
                }
                case "L": {
                    String from = Json.str(q, "continueKey").trim();
                    List<Object> rows = new ArrayList<>();
                    int i = 0;
                    if (!from.isEmpty()) while (i < l.size() && l.get(i).searchKey.compareTo(from) >= 0) i++;
                    String last = "";
                    for (; i < l.size() && rows.size() < LIST_PAGE; i++) {
                        rows.add(row(l.get(i)));
                        last = l.get(i).searchKey;
                    }
                    boolean more = i < l.size();
                    r.put("gridNext", more ? "Y" : "N");
                    r.put("continueKey", more ? last : "");
                    r.put("gridData", rows);
                    return json(r);
                }
                case "l": {
                    String today = Store.now("yyyyMMdd");
                    List<Object> rows = new ArrayList<>();
                    for (int i = l.size() - 1; i >= 0; i--) {
                        Push p = l.get(i);
                        if (!p.read && p.date.equals(today)) rows.add(row(p));
                    }
                    r.put("gridNext", "N");
                    r.put("continueKey", "");
                    r.put("gridData", rows);
                    return json(r);
                }
                case "S": {
                    Push p = Store.findPush(l, Json.str(q, "searchKey").trim());
                    if (p == null) return Reply.error("알림을 찾을 수 없습니다.");
                    p.read = true;
                    return json(detail(p, "S"));
                }
                case "D": {
                    Object keys = q.get("searchKey");
                    List<Object> ks = keys instanceof List ? (List<Object>) keys : List.of(Json.str(q, "searchKey"));
                    int n = 0;
                    for (Object k : ks) {
                        Push p = Store.findPush(l, String.valueOf(k).trim());
                        if (p != null && l.remove(p)) n++;
                    }
                    r.put("deleteCount", n);
                    return json(r);
                }
                default:
                    return Reply.error("지원하지 않는 요청입니다. [" + cmd + "]");
            }
        }
    }

    /** One gridData row of the list and day list. */
    private static Map<String, Object> row(Push p) {
        Map<String, Object> m = new LinkedHashMap<>();
        String msg = Json.str(p.data, "context");
        if (msg.isEmpty()) msg = Json.str(p.data, "title");
        if (msg.isEmpty()) msg = Json.str(p.data, "msgBody");
        m.put("searchKey", p.searchKey);
        m.put("msgGubn", Json.str(p.data, "msgGubn"));
        m.put("date", p.date);
        m.put("time", p.time);
        m.put("title", Json.str(p.data, "title"));
        m.put("message", msg);
        m.put("code", Json.str(p.data, "code"));
        m.put("readYn", p.read ? "Y" : "N");
        return m;
    }

    /** A detail: the reply to "S", and what the server sends by itself for a new push. */
    static Map<String, Object> detail(Push p, String gubn) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorGubn", gubn);
        m.put("searchKey", p.searchKey);
        m.put("date", p.date);
        m.put("time", p.time);
        m.put("PushData", Json.write(p.data));
        return m;
    }

    /**
     * Stores a new push for the device key or user id the JSON names (uniqueUserID / userID), or
     * for every known user when it names none. Returns the device keys it was stored for, each
     * with its push, so the caller can send it to their connections.
     */
    Map<String, Push> add(String jsonText) {
        Map<String, Object> data = Json.object(jsonText);
        String key = Json.str(data, "uniqueUserID").trim(), id = Json.str(data, "userID").trim();
        data.remove("uniqueUserID");
        data.remove("userID");
        if (Json.str(data, "msgGubn").isEmpty()) data.put("msgGubn", "300");
        Map<String, Push> out = new LinkedHashMap<>();
        synchronized (db) {
            List<User> to = new ArrayList<>();
            if (!key.isEmpty() || !id.isEmpty()) {
                User u = db.users.get(key);
                if (u == null) u = db.userById(id);
                if (u == null) throw new IllegalArgumentException("unknown user: " + (key.isEmpty() ? id : key));
                to.add(u);
            } else {
                to.addAll(db.users.values());
            }
            String time = Store.now("yyyyMMddHHmmss");
            for (User u : to) out.put(u.key, db.addPush(u.key, time, new LinkedHashMap<>(data)));
        }
        return out;
    }
}
