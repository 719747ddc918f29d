/*
 * Stateless static conversions; Bytes2HexString repeats the one-byte formatter once per byte.
 */
package com.vellenia.blelibrary.utils;

/**
 * Conversions between numbers, bytes and hex text as the BLE commands and replies use them.
 * Hex text produced here is upper case, two characters a byte, with no separators.
 */
public class StringHexUtils {

    /** The low byte as two hex characters: 10 gives "0A", (byte) -1 gives "FF". */
    public static String ten2SixteenOfOneByte(int value) {
        // Masking first maps a negative byte into 0..255, so a signed byte never prints as a
        // sign-extended value.
        return String.format("%02X", value & 0xFF);
    }

    /** The low two bytes as four hex characters, high byte first: 4500 gives "1194". */
    public static String ten2SixteenOfTwoByte(int value) {
        return String.format("%04X", value & 0xFFFF);
    }

    /** Hex with no padding: 10 gives "A". */
    public static String ten2Sixteen(int value) {
        // Negative input gives the full two's-complement form: -1 gives "FFFFFFFF".
        return Integer.toHexString(value).toUpperCase();
    }

    /** Reads hex text of either case as a number: "1194" gives 4500. */
    public static int sixteenStr2Ten(String hex) {
        // Throws NumberFormatException on empty or non-hex text, and on values above 7FFFFFFF,
        // which overflow int.
        return Integer.parseInt(hex, 16);
    }

    /**
     * Two characters per byte, so {0x0A, (byte) 0xFF} gives "0AFF"; an empty array gives an empty
     * string.
     */
    public static String Bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(ten2SixteenOfOneByte(b));
        }
        return sb.toString();
    }

    /** Hex text of either case to bytes; "AAF1" gives {0xAA, 0xF1}. */
    public static byte[] hexString2Bytes(String hex) {
        // Odd-length input drops its last character: "ABC" gives the single byte 0xAB.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
