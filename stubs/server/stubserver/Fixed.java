// Stands in for the servers' record codec: fixed-width MS949 fields, space padded, as the app's
// TR parsers read them, and the grid-row text of the form TRs.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

final class Fixed {
    static final Charset MS949 = Charset.forName("MS949");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Appends s in MS949, cut at a character boundary and padded with spaces to width bytes. */
    Fixed put(String s, int width) {
        byte[] b = fit(s, width);
        out.write(b, 0, b.length);
        return this;
    }

    /** Appends a number right-aligned and zero-padded, e.g. put(7, 4) = "0007". */
    Fixed num(long n, int width) {
        return put(String.format("%0" + width + "d", n), width);
    }

    byte[] bytes() {
        return out.toByteArray();
    }

    static byte[] fit(String s, int width) {
        byte[] r = new byte[width];
        java.util.Arrays.fill(r, (byte) ' ');
        int n = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                byte[] c = new String(Character.toChars(cp)).getBytes(MS949);
                if (n + c.length > width) break;
                System.arraycopy(c, 0, r, n, c.length);
                n += c.length;
                i += Character.charCount(cp);
            }
        }
        return r;
    }

    /** The field at off..off+len decoded as MS949 and trimmed; the part past the end reads as "". */
    static String field(byte[] b, int off, int len) {
        if (b == null || off >= b.length || len <= 0) return "";
        int n = Math.min(len, b.length - off);
        return new String(b, off, n, MS949).replace('\0', ' ').trim();
    }

    /** Only the digits of s ("010-1234-5678" gives "01012345678"). */
    static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    /** Grid rows for the form TRs: cells joined by '\t', rows by '\n', MS949. */
    static byte[] grid(List<String[]> rows) {
        StringBuilder b = new StringBuilder();
        for (String[] row : rows) {
            if (b.length() > 0) b.append('\n');
            for (int i = 0; i < row.length; i++) {
                if (i > 0) b.append('\t');
                b.append(row[i] == null ? "" : row[i].replace('\t', ' ').replace('\n', ' ').replace('\r', ' '));
            }
        }
        return b.toString().getBytes(MS949);
    }
}
