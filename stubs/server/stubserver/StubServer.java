// Stands in for the app's servers (TR server, file server, push server), which cannot be had:
// one plain-Java program on 127.0.0.1 that does their work from its data folder.
package stubserver;

/*
 * ================================================================ WIRE PROTOCOL
 *
 * Ports on 127.0.0.1: 15222 TR server, 15701 file server, 15801 push server. Every port speaks
 * the same frames, in both directions, over one TCP connection that stays open:
 *
 *   FM header, 12 bytes:  [0] fmC_NRM (1)  [1] SESS_NORMAL (1), or SESS_REALTIME (8) for what
 *                         the server sends by itself  [2..3] '0' '0'  [4..11] the length of
 *                         middle header + body as 8 ASCII digits ("00000057").
 *   middle header, 24 bytes, as widget/MiddleHeader builds and reads it:
 *                         [0] message type  [1] receive flag  [2] aux  [3] win key  [4] minor key
 *                         [5..6] 0  [7] sub key (the caller's TR key)  [8..10] 0
 *                         [11..18] TR code, 8 bytes  [19..23] body length, 5 ASCII digits.
 *   body.
 * The server reads the length from the FM header only. In its replies the 5-digit length holds
 * the body length, or 99999 for a longer body: a reader takes the true length from the FM header.
 * The server accepts any value in FM bytes 0..3 and middle-header bytes 0..6.
 *
 * A reply echoes the request's TR code bytes (as sent, e.g. "MNLOGON\0"), sub key, win key and
 * minor key; message type MSG_NORMAL (0x20). Every request gets exactly one reply, in order.
 * ERROR REPLY (any port, any TR): middle-header byte 1 = RECV_ERROR = 0x10 (InternalSymbol should
 * carry the same name and value), body = the message in MS949 (it may hold '\n').
 * Bodies are MS949; fixed-width fields are space padded (numbers as text); "n" = n bytes.
 *
 * ---------------------------------------------------------------- TR server, port 15222
 * PIWOMVER version   req: app "mnt"(3) + client version digits "010114"(16)
 *     reply 273: ok(1: '1', or '0' for a bad request) + server version "01.01.14"(16)
 *     + comment(128: same / guide when only minor or patch is newer / forced when the major is
 *     newer / the error text) + update url(128). The client compares the versions itself.
 * PIMOUUID key check req: app "mnt"(8) + device key(36, blank = none) + phone(12)
 *     reply: key(36) + phone(20) + flag(1) + message(100). flag '1' known key; '0' a new key was
 *     issued (blank or unknown key, unknown phone); '3' unknown key but the phone is registered:
 *     that phone's key is returned; 'e' bad request.
 * PIMOIDFY register  req: "0"(1) + phone(16, digits, '-' ignored) + serial(36)
 *     reply 549: 'Y'(1) + device key(36) + message(512); a refusal is 'N' + 36 blanks + the
 *     reason(512) (first byte not "0", a phone that is not 01 + 8 or 9 digits, a blank serial).
 *     A known phone keeps its key (serial updated); a new phone gets a new key.
 * MNLOGON login      req: the 486-byte LoginTRstruct record (key at 0..64, app name at 82..90,
 *     push key at 230..486). reply 49: '1'(1) + user id(12) + nick(20) + customer no(16).
 *     Any key PIMOUUID or PIMOIDFY issued (or data/users.txt holds) is accepted; an unknown
 *     key, another app name or another length gets the ERROR REPLY. The user id is
 *     what axLogin.m_user holds and what the PIWO TRs and the push server take.
 * PIMOMPOP connection notice  req: " "(1)
 *     reply 130: url(120) + sequence(9) + command(1); all blank when there is none.
 * PIMORDER order     req: broker(4: 1..14) + code(6) + [screen flag(1)] + device key(36)
 *     (46 or 47 bytes). reply: '1'(1) + order number(8). Recorded; see orders().
 * PIMOAUTH membership  req: device key(36)
 *     reply 100: key(36) + user id(12) + phone(20) + blanks(13) + [81] stock-report member flag
 *     + blanks(3) + [85] video member flag + blanks(14). Flags are '0' unless setMember(key,true).
 * PIWO1001/1003/1007/1010: an unknown user id gets the ERROR REPLY; a new user starts with the
 *     template groups of data/groups.txt.
 * PIWO1001 groups    req: user id(12) + flag(1) + group(2) + name(20) + count(4)
 *     [+ count x (code(12) + blanks(18)) for "U"]. "L" lists; "U" sets the group's name (when not
 *     blank) and codes, creating the group if new. reply (both): '1'(1) + count(4) + count x
 *     (group(2) + seq(2) + name(20) + number of codes(4)).
 * PIWO1003 group order  req: user id(12) + n x group(2). The groups listed, in that order, are
 *     the user's groups from now on (an unknown code is created empty). reply: as PIWO1001.
 * PIWO1007 group quotes  req: user id(12) + group(2)
 *     reply: count(4) + count x 195: rts code(12) + code(12) + blank(1) + name(40) + blanks(18)
 *     + price(9) + diff(9) + sign(2) + rate(9) + volume(12) + open(9) + high(9) + low(9)
 *     + newest news time yyyyMMddHHmmss(14) + upper limit(9) + lower limit(9) + base price(9)
 *     + hexagon(3). The rts code is the code itself.
 * PIWO1010 codes of all groups  req: user id(12)
 *     reply: count(4) + count x 74: group(2) + group name(20) + code(12) + name(40).
 * PIKOCURR index (or any) quote  req: code(12) + "0"(1)
 *     reply 129: code(12) + time HHmmss(6) + market(5) + name(40) + price(9) + diff(9) + rate(9)
 *     + volume(12) + open(9) + high(9) + low(9).
 * PIMOGLST notices   req: " "(1)
 *     reply: '1'(1) + date yyyyMMdd(8) + blanks(94) + count(4, at 103) + count x 527:
 *     type(1) + date(8) + time(6) + text(512).
 *   Number texts: price "+71500" / "-71500" / "71500" (direction against the base price; indexes
 *   with two decimals); diff "+500" / "-500" / "0"; rate "+0.70" / "-0.70" / "0.00"; sign
 *   1 upper limit, 2 up, 3 unchanged, 4 lower limit, 5 down; volume digits.
 * RTSONOFF real time on/off  req: "1" on / "0" off.  reply: the state now in force, "1" or "0".
 *     Off for a new connection.
 * REAL-TIME FRAMES (server -> client, no request): FM byte 1 SESS_REALTIME, message type MSG_RTS
 *     (0x40), TR code "RTSQUOTE", sub key 0, body "<rts code>" then "\t<key>=<value>" pairs:
 *     23 price, 24 diff, 27 volume, 29 open, 30 high, 31 low, 33 rate, 39 sign, 891 day range %,
 *     892 traded value (million won), 893 PER, 894 PBR (texts as above). Sent when a quote
 *     changes, to the connections with real time on whose last PIWO1007 / PIWO1010 / PIKOCURR
 *     replies (kept per TR code and sub key) held that code.
 * Form TRs: the body is the form's argument as text; the reply is grid rows, '\n' between rows,
 *   '\t' between cells (no trailing '\n'; no rows = empty body). Cells, 0-based:
 * PIWONEWS news list  req: codes separated by ';' ("005930;000660"), or "NEXT" = the page after
 *     the one this connection last got, for the codes it last asked. Pages hold 20 items (more
 *     rows than one screen of the news list shows); the reply holds the rows of pages 1..n, as
 *     PIWOVODL's. rows (newest first, only news about a requested code): 0 more pages follow
 *     "Y"/"N", 1 codes asked that the item is about (';'), 2 their names (';'), 3 news key
 *     (SKEY), 4 type (1 article, 2 video), 5 date yyyyMMdd, 6 source, 7 title, 8 summary,
 *     9 time "yyyy-MM-dd HH:mm", 10 time yyyyMMddHHmmss, 11 image url, 12 video url.
 * PIWONEWB news body  req: news key.  rows, one per paragraph: 0 key, 1 title,
 *     2 time "yyyy-MM-dd HH:mm", 3 source, 4 paragraph. Unknown key: ERROR REPLY.
 * PIWOVODL lecture list  req: page number ("1" = first), or blank = the page after the one this
 *     connection last got. Pages hold 10 lectures (more rows than one screen of the list shows),
 *     newest first; the reply holds the rows of pages 1..n (so a grid that is replaced on each
 *     reply holds the whole list so far). rows:
 *     0 more pages follow "Y"/"N" (same in every row: what opNext should show), 1 page n,
 *     2 row no, 3 lecture id, 4 date yyyyMMdd, 5 category, 6 price, 7 total lectures,
 *     8 lecturer, 9 total pages, 10 title, 11 subtitle, 12 running time "mm:ss", 13 image url,
 *     14 video url.
 * PIWOREPT stock report  req: code.  Only for a connection logged in (MNLOGON) with a member key,
 *     else ERROR REPLY. One row: 0 code, 1 name, 2 score (the hexagon, 0 for none), 3 top score
 *     "6", 4 price, 5 diff, 6 rate, 7 layout type (1 KOSPI, 2 KOSDAQ, 0 other), 8 synopsis,
 *     9 score text, 10 outlook, 11 trading (chart analysis), 12 valuation and latest news.
 *
 * ---------------------------------------------------------------- file server, port 15701
 * FILELIST  req: anything (e.g. the app class "mnt"), ignored.
 *     reply: one line per file of the resource folder, "path\tsize\n" (path relative, '/'
 *     separated, e.g. "tab/stkcode.cod"; size in bytes), sorted by path.
 * FILEGET   req: a path as FILELIST gives it.  reply: the file's bytes. A path outside the
 *     folder or a missing file: ERROR REPLY. The client writes each file to
 *     MainActivity.getStrResourcePath() + "/" + path.
 *
 * ---------------------------------------------------------------- push server, port 15801
 * TR code PIXOMPSH both ways; bodies are JSON text in MS949. A request names its command in
 * "registrationInGubn"; a successful reply has "errorGubn" = that command letter; a failure is
 * the ERROR REPLY. The user is the device key "uniqueUserID" when not blank, else the user id
 * "userID" when not blank, else the user registered (R) on this connection; an unknown user gets
 * the ERROR REPLY.
 *   R register  {registrationInGubn:"R", registrationID, userID, uniqueUserID, deviceID, receive,
 *       ...} -> {errorGubn:"R", registrationID (kept or newly issued push key),
 *       registrationVersion:"1", uniqueUserID, userID, receive}. The connection now gets that
 *       user's new pushes (while receive is not "N").
 *   R settings  {registrationInGubn:"R", receive:"Y"|"N"} (no user keys: the connection's user)
 *       -> the same reply.
 *   L list      {registrationInGubn:"L", userID, uniqueUserID, continueKey:"" or the last reply's}
 *       -> {errorGubn:"L", gridNext:"Y"|"N", continueKey (the last row's searchKey when gridNext
 *       is "Y", else ""), gridData:[row...]}, 10 rows a page, newest first. row = {searchKey,
 *       msgGubn, date:"yyyyMMdd", time:"HHmmss", title, message (context, else title, else
 *       msgBody), code, readYn:"Y"|"N"}.
 *   l day list  {registrationInGubn:"l", userID, uniqueUserID, continueKey:""} -> {errorGubn:"l",
 *       gridNext:"N", continueKey:"", gridData:[row...]}: today's pushes not yet read, oldest
 *       first. (This is also the background service's one-shot PIXOMPSH check.)
 *   S detail    {registrationInGubn:"S", uniqueUserID, searchKey} -> {errorGubn:"S", searchKey,
 *       date, time, PushData:"<the push's JSON as a string>"}; marks it read.
 *   D delete    {registrationInGubn:"D", userID, uniqueUserID, searchKey:[keys] (or one key)}
 *       -> {errorGubn:"D", deleteCount:n}.
 *   NEW PUSH (server -> client, no request): FM byte 1 SESS_REALTIME, message type MSG_POP (0x91),
 *       sub key 0, TR code PIXOMPSH, body = a detail as for S ({errorGubn:"S", searchKey, date,
 *       time, PushData}), sent to each connection registered for a user the push is for.
 *   PushData holds the push's fields: msgGubn ("300" when not given), title, context, msgBody,
 *   linkUrl, code, curr, diff, rate, imageURL, ... as AxisAnyTime reads them.
 *
 * ---------------------------------------------------------------- commands
 * Standard input (main) and methods (tests): "quote <code> <price> <volume>" sets the price and
 * the day's volume (open/high/low follow) and sends real-time frames; "push <json>" stores a push
 * (for uniqueUserID or userID in the JSON, else for every user) and sends it; "quit" stops.
 */

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    public static final int PORT_TR = 15222, PORT_FILE = 15701, PORT_PUSH = 15801;

    // Byte values of widget/InternalSymbol; RECV_ERROR is this server's error flag.
    static final int fmC_NRM = 1, SESS_NORMAL = 1, SESS_REALTIME = 8;
    static final int MSG_NORMAL = 0x20, MSG_RTS = 0x40, MSG_POP = 0x91;
    static final int RECV_NORMAL = 0, RECV_ERROR = 0x10;
    static final int SIZE_FMHEADER = 12, SIZE_MIHEADER = 24;

    /** A reply body and its receive flag. */
    static final class Reply {
        final int flag;
        final byte[] body;

        private Reply(int flag, byte[] body) {
            this.flag = flag;
            this.body = body;
        }

        static Reply ok(byte[] body) {
            return new Reply(RECV_NORMAL, body);
        }

        static Reply error(String message) {
            return new Reply(RECV_ERROR, message.getBytes(Fixed.MS949));
        }
    }

    /** One client connection and what the server keeps for it. */
    static final class Conn {
        final Socket socket;
        final int port;
        private final OutputStream out;
        volatile String loginKey;          // device key logged in by MNLOGON
        volatile boolean rtsOn;            // RTSONOFF
        volatile String pushKey;           // device key registered on the push port
        int lecturePage;
        String newsCodes = "";             // PIWONEWS: the codes last asked, and the page sent
        int newsPage;
        private final Map<String, Set<String>> subs = new ConcurrentHashMap<>();

        Conn(Socket socket, int port) throws IOException {
            this.socket = socket;
            this.port = port;
            this.out = socket.getOutputStream();
        }

        void subscribe(String what, Collection<String> codes) {
            subs.put(what, new HashSet<>(codes));
        }

        boolean subscribed(String code) {
            for (Set<String> s : subs.values()) if (s.contains(code)) return true;
            return false;
        }

        synchronized void send(byte[] frame) throws IOException {
            out.write(frame);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final File dataDir;
    private final Store store;
    private final TrServer tr;
    private final PushServer push;
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final List<Thread> acceptors = new ArrayList<>();
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private volatile boolean running = true;

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.store = new Store(dataDir);
        this.tr = new TrServer(store);
        this.push = new PushServer(store);
    }

    /** Reads the data folder, binds the three ports on 127.0.0.1 and returns once listening. */
    public static StubServer start(File dataDir) throws IOException {
        if (!new File(dataDir, "stocks.txt").isFile()) throw new IOException("no stub data in " + dataDir);
        StubServer s = new StubServer(dataDir);
        try {
            for (int port : new int[] {PORT_TR, PORT_FILE, PORT_PUSH}) {
                ServerSocket ss = new ServerSocket();
                ss.setReuseAddress(true);
                ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
                s.listeners.add(ss);
                Thread t = new Thread(() -> s.accept(ss, port), "stubserver-" + port);
                t.setDaemon(true);
                t.start();
                s.acceptors.add(t);
            }
        } catch (IOException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    /** Closes the listening sockets and every connection; the ports are free when it returns. */
    public void stop() {
        synchronized (this) {
            running = false;
            notifyAll();
        }
        for (ServerSocket ss : listeners) {
            try {
                ss.close();
            } catch (IOException ignored) {
            }
        }
        // a thread still inside accept() holds the port until it returns
        for (Thread t : acceptors) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (Conn c : conns) c.close();
        conns.clear();
    }

    /** Makes a device key a member (stock report and videos) or not. No wire command does this. */
    public void setMember(String deviceKey, boolean member) {
        synchronized (store) {
            if (member) store.members.add(deviceKey);
            else store.members.remove(deviceKey);
        }
    }

    /** Sets the version PIWOMVER answers from now on ("01.02.00"), e.g. to test the guide and forced update. */
    public void setVersion(String version) {
        synchronized (store) {
            store.version.put("version", version);
        }
    }

    /** The orders PIMORDER recorded, each "broker\tcode\tflag\tdeviceKey\tyyyyMMddHHmmss". */
    public List<String> orders() {
        synchronized (store) {
            return new ArrayList<>(store.orders);
        }
    }

    /** The push receive flag ("Y"/"N") the push server keeps for a device key (R settings set it). */
    public String receive(String deviceKey) {
        synchronized (store) {
            return store.users.get(deviceKey).receive;
        }
    }

    /** Sets a code's price and day volume and sends the real-time frame to subscribed clients. */
    public void quote(String code, long price, long volume) {
        String body;
        synchronized (store) {
            Store.Stock s = store.stocks.get(code);
            if (s == null) throw new IllegalArgumentException("unknown code: " + code);
            if (price <= 0 || volume < 0) throw new IllegalArgumentException("bad price or volume");
            s.price = price;
            s.volume = volume;
            if (s.open == 0) s.open = price;
            if (price > s.high) s.high = price;
            if (s.low == 0 || price < s.low) s.low = price;
            body = s.code + "\t23=" + s.priceText() + "\t24=" + s.diffText() + "\t27=" + s.volume
                    + "\t29=" + s.num(s.open) + "\t30=" + s.num(s.high) + "\t31=" + s.num(s.low)
                    + "\t33=" + s.rateText() + "\t39=" + s.sign() + "\t891=" + s.variationText()
                    + "\t892=" + s.valueText() + "\t893=" + String.format("%.2f", s.per)
                    + "\t894=" + String.format("%.2f", s.pbr);
        }
        byte[] f = frame(SESS_REALTIME, MSG_RTS, RECV_NORMAL, new byte[24], "RTSQUOTE", body.getBytes(Fixed.MS949));
        for (Conn c : conns) if (c.port == PORT_TR && c.rtsOn && c.subscribed(code)) trySend(c, f);
    }

    /** Stores a push (see the top comment) and sends it to the connected clients of its users; returns its search keys. */
    public String push(String json) {
        Map<String, Store.Push> added = push.add(json);
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Store.Push> e : added.entrySet()) {
            keys.add(e.getValue().searchKey);
            boolean receive;
            synchronized (store) {
                receive = !"N".equals(store.users.get(e.getKey()).receive);
            }
            if (!receive) continue;
            byte[] body = Json.write(PushServer.detail(e.getValue(), "S")).getBytes(Fixed.MS949);
            byte[] f = frame(SESS_REALTIME, MSG_POP, RECV_NORMAL, new byte[24], "PIXOMPSH", body);
            for (Conn c : conns) if (c.port == PORT_PUSH && e.getKey().equals(c.pushKey)) trySend(c, f);
        }
        return String.join(",", keys);
    }

    // ---------------------------------------------------------------- sockets and frames

    private void accept(ServerSocket ss, int port) {
        while (running) {
            try {
                Socket s = ss.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s, port);
                conns.add(c);
                if (!running) c.close();
                Thread t = new Thread(() -> serve(c), "stubserver-conn-" + port);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            byte[] fm = new byte[SIZE_FMHEADER];
            while (running) {
                try {
                    in.readFully(fm);
                } catch (EOFException eof) {
                    break;
                }
                String digits = new String(fm, 4, 8, StandardCharsets.ISO_8859_1).trim();
                if (!digits.matches("\\d{1,8}")) break;
                int len = Integer.parseInt(digits);
                if (len < SIZE_MIHEADER) break;
                byte[] data = new byte[len];
                in.readFully(data);
                byte[] mid = java.util.Arrays.copyOf(data, SIZE_MIHEADER);
                byte[] body = java.util.Arrays.copyOfRange(data, SIZE_MIHEADER, len);
                String code = new String(mid, 11, 8, StandardCharsets.ISO_8859_1).replace('\0', ' ').trim();
                Reply r;
                try {
                    r = c.port == PORT_TR ? tr.handle(c, code, mid[7] & 0xFF, body)
                            : c.port == PORT_FILE ? files(code, body) : push.handle(c, code, body);
                } catch (RuntimeException e) {
                    r = Reply.error("서버 오류: " + e);
                }
                c.send(frame(SESS_NORMAL, MSG_NORMAL, r.flag, mid, null, r.body));
            }
        } catch (IOException ignored) {
        } finally {
            conns.remove(c);
            c.close();
        }
    }

    private static void trySend(Conn c, byte[] frame) {
        try {
            c.send(frame);
        } catch (IOException e) {
            c.close();
        }
    }

    /**
     * A frame: FM header + middle header + body. The win key, minor key, sub key and TR code come
     * from the request's middle header reqMid, or trCode replaces the TR code when given.
     */
    static byte[] frame(int sess, int msg, int flag, byte[] reqMid, String trCode, byte[] body) {
        int total = SIZE_MIHEADER + body.length;
        byte[] f = new byte[SIZE_FMHEADER + total];
        f[0] = (byte) fmC_NRM;
        f[1] = (byte) sess;
        f[2] = '0';
        f[3] = '0';
        System.arraycopy(String.format("%08d", total).getBytes(StandardCharsets.US_ASCII), 0, f, 4, 8);
        int m = SIZE_FMHEADER;
        f[m] = (byte) msg;
        f[m + 1] = (byte) flag;
        f[m + 3] = reqMid[3];
        f[m + 4] = reqMid[4];
        f[m + 7] = reqMid[7];
        if (trCode != null) System.arraycopy(Fixed.fit(trCode, 8), 0, f, m + 11, 8);
        else System.arraycopy(reqMid, 11, f, m + 11, 8);
        System.arraycopy(String.format("%05d", Math.min(body.length, 99999)).getBytes(StandardCharsets.US_ASCII), 0, f, m + 19, 5);
        System.arraycopy(body, 0, f, m + SIZE_MIHEADER, body.length);
        return f;
    }

    // ---------------------------------------------------------------- file server

    private Reply files(String code, byte[] body) throws IOException {
        File root = new File(dataDir, "resource").getCanonicalFile();
        if (code.equals("FILELIST")) {
            Map<String, Long> list = new TreeMap<>();
            collect(root, "", list);
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, Long> e : list.entrySet()) b.append(e.getKey()).append('\t').append(e.getValue()).append('\n');
            return Reply.ok(b.toString().getBytes(Fixed.MS949));
        }
        if (code.equals("FILEGET")) {
            String path = new String(body, Fixed.MS949).trim();
            File f = new File(root, path).getCanonicalFile();
            if (path.isEmpty() || !f.toPath().startsWith(root.toPath()) || !f.isFile())
                return Reply.error("파일이 없습니다. [" + path + "]");
            return Reply.ok(Files.readAllBytes(f.toPath()));
        }
        return Reply.error("지원하지 않는 TR입니다. [" + code + "]");
    }

    private static void collect(File dir, String prefix, Map<String, Long> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) collect(f, prefix + f.getName() + "/", out);
            else if (f.isFile()) out.put(prefix + f.getName(), f.length());
        }
    }

    // ---------------------------------------------------------------- running alone

    /** java -cp <classes> stubserver.StubServer [data folder]; then commands on standard input. */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        StubServer s = start(dir);
        System.out.println("stub server on 127.0.0.1:" + PORT_TR + "/" + PORT_FILE + "/" + PORT_PUSH + ", data " + dir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (s.running && (line = in.readLine()) != null) {
            line = line.trim();
            try {
                if (line.startsWith("quote ")) {
                    String[] a = line.split("\\s+");
                    if (a.length != 4) throw new IllegalArgumentException("usage: quote <code> <price> <volume>");
                    s.quote(a[1], Long.parseLong(a[2]), Long.parseLong(a[3]));
                    System.out.println("ok");
                } else if (line.startsWith("push ")) {
                    System.out.println("ok " + s.push(line.substring(5).trim()));
                } else if (line.equals("quit")) {
                    s.stop();
                } else if (!line.isEmpty()) {
                    System.out.println("commands: quote <code> <price> <volume> | push <json> | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        // Without standard input (or after its end) the server goes on until it is killed.
        synchronized (s) {
            while (s.running) s.wait();
        }
    }
}
