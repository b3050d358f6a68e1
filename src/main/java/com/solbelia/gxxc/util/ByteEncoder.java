package com.solbelia.gxxc.util;

/**
 * 整数转字节数组
 */
public class ByteEncoder {

    private ByteEncoder() {
    }

    /**
     * Writes the low {@code width} bytes of value, most significant first when bigEndian is true,
     * least significant first otherwise. Higher bytes that do not fit are dropped, e.g.
     * toBytes(true, 2, 0x12345) gives {0x23, 0x45}.
     */
    public static byte[] toBytes(boolean bigEndian, int width, int value) {
        byte[] bytes = new byte[width];
        for (int i = 0; i < width; i++) {
            // Bytes beyond the 4 of an int are 0.
            byte b = i < 4 ? (byte) ((value >> (8 * i)) & 0xFF) : 0;
            if (bigEndian) {
                bytes[width - 1 - i] = b;
            } else {
                bytes[i] = b;
            }
        }
        return bytes;
    }
}
