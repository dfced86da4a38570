// Stands in for the TR server on port 15222: version check, device keys and registration, login,
// notices, orders, membership, interest groups and quotes, and the form TRs (news, lectures, report).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Conn;
import stubserver.StubServer.Reply;
import stubserver.Store.Group;
import stubserver.Store.Lecture;
import stubserver.Store.News;
import stubserver.Store.Stock;
import stubserver.Store.User;

/** Answers one TR from its request body and the store; the layouts are those of StubServer's top comment. */
final class TrServer {
    static final int LECTURE_PAGE = 10;
    static final int NEWS_PAGE = 20;

    private final Store db;

    TrServer(Store db) {
        this.db = db;
    }

    Reply handle(Conn c, String tr, int subKey, byte[] b) {
        synchronized (db) {
            switch (tr) {
                case "PIWOMVER": return version(b);
                case "PIMOUUID": return checkKey(b);
                case "PIMOIDFY": return register(b);
                case "MNLOGON": return login(c, b);
                case "PIMOMPOP": return connectNotice();
                case "PIMORDER": return order(b);
                case "PIMOAUTH": return auth(b);
                case "PIWO1001": return group(b);
                case "PIWO1003": return reorder(b);
                case "PIWO1007": return groupQuotes(c, tr + subKey, b);
                case "PIWO1010": return groupCodes(c, tr + subKey, b);
                case "PIKOCURR": return indexQuote(c, tr + subKey, b);
                case "PIMOGLST": return notices();
                case "PIWONEWS": return newsList(c, b);
                case "PIWONEWB": return newsBody(b);
                case "PIWOVODL": return lectures(c, b);
                case "PIWOREPT": return report(c, b);
                case "RTSONOFF":
                    c.rtsOn = Fixed.field(b, 0, 1).equals("1");
                    return Reply.ok(new Fixed().put(c.rtsOn ? "1" : "0", 1).bytes());
                default: return Reply.error("지원하지 않는 TR입니다. [" + tr + "]");
            }
        }
    }

    // ------------------------------------------------------------------ connect sequence

    /** "xx.xx.xx" or "xxxxxx" to a comparable number: 01.01.14 gives 10114. */
    private static int versionNumber(String v) {
        String d = Fixed.digits(v);
        return d.length() == 6 ? Integer.parseInt(d) : -1;
    }

    private Reply version(byte[] b) {
        String app = Fixed.field(b, 0, 3);
        String client = Fixed.field(b, 3, 16);
        String current = db.version.getOrDefault("version", "01.01.14");
        int have = versionNumber(client), now = versionNumber(current);
        Fixed r = new Fixed();
        if (!app.equals(db.version.getOrDefault("app", "mnt")) || !client.matches("\\d{6}") || now < 0) {
            return Reply.ok(r.put("0", 1).put("", 16).put(db.version.getOrDefault("error", "Bad version request."), 128).put("", 128).bytes());
        }
        String comment;
        if (now <= have) comment = db.version.getOrDefault("same", "Latest version.");
        else if (now / 10000 == have / 10000) comment = db.version.getOrDefault("guide", "New version.");
        else comment = db.version.getOrDefault("forced", "Update required.");
        return Reply.ok(r.put("1", 1).put(current, 16).put(comment, 128).put(db.version.getOrDefault("url", ""), 128).bytes());
    }

    private Reply checkKey(byte[] b) {
        String app = Fixed.field(b, 0, 8);
        String key = Fixed.field(b, 8, 36);
        String phone = Fixed.digits(Fixed.field(b, 44, 12));
        if (!app.equals(db.version.getOrDefault("app", "mnt"))) {
            return Reply.ok(new Fixed().put(key, 36).put(phone, 20).put("e", 1).put("앱 구분값이 올바르지 않습니다.", 100).bytes());
        }
        User u = key.isEmpty() ? null : db.users.get(key);
        String flag, msg;
        if (u != null) {
            if (u.phone.isEmpty() && !phone.isEmpty()) u.phone = phone;
            flag = "1";
            msg = "등록된 식별번호입니다.";
        } else if (!key.isEmpty() && (u = db.userByPhone(phone)) != null) {
            flag = "3";
            msg = "등록된 전화번호의 식별번호로 바꿉니다.";
        } else {
            u = db.newUser(phone, "");
            flag = "0";
            msg = "새 식별번호가 발급되었습니다.";
        }
        return Reply.ok(new Fixed().put(u.key, 36).put(u.phone, 20).put(flag, 1).put(msg, 100).bytes());
    }

    private static Reply refuse(String msg) {
        return Reply.ok(new Fixed().put("N", 1).put("", 36).put(msg, 512).bytes());
    }

    private Reply register(byte[] b) {
        String gubn = Fixed.field(b, 0, 1);
        String phone = Fixed.digits(Fixed.field(b, 1, 16));
        String serial = Fixed.field(b, 17, 36);
        if (!gubn.equals("0")) return refuse("잘못된 등록 요청입니다.");
        if (!phone.matches("01\\d{8,9}")) return refuse("전화번호를 확인해주세요.");
        if (serial.isEmpty()) return refuse("시리얼 넘버를 입력해주세요");
        User u = db.userByPhone(phone);
        if (u == null) u = db.newUser(phone, serial);
        else u.serial = serial;
        return Reply.ok(new Fixed().put("Y", 1).put(u.key, 36).put("등록이 완료되었습니다.", 512).bytes());
    }

    private Reply login(Conn c, byte[] b) {
        if (b.length != 486) return Reply.error("로그인 전문 길이가 올바르지 않습니다.");
        String key = Fixed.field(b, 0, 64);
        String app = Fixed.field(b, 82, 8);
        String pushKey = Fixed.field(b, 230, 256);
        if (!app.equals(db.version.getOrDefault("app", "mnt"))) return Reply.error("앱 구분값이 올바르지 않습니다.");
        User u = db.users.get(key);
        if (u == null) return Reply.error("등록되지 않은 단말입니다.\n단말 등록 후 이용해 주십시오.");
        if (!pushKey.isEmpty()) u.pushKey = pushKey;
        c.loginKey = key;
        return Reply.ok(new Fixed().put("1", 1).put(u.userId, 12).put(u.nick, 20).put(u.custNo, 16).bytes());
    }

    private Reply connectNotice() {
        String[] n = db.connectNotice;
        return Reply.ok(new Fixed().put(n[0], 120).put(n[1], 9).put(n[2], 1).bytes());
    }

    private Reply order(byte[] b) {
        String broker = Fixed.field(b, 0, 4);
        String code = Fixed.field(b, 4, 6);
        String flag = b.length >= 47 ? Fixed.field(b, 10, 1) : "";
        String key = Fixed.field(b, b.length >= 47 ? 11 : 10, 36);
        if (!broker.matches("\\d{1,2}") || Integer.parseInt(broker) < 1 || Integer.parseInt(broker) > 14)
            return Reply.error("증권사 구분값이 올바르지 않습니다.");
        if (!db.stocks.containsKey(code)) return Reply.error("종목코드가 올바르지 않습니다.");
        db.orders.add(broker + "\t" + code + "\t" + flag + "\t" + key + "\t" + Store.now("yyyyMMddHHmmss"));
        return Reply.ok(new Fixed().put("1", 1).num(db.orders.size(), 8).bytes());
    }

    private Reply auth(byte[] b) {
        String key = Fixed.field(b, 0, 36);
        User u = db.users.get(key);
        String m = db.members.contains(key) ? "1" : "0";
        return Reply.ok(new Fixed().put(key, 36).put(u == null ? "" : u.userId, 12).put(u == null ? "" : u.phone, 20)
                .put("", 13).put(m, 1).put("", 3).put(m, 1).put("", 14).bytes());
    }

    // ------------------------------------------------------------------ interest groups

    private User user(byte[] b) {
        return db.userById(Fixed.field(b, 0, 12));
    }

    private static Reply noUser() {
        return Reply.error("사용자 정보가 없습니다.");
    }

    private Reply groupList(List<Group> l) {
        Fixed r = new Fixed().put("1", 1).num(l.size(), 4);
        for (int i = 0; i < l.size(); i++) {
            Group g = l.get(i);
            r.put(g.code, 2).num(i + 1, 2).put(g.name, 20).num(g.codes.size(), 4);
        }
        return Reply.ok(r.bytes());
    }

    private Reply group(byte[] b) {
        User u = user(b);
        if (u == null) return noUser();
        List<Group> l = db.groupsOf(u.userId);
        String flag = Fixed.field(b, 12, 1);
        if (flag.equals("U")) {
            String code = Fixed.field(b, 13, 2);
            String name = Fixed.field(b, 15, 20);
            String count = Fixed.field(b, 35, 4);
            if (!code.matches("\\d\\d") || !count.matches("\\d+")) return Reply.error("그룹 정보가 올바르지 않습니다.");
            int n = Integer.parseInt(count);
            if (b.length < 39 + 30 * n) return Reply.error("그룹 종목 수가 올바르지 않습니다.");
            Group g = Store.find(l, code);
            if (g == null) l.add(g = new Group(code, name.isEmpty() ? "관심종목" + (l.size() + 1) : name));
            if (!name.isEmpty()) g.name = name;
            g.codes.clear();
            for (int i = 0; i < n; i++) {
                String c = Fixed.field(b, 39 + 30 * i, 12);
                if (!c.isEmpty() && !g.codes.contains(c)) g.codes.add(c);
            }
        } else if (!flag.equals("L")) {
            return Reply.error("지원하지 않는 그룹 요청입니다.");
        }
        return groupList(l);
    }

    private Reply reorder(byte[] b) {
        User u = user(b);
        if (u == null) return noUser();
        List<Group> l = db.groupsOf(u.userId);
        List<Group> next = new ArrayList<>();
        for (int off = 12; off + 2 <= b.length; off += 2) {
            String code = Fixed.field(b, off, 2);
            if (!code.matches("\\d\\d") || Store.find(next, code) != null) continue;
            Group g = Store.find(l, code);
            next.add(g != null ? g : new Group(code, "관심종목" + code));
        }
        if (next.isEmpty()) return Reply.error("그룹이 하나 이상 있어야 합니다.");
        l.clear();
        l.addAll(next);
        return groupList(l);
    }

    /** The 195-byte quote record of PIWO1007. */
    private void quoteRecord(Fixed r, Stock s) {
        r.put(s.code, 12).put(s.code, 12).put("", 1).put(s.name, 40).put("", 18)
                .put(s.priceText(), 9).put(s.diffText(), 9).put(s.sign(), 2).put(s.rateText(), 9)
                .put(Long.toString(s.volume), 12).put(s.num(s.open), 9).put(s.num(s.high), 9).put(s.num(s.low), 9)
                .put(db.newsTime(s.code), 14).put(s.isIndex() ? "" : s.num(s.upper()), 9)
                .put(s.isIndex() ? "" : s.num(s.lower()), 9).put(s.num(s.base), 9).put(s.hexagon, 3);
    }

    private Reply groupQuotes(Conn c, String subscription, byte[] b) {
        User u = user(b);
        if (u == null) return noUser();
        Group g = Store.find(db.groupsOf(u.userId), Fixed.field(b, 12, 2));
        List<Stock> l = new ArrayList<>();
        if (g != null) for (String code : g.codes) if (db.stocks.containsKey(code)) l.add(db.stocks.get(code));
        Fixed r = new Fixed().num(l.size(), 4);
        Set<String> codes = new LinkedHashSet<>();
        for (Stock s : l) {
            quoteRecord(r, s);
            codes.add(s.code);
        }
        c.subscribe(subscription, codes);
        return Reply.ok(r.bytes());
    }

    private Reply groupCodes(Conn c, String subscription, byte[] b) {
        User u = user(b);
        if (u == null) return noUser();
        List<Group> l = db.groupsOf(u.userId);
        int n = 0;
        for (Group g : l) n += g.codes.size();
        Fixed r = new Fixed().num(n, 4);
        Set<String> codes = new LinkedHashSet<>();
        for (Group g : l) {
            for (String code : g.codes) {
                Stock s = db.stocks.get(code);
                r.put(g.code, 2).put(g.name, 20).put(code, 12).put(s == null ? "" : s.name, 40);
                if (s != null) codes.add(code);
            }
        }
        c.subscribe(subscription, codes);
        return Reply.ok(r.bytes());
    }

    private Reply indexQuote(Conn c, String subscription, byte[] b) {
        Stock s = db.stocks.get(Fixed.field(b, 0, 12));
        if (s == null) return Reply.error("종목코드가 올바르지 않습니다.");
        c.subscribe(subscription, Set.of(s.code));
        return Reply.ok(new Fixed().put(s.code, 12).put(Store.now("HHmmss"), 6).put(s.market, 5).put(s.name, 40)
                .put(s.priceText(), 9).put(s.diffText(), 9).put(s.rateText(), 9).put(Long.toString(s.volume), 12)
                .put(s.num(s.open), 9).put(s.num(s.high), 9).put(s.num(s.low), 9).bytes());
    }

    private Reply notices() {
        Fixed r = new Fixed().put("1", 1).put(Store.now("yyyyMMdd"), 8).put("", 94).num(db.notices.size(), 4);
        for (Store.Notice n : db.notices) r.put(n.type, 1).put(n.date, 8).put(n.time, 6).put(n.text, 512);
        return Reply.ok(r.bytes());
    }

    // ------------------------------------------------------------------ form TRs (grid rows)

    private static String showTime(String t) {
        return t.length() < 12 ? t : t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8)
                + " " + t.substring(8, 10) + ":" + t.substring(10, 12);
    }

    private Reply newsList(Conn conn, byte[] b) {
        String arg = new String(b, Fixed.MS949).trim();
        if (arg.equals("NEXT")) conn.newsPage++;
        else {
            conn.newsCodes = arg;
            conn.newsPage = 1;
        }
        Set<String> asked = new LinkedHashSet<>();
        for (String c : conn.newsCodes.split("[;,\\s]+")) if (!c.trim().isEmpty()) asked.add(c.trim());
        List<String[]> rows = new ArrayList<>();
        int all = 0;
        for (News n : db.news) {
            List<String> codes = new ArrayList<>(), names = new ArrayList<>();
            for (String c : n.codes) {
                if (!asked.contains(c)) continue;
                codes.add(c);
                Stock s = db.stocks.get(c);
                names.add(s == null ? c : s.name);
            }
            if (codes.isEmpty() || all++ >= conn.newsPage * NEWS_PAGE) continue;
            String summary = n.body.split("\\|\\|")[0];
            rows.add(new String[] {"", String.join(";", codes), String.join(";", names),
                    n.skey, n.type, n.time.substring(0, 8), n.source, n.title, summary, showTime(n.time), n.time,
                    n.image, n.video});
        }
        conn.newsPage = Math.max(1, Math.min(conn.newsPage, (all + NEWS_PAGE - 1) / NEWS_PAGE));
        for (String[] r : rows) r[0] = all > rows.size() ? "Y" : "N";
        return Reply.ok(Fixed.grid(rows));
    }

    private Reply newsBody(byte[] b) {
        String skey = new String(b, Fixed.MS949).trim();
        for (News n : db.news) {
            if (!n.skey.equals(skey)) continue;
            List<String[]> rows = new ArrayList<>();
            for (String p : n.body.split("\\|\\|")) rows.add(new String[] {n.skey, n.title, showTime(n.time), n.source, p});
            return Reply.ok(Fixed.grid(rows));
        }
        return Reply.error("기사를 찾을 수 없습니다.");
    }

    private Reply lectures(Conn c, byte[] b) {
        String arg = new String(b, Fixed.MS949).trim();
        int pages = Math.max(1, (db.lectures.size() + LECTURE_PAGE - 1) / LECTURE_PAGE);
        int page;
        if (arg.isEmpty()) page = Math.min(c.lecturePage + 1, pages);
        else if (arg.matches("\\d{1,4}")) page = Math.max(1, Math.min(Integer.parseInt(arg), pages));
        else return Reply.error("페이지 번호가 올바르지 않습니다.");
        c.lecturePage = page;
        String more = page < pages ? "Y" : "N";
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < Math.min(page * LECTURE_PAGE, db.lectures.size()); i++) {
            Lecture l = db.lectures.get(i);
            rows.add(new String[] {more, Integer.toString(page), Integer.toString(i + 1), l.id, l.date, l.category,
                    l.price, Integer.toString(db.lectures.size()), l.lecturer, Integer.toString(pages), l.title,
                    l.subtitle, l.length, l.image, l.video});
        }
        return Reply.ok(Fixed.grid(rows));
    }

    private Reply report(Conn c, byte[] b) {
        if (c.loginKey == null || !db.members.contains(c.loginKey))
            return Reply.error("종목알파고 회원이 아닙니다.\n서비스 가입 후 이용해주세요.");
        Stock s = db.stocks.get(new String(b, Fixed.MS949).trim());
        if (s == null) return Reply.error("종목코드가 올바르지 않습니다.");
        String news = "";
        for (News n : db.news) if (n.codes.contains(s.code)) { news = n.title; break; }
        int score = s.hexagon.matches("\\d+") ? Integer.parseInt(s.hexagon) : 0;
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {s.code, s.name, Integer.toString(score), "6", s.priceText(), s.diffText(), s.rateText(),
                s.market.equals("KOSPI") ? "1" : s.market.equals("KOSDAQ") ? "2" : "0",
                String.format("현재가 %s원, 전일대비 %s (%s%%). 시가 %s, 고가 %s, 저가 %s.",
                        s.num(s.price), s.diffText(), s.rateText(), s.num(s.open), s.num(s.high), s.num(s.low)),
                String.format("시세 육각형 점수 %d점 (6점 만점).", score),
                score >= 5 ? "시세 육각형 점수가 높아 관심을 가질 만한 종목입니다."
                        : score >= 3 ? "시세 육각형 점수가 보통입니다. 추세를 지켜볼 필요가 있습니다."
                        : "시세 육각형 점수가 낮습니다. 신중한 접근이 필요합니다.",
                String.format("거래량 %,d주, 거래대금 %s백만원, 일중 변동폭 %s%%.", s.volume, s.valueText(), s.variationText()),
                String.format("PER %.2f배, PBR %.2f배. 최근 뉴스: %s", s.per, s.pbr, news.isEmpty() ? "없음" : news)});
        return Reply.ok(Fixed.grid(rows));
    }
}
