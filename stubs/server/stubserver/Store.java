// Stands in for the servers' databases: the stock table, users and device keys, interest groups,
// news, lectures, notices, version info, pushes and orders, read from the data folder into memory.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Per-run state. The data folder is only read: every change (new users, groups, pushes, orders,
 * quotes) lives in memory until the server stops. Callers lock on the Store while they use it.
 */
final class Store {

    static final class Stock {
        String code, name, market, hexagon;
        double base, price, open, high, low, per, pbr;
        long volume;

        /** Indexes (domestic and foreign) carry two decimals and have no price limits. */
        boolean isIndex() {
            return market.equals("INDEX") || market.equals("US");
        }

        String num(double v) {
            return isIndex() ? String.format("%.2f", v) : Long.toString(Math.round(v));
        }

        double upper() {
            return isIndex() ? 0 : Math.floor(base * 1.3);
        }

        double lower() {
            return isIndex() ? 0 : Math.ceil(base * 0.7);
        }

        /** Sign code: 1 upper limit, 2 up, 3 unchanged, 4 lower limit, 5 down. */
        String sign() {
            if (!isIndex() && price >= upper()) return "1";
            if (!isIndex() && price <= lower()) return "4";
            if (price > base) return "2";
            if (price < base) return "5";
            return "3";
        }

        private String signed(String abs) {
            String s = sign();
            return s.equals("3") ? abs : ((s.equals("1") || s.equals("2")) ? "+" : "-") + abs;
        }

        /** Price with the direction against the base price in front: "+71500", "-2650.35", "700". */
        String priceText() {
            return signed(num(price));
        }

        /** Difference from the base price: "+500", "-12.30", or "0" when unchanged. */
        String diffText() {
            return sign().equals("3") ? "0" : signed(num(Math.abs(price - base)));
        }

        /** Rate against the base price in percent: "+0.70", "-1.25", "0.00". */
        String rateText() {
            if (base == 0 || sign().equals("3")) return "0.00";
            return signed(String.format("%.2f", Math.abs(price - base) * 100.0 / base));
        }

        /** Day range against the base price in percent. */
        String variationText() {
            return base == 0 ? "0.00" : String.format("%.2f", (high - low) * 100.0 / base);
        }

        /** Traded value in millions of won. */
        String valueText() {
            return isIndex() ? "0" : Long.toString(Math.round(price * volume / 1_000_000.0));
        }
    }

    static final class User {
        String key, phone, serial, userId, nick, custNo, pushKey = "", receive = "Y";
    }

    static final class Group {
        String code, name;
        final List<String> codes = new ArrayList<>();

        Group(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    static final class News {
        String skey, type, time, source, title, image, video, body;
        final List<String> codes = new ArrayList<>();
    }

    static final class Lecture {
        String id, date, category, lecturer, price, title, subtitle, image, video, length;
    }

    static final class Notice {
        String type, date, time, text;
    }

    static final class Push {
        String searchKey, date, time;
        Map<String, Object> data;
        boolean read;
    }

    final Map<String, Stock> stocks = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();          // by device key
    final Map<String, List<Group>> groups = new HashMap<>();         // by user id
    final List<Group> groupTemplate = new ArrayList<>();             // owner "*" in groups.txt
    final List<News> news = new ArrayList<>();
    final List<Lecture> lectures = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, String> version = new HashMap<>();
    String[] connectNotice = {"", "", ""};
    final Map<String, List<Push>> pushes = new HashMap<>();          // by device key
    final List<String> orders = new ArrayList<>();
    final Set<String> members = new HashSet<>();
    private int userSeq, pushSeq;

    Store(File dir) throws IOException {
        for (String[] r : rows(new File(dir, "version.txt"))) version.put(r[0], col(r, 1));
        for (String[] r : rows(new File(dir, "stocks.txt"))) {
            Stock s = new Stock();
            s.code = r[0];
            s.name = col(r, 1);
            s.market = col(r, 2);
            s.base = dbl(col(r, 3));
            s.price = dbl(col(r, 4));
            s.volume = (long) dbl(col(r, 5));
            s.open = dbl(col(r, 6));
            s.high = dbl(col(r, 7));
            s.low = dbl(col(r, 8));
            s.hexagon = col(r, 9);
            s.per = dbl(col(r, 10));
            s.pbr = dbl(col(r, 11));
            stocks.put(s.code, s);
        }
        for (String[] r : rows(new File(dir, "users.txt"))) {
            User u = new User();
            u.key = r[0];
            u.phone = col(r, 1);
            u.serial = col(r, 2);
            u.userId = col(r, 3);
            u.nick = col(r, 4);
            users.put(u.key, u);
            if (u.userId.matches("MT\\d+")) userSeq = Math.max(userSeq, Integer.parseInt(u.userId.substring(2)));
        }
        for (User u : users.values()) u.custNo = String.format("%016d", Long.parseLong("0" + u.userId.replaceAll("\\D", "")));
        for (String[] r : rows(new File(dir, "groups.txt"))) {
            Group g = new Group(col(r, 1), col(r, 2));
            for (String c : col(r, 3).split(";")) if (!c.trim().isEmpty()) g.codes.add(c.trim());
            if (r[0].equals("*")) groupTemplate.add(g);
            else groups.computeIfAbsent(r[0], k -> new ArrayList<>()).add(g);
        }
        for (String[] r : rows(new File(dir, "news.txt"))) {
            News n = new News();
            n.skey = r[0];
            n.type = col(r, 1);
            n.time = col(r, 2);
            for (String c : col(r, 3).split(";")) if (!c.trim().isEmpty()) n.codes.add(c.trim());
            n.source = col(r, 4);
            n.title = col(r, 5);
            n.image = col(r, 6);
            n.video = col(r, 7);
            n.body = col(r, 8);
            news.add(n);
        }
        news.sort((a, b) -> b.time.compareTo(a.time));
        for (String[] r : rows(new File(dir, "lectures.txt"))) {
            Lecture l = new Lecture();
            l.id = r[0];
            l.date = col(r, 1);
            l.category = col(r, 2);
            l.lecturer = col(r, 3);
            l.price = col(r, 4);
            l.title = col(r, 5);
            l.subtitle = col(r, 6);
            l.image = col(r, 7);
            l.video = col(r, 8);
            l.length = col(r, 9);
            lectures.add(l);
        }
        lectures.sort((a, b) -> b.date.compareTo(a.date));
        for (String[] r : rows(new File(dir, "notices.txt"))) {
            Notice n = new Notice();
            n.type = r[0];
            n.date = col(r, 1);
            n.time = col(r, 2);
            n.text = col(r, 3);
            notices.add(n);
        }
        for (String[] r : rows(new File(dir, "connect_notice.txt"))) {
            connectNotice = new String[] {r[0], col(r, 1), col(r, 2)};
        }
        for (String[] r : rows(new File(dir, "pushes.txt"))) {
            addPush(r[0], col(r, 1), Json.object(col(r, 2)));
        }
    }

    /** Tab-separated rows of a UTF-8 file; blank lines and lines starting with '#' are skipped. */
    static List<String[]> rows(File f) throws IOException {
        List<String[]> out = new ArrayList<>();
        if (!f.isFile()) return out;
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            out.add(line.split("\t", -1));
        }
        return out;
    }

    private static String col(String[] r, int i) {
        return i < r.length ? r[i].trim() : "";
    }

    private static double dbl(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // ---------------------------------------------------------------- users

    User userByPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User userById(String userId) {
        if (userId.isEmpty()) return null;
        for (User u : users.values()) if (userId.equals(u.userId)) return u;
        return null;
    }

    /** Issues a new device key with its own user id. */
    User newUser(String phone, String serial) {
        User u = new User();
        u.key = UUID.randomUUID().toString();
        u.phone = phone;
        u.serial = serial;
        u.userId = String.format("MT%08d", ++userSeq);
        u.nick = "회원" + userSeq;
        u.custNo = String.format("%016d", userSeq);
        users.put(u.key, u);
        return u;
    }

    // ---------------------------------------------------------------- groups

    /** The user's groups; a user seen for the first time gets a copy of the template groups. */
    List<Group> groupsOf(String userId) {
        return groups.computeIfAbsent(userId, k -> {
            List<Group> l = new ArrayList<>();
            for (Group t : groupTemplate) {
                Group g = new Group(t.code, t.name);
                g.codes.addAll(t.codes);
                l.add(g);
            }
            return l;
        });
    }

    static Group find(List<Group> l, String code) {
        for (Group g : l) if (g.code.equals(code)) return g;
        return null;
    }

    // ---------------------------------------------------------------- news

    /** Time of the newest news item about the code, yyyyMMddHHmmss, or "". */
    String newsTime(String code) {
        for (News n : news) if (n.codes.contains(code)) return n.time;
        return "";
    }

    // ---------------------------------------------------------------- pushes

    /** Stores a push for one device key at the given time (yyyyMMddHHmmss) and returns it. */
    Push addPush(String key, String time, Map<String, Object> data) {
        Push p = new Push();
        p.searchKey = time + String.format("%04d", ++pushSeq % 10000);
        p.date = time.substring(0, 8);
        p.time = time.substring(8, 14);
        p.data = data;
        List<Push> l = pushes.computeIfAbsent(key, k -> new ArrayList<>());
        l.add(p);
        l.sort((a, b) -> b.searchKey.compareTo(a.searchKey));   // newest first
        return p;
    }

    static Push findPush(List<Push> l, String searchKey) {
        for (Push p : l) if (p.searchKey.equals(searchKey)) return p;
        return null;
    }
}
