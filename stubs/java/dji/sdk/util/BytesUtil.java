// Stand-in for the vendor SDK's internal byte helper (dji.sdk.util.BytesUtil): little-endian
// conversions and array helpers with exactly the members the protocol, relay, message and
// camera-command code calls.
package dji.sdk.util;

import java.io.UnsupportedEncodingException;

public class BytesUtil {

    private static final String HEX = "0123456789ABCDEF";

    public static byte getByte(int value) {
        return (byte) value;
    }

    public static byte[] getBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] getBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] getBytes(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }

    public static byte[] getBytes(float value) {
        return getBytes(Float.floatToIntBits(value));
    }

    public static byte[] getBytes(double value) {
        return getBytes(Double.doubleToLongBits(value));
    }

    public static byte[] getBytes(String value) {
        return getBytes(value, "GBK");
    }

    public static byte[] getBytes(String value, String charset) {
        if (value == null) {
            return null;
        }
        try {
            return value.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return value.getBytes();
        }
    }

    /** Little-endian, missing high bytes read as 0. */
    private static long getLong(byte[] b, int size) {
        long v = 0;
        for (int i = 0; i < size && i < b.length; i++) {
            v |= (b[i] & 0xFFL) << (8 * i);
        }
        return v;
    }

    public static short getShort(byte[] b) {
        return (short) getLong(b, 2);
    }

    public static int getInt(byte[] b) {
        return (int) getLong(b, 4);
    }

    /** Unsigned value of one byte. */
    public static short getInt(byte b) {
        return (short) (b & 0xFF);
    }

    /** Unsigned value of a short. */
    public static int getInt(short s) {
        return s & 0xFFFF;
    }

    public static short getSignedInt(byte b) {
        return b;
    }

    public static float getFloat(byte[] b) {
        return Float.intBitsToFloat(getInt(b));
    }

    public static double getDouble(byte[] b) {
        return Double.longBitsToDouble(getLong(b, 8));
    }

    /** Text up to the first 0x00 byte. */
    public static String getString(byte[] b) {
        if (b == null) {
            return "";
        }
        int end = 0;
        while (end < b.length && b[end] != 0) {
            end++;
        }
        try {
            return new String(b, 0, end, "GBK");
        } catch (UnsupportedEncodingException e) {
            return new String(b, 0, end);
        }
    }

    public static String byte2hex(byte b) {
        return "" + HEX.charAt((b >> 4) & 0xF) + HEX.charAt(b & 0xF);
    }

    public static String byte2hex(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(byte2hex(x));
        }
        return sb.toString();
    }

    public static byte[] readBytes(byte[] src, int from, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, from, out, 0, len);
        return out;
    }

    public static byte[] arrayComb(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static byte[] arrayApend(byte[] a, byte b) {
        return arrayComb(a, new byte[]{b});
    }

    /** Drops the first n bytes. */
    public static byte[] arrayRemove(byte[] a, int n) {
        n = Math.min(Math.max(n, 0), a.length);
        return readBytes(a, n, a.length - n);
    }

    /** Copies from into the start of to and returns to. */
    public static byte[] arraycopy(byte[] from, byte[] to) {
        System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
        return to;
    }
}
