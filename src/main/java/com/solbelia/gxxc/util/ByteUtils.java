package com.solbelia.gxxc.util;

/**
 * 字节校验工具
 */
public class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Frame checksum: the sum of all bytes taken as unsigned values, kept to 16 bits
     * (sum & 0xFFFF). An empty array gives 0.
     */
    public static int checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum & 0xFFFF;
    }
}
