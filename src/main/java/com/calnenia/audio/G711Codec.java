/*
 * Converts between 16-bit linear PCM and 8-bit G.711 A-law codes, with helpers to convert between
 * little-endian byte arrays and short arrays. encodeSample finds the sample's segment from
 * SEGMENT_END, keeps four mantissa bits, and XORs in a sign-dependent mask. decodeSample and
 * expandAlawFrame reverse this, the latter writing samples straight into little-endian bytes for
 * AudioTrack. All methods are static and share no mutable state.
 */
package com.calnenia.audio;

public class G711Codec {
    private static final int SEG_SHIFT = 4;
    private static final int QUANT_MASK = 0xf;
    private static final int SEG_MASK = 0x70;
    private static final int SIGN_BIT = 0x80;
    /**
     * Upper magnitude bound of each of the eight segments; a sample's segment is the first index
     * whose bound is not below it.
     */
    static short[] SEGMENT_END={0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF, 0x7FFF} ;
    /**
     * Returns size when data exceeds every bound; for example, 300 fails 0xFF and fits 0x1FF,
     * giving segment 1.
     */
    static short findSegment(short data,short[] segment_end,short size){
        for (short i=0;i<size;++i){
            if (data<=segment_end[i]){
                return i;
            }
        }
        return size;
    }
    public static void encodeArray(short[] original,byte[] results,int size){
        for (int i=0;i<size;++i){
            results[i]=encodeSample(original[i]);
        }
    }
    /**
     * Worked example: 1000 is positive, so the mask is 0xD5. It fits 0x3FF, so the segment is 2,
     * and (1000>>5)&0xF = 15 gives 0x2F. XORed with 0xD5 that gives 0xFA, which decodes back to
     * 1008.
     */
    static byte encodeSample(short data ){
        int mask;
        int  seg;
        char result;
        // Get the sign and the magnitude of the value.
        if (data >= 0) {
            mask = 0xD5;        // sign (7th) bit = 1
        } else {
            mask = 0x55; // sign bit = 0
            // Maps negatives onto 0..32767, so -1 becomes 0 and -32768 becomes 32767.
            data = (short) (-data - 1);
            if (data < 0) {
                data = Short.MAX_VALUE;
            }

        }

        seg = findSegment(data, SEGMENT_END, (short) 8);
        // Combine the sign, segment, and quantization bits and complement the code word.
        if (seg >= 8)        // out of range, return maximum value.
            return (byte) (0x7F ^ mask);
        else {
            result = (char) (seg << SEG_SHIFT);
            // Segments 0 and 1 share the same step size, so both take the mantissa from bits 4-7.
            if (seg < 2)
                result |= (data >> 4) & QUANT_MASK;
            else
                result |= (data >> (seg + 3)) & QUANT_MASK;
            // The XOR puts the sign into bit 7 and inverts the even bits of the code.
            return (byte) ((result) ^ mask);
        }

    }
    public static void decodeArray(short[] results,byte[] origin,int size){
        for (int i=0;i<size;++i){
            results[i]=decodeSample(origin[i]);
        }
    }
    static short decodeSample(byte data ){
        short  t;           /* linear sample magnitude */
        short  seg;         /* segment ((data & 0x70) >> 4) */

        // After removing the even-bit inversion, bit 7 set means a positive sample.
        data ^= 0x55;

        t = (short) ((data&QUANT_MASK)<<SEG_SHIFT);
        seg = (short) ((data&SEG_MASK)>>SEG_SHIFT);
        // Segment 0 adds half a step (8); higher segments add the implied leading bit (0x100) plus
        // half a step, then shift by seg-1. For 0xFA: mantissa 15 gives 240, plus 0x108 gives 504,
        // and 504<<1 = 1008.
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 0x108;
                break;
            default:
                t += 0x108;
                t <<= seg - 1;
        }
        return ((data & 0x80) != 0 ? t : (short) (-t));
    }
    /**
     * Same arithmetic as decodeSample, but XORing with 0xD5 also flips bit 7, so here a set sign
     * bit means negative. The output has two bytes per input byte, low first; 0xFA gives 1008,
     * stored as 0xF0 then 0x03.
     */
    public static byte[] expandAlawFrame(byte[] bytes,int size){
        byte[] tempBuf = new byte[2*size];
        for(int i=0;i<size;i++){
            int value=0;
            int  exponent;
            byte byteA=bytes[i];
            byteA=(byte)(byteA^0xD5);
            int sign=(byteA&0x80);
            exponent=(byteA&SEG_MASK)>>SEG_SHIFT;
            value=((byteA&QUANT_MASK)<<4)+8;
            if(exponent!=0)
                value+=256;
            if(exponent>1){
                exponent--;
                value=value<<exponent;
            }
            if(sign!=0)
                value=-value;
            tempBuf[2*i]=(byte)(value&0xFF);
            tempBuf[2*i+1]=(byte)(value>>8&0xFF);

        }
        return tempBuf;
    }

    /**
     * Reads low byte first; an odd final byte is ignored because the length is halved.
     */
    public static short[] bytesToShorts(byte[] input) {
        short[] output = new short[input.length >> 1];
        for(int i=0;i<output.length ;i++){
            int bit =(input[2*i]&0xFF);
            int bit2=(input[2*i+1]&0xFF);
            output[i]=(short)((bit2<<8)|(bit));
        }
        return output;
    }

    /**
     * Writes low byte then high byte, the inverse of bytesToShorts.
     */
    public static byte[] shortsToBytes(short[] input) {
        byte[] ret = new byte[input.length * 2];
        for (int i = 0; i < input.length; ++i) {
            ret[2 * i] = (byte) (input[i] );
            ret[2 * i + 1] = (byte) (input[i] >> 8);
        }
        return ret;
    }

}
