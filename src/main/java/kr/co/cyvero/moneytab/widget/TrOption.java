/*
 * Byte-sized option codes from 0x30 to 0x52, declared as constants in a final class with no other
 * members.
 */
package kr.co.cyvero.moneytab.widget;

public final class TrOption {
    public static final byte NORMAL_DATA = 0x30;
    public static final byte COMPRESSED_DATA = 0x31;
    public static final byte ENCRYPTION = 0x32;
    public static final byte COMPRESS_ENCRYPTION = 0x33;
    public static final byte ALERT = 0x44;
    public static final byte REPORT = 0x43;
    public static final byte KEY_FINAL = 0x37;
    public static final byte RTS_DATA = 0x52;
}
