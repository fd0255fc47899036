/*
 * Checks ByteUtils' integer and text helpers. Three writers must agree on the 4-byte little-endian
 * form of sample values, sign and limit cases included, and each reader must get the value back,
 * also at header offsets 4 and 12. GBK decoding must stop at the first zero byte, take the whole
 * array when there is none, and decode from an offset.
 */
package com.calnenia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.Test;

/** The 4-byte ints of the 808 frame header and the GBK strings of the server replies. */
public class ByteUtilsTest {

    private static final Charset GBK = Charset.forName("gbk");

    @Test
    public void intsAreLittleEndianAndReadBack() {
        // Least significant byte first: 0x2001 becomes 01 20 00 00.
        assertArrayEquals(new byte[]{0x01, 0x20, 0x00, 0x00}, ByteUtils.intToBytes(0x2001));
        for (int v : new int[]{0, 16, 0x2001, 0x12345678, -1, Integer.MIN_VALUE, Integer.MAX_VALUE}) {
            byte[] a = ByteUtils.intToBytes(v);
            byte[] b = ByteUtils.emptyBytes(v);
            byte[] c = ByteUtils.emptyBytes2(v);
            assertEquals(4, a.length);
            assertArrayEquals(a, b);
            assertArrayEquals(a, c);
            assertEquals(v, ByteUtils.readIntLE(b));
            assertEquals(v, ByteUtils.readIntLEWithOffset(c, 0));
            // as a frame header: body length at 4, transfer number at 12
            byte[] head = new byte[18];
            System.arraycopy(b, 0, head, 4, 4);
            System.arraycopy(c, 0, head, 12, 4);
            assertEquals(v, ByteUtils.readIntLEAt(head, 4));
            assertEquals(v, ByteUtils.readIntLEAt(head, 12));
            // The unsigned reader widens to long, so -1 reads back as 4294967295.
            assertEquals(v & 0xFFFFFFFFL, ByteUtils.readUnsignedIntLEAt(head, 12));
        }
        // two-byte chars too, zero and high bytes included
        assertEquals('\u4E00', ByteUtils.readChar(new byte[]{0x00, 0x4E}));
        // The first byte is the low one: 0x41 and 0x96 give 0x9641, with no sign extension from
        // the high byte.
        assertEquals('\u9641', ByteUtils.readChar(new byte[]{0x41, (byte) 0x96}));
    }

    @Test
    public void gbkStringsStopAtTheFirstZero() {
        byte[] text = "粤B12345 用户".getBytes(GBK);

        byte[] field = Arrays.copyOf(text, 40); // zero padded as in the login reply
        assertEquals("粤B12345 用户", ByteUtils.decodeNullTerminated(field));

        byte[] full = text.clone(); // no zero at all: the whole field
        assertEquals("粤B12345 用户", ByteUtils.decodeNullTerminated(full));

        byte[] twoParts = new byte[text.length + 5];
        System.arraycopy(text, 0, twoParts, 0, text.length);
        // A zero at text.length, then 'x': decoding must stop at that zero.
        twoParts[text.length + 1] = 'x';
        assertEquals("粤B12345 用户", ByteUtils.decodeNullTerminated(twoParts));

        assertEquals("", ByteUtils.decodeNullTerminated(new byte[]{0, 'a', 'b'}));
        assertEquals("", ByteUtils.decodeNullTerminated(new byte[0]));

        byte[] inside = ("ab" + "粤A").getBytes(GBK);
        // The offset 2 skips "ab", two single-byte GBK characters.
        assertEquals("粤A", ByteUtils.decodeString(inside, 2, inside.length - 2));
        assertEquals("粤B12345 用户", ByteUtils.decodeDefault(field));
    }
}
