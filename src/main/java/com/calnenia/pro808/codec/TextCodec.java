/*
 * Turns text into a string of "@"-prefixed decimal numbers and back: encode adds each key byte,
 * cycling through the key, to each GBK byte, and decode pulls out every digit run and subtracts
 * the same key bytes before reading the result as GBK. A round trip needs the same key on both
 * sides, but only encode swaps in the default key for a null or empty key.
 */
package com.calnenia.pro808.codec;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shifts each GBK byte by the matching key byte; the encoded form is a list of "@"-prefixed numbers.
 */
public class TextCodec {
    /**
     * Used only by encode. In decode, a null key throws and an empty key causes a modulo by zero,
     * and both cases return the input unchanged.
     */
    private static String defaultKey = "examplekey";
    private static Charset gbkCharset = Charset.forName("gbk");

    public static String decode(String encoded, String key) {
        if (encoded == null || encoded.length() == 0) {
            return encoded;
        }
        List<Integer> list = new ArrayList();
        // Any run of digits counts and the "@" separators are not checked, so "@201x@202" yields
        // 201 and 202.
        Matcher m = Pattern.compile("\\d+").matcher(encoded);
        while (m.find()) {
            try {
                // Integer.valueOf fails on digit runs too long for an int, and then the input is
                // returned as it was.
                list.add(Integer.valueOf(m.group()));
            } catch (Exception e) {
                e.printStackTrace();
                return encoded;
            }
        }
        if (list.size() > 0) {
            try {
                byte[] b = new byte[list.size()];
                byte[] keyBytes = key.getBytes();
                for (int i = 0; i < b.length; i++) {
                    // With key byte 'a' (97), the value 162 gives 162 - 97 = 65, the byte for 'A'.
                    // The cast keeps only the low 8 bits.
                    b[i] = (byte) (((Integer) list.get(i)).intValue() - (keyBytes[i % keyBytes.length] & 255));
                }
                return new String(b, gbkCharset);
            } catch (Exception e2) {
                e2.printStackTrace();
                return encoded;
            }
        }
        return encoded;
    }

    public static String encode(String text, String key) {
        if (key == null || key.equals("")) {
            key = defaultKey;
        }
        try {
            byte[] textBytes = text.getBytes(gbkCharset);
            byte[] keyBytes = key.getBytes();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < textBytes.length; i++) {
                // Each sum ranges from 0 to 510, so one number can exceed 255; for example, 'A'
                // (65) plus key byte 97 is written as "@162".
                sb.append("@" + ((textBytes[i] & 255) + (keyBytes[i % keyBytes.length] & 255)));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }
}
