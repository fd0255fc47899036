/*
 * Static helpers that turn primitives into byte arrays and back, decode GBK or UTF-8 text, format
 * bytes as hex or bit strings, and gzip or gunzip data, with no state kept between calls. Readers
 * build each value by masking every byte with 0xFF and shifting it into place. The ...At variants
 * take an offset, while the plain variants read from index 0, and most readers throw
 * ArrayIndexOutOfBoundsException when too few bytes remain. intToBytes, shortToBytes, longToBytes,
 * floatToBytes and doubleToBytes write little-endian, matching readIntLE, readShortLE, readLongLE,
 * readFloat and readDouble; shortToBytes2 is the one big-endian number writer.
 */
package com.calnenia.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ByteUtils 
{

	/**
	 * @param unZipStr
	 * @return 压缩过的字节数组
	 */
	public static byte[] gzipCompress(String unZipStr,String charCoding){
		
		// 空字串直接返回
		if(unZipStr == null || unZipStr.length() == 0)return null;
		
		// 结果输出支持
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		GZIPOutputStream gzipOut = null;
		
		// 执行压缩
		try
		{
			gzipOut = new GZIPOutputStream(byteOut);
			// If getBytes throws for an unknown charset name, the catch returns what byteOut
			// already holds, which is the gzip header the GZIPOutputStream constructor wrote, not
			// null.
			gzipOut.write( unZipStr.getBytes(charCoding) );
			// Closing finishes the deflater and writes the gzip trailer into byteOut; reading
			// byteOut before this step would give an incomplete stream.
			gzipOut.close();
		}
		catch (Exception ex){ ex.printStackTrace(); }
		
		// 返回压缩后数据
		return byteOut.toByteArray();
	}
	public static String decodeString(byte[] bytes, int offset, int length) {
		// Always decodes as GBK, whatever the platform default; offset and length must lie inside
		// the array.
		return new String(bytes,offset, length, Charset.forName("gbk"));
	}
	/**
	* Read a double from the data at the given position(LITTLE ENDIAN).
	*/
	public static double readDouble(final byte[] bytes) {
	// Always starts at index 0; the eight bytes are little-endian, least significant first.
	return readDoubleAt(bytes, 0);
	}
	/**
	* Read a float from the data at the given position(LITTLE ENDIAN).
	*/
	public static float readFloat(final byte[] bytes) {
	// Always starts at index 0; see readFloatAt for the byte order.
	return readFloatAt(bytes, 0);
	}

	/**
	* Read a int from the data at the given position (LITTLE ENDIAN).
	*/
	public static int readIntLE(final byte[] bytes) {
		int n = 0;
		for (int i = 0; i < 4; i++) {
			// Byte i lands at bit 8*i, so {0x01,0x02,0x00,0x00} gives 0x0201 = 513; the shifted
			// bytes never overlap, so += works like OR, and byte 3 shifted by 24 can set the sign
			// bit.
			n += (bytes[i] & 0xFF) << 8*i;
		}
		return n;
	}
	/**
	* Read a int from the data at the given position (BIG ENDIAN).
	*/
	public static int readIntBE(final byte[] bytes) {
		// bytes[0] is the most significant byte, so {0x00,0x00,0x01,0x02} gives 258; only the
		// first four bytes are read.
		return  (bytes[3] & 0xFF) |
				(bytes[2] & 0xFF) << 8 |
				(bytes[1] & 0xFF) << 16 |
				(bytes[0] & 0xFF) << 24;
	}

	/**
	* Read a short from the data at the given position (LITTLE ENDIAN).
	*/
	public static short readShortLEAt(final byte[] bytes, int offset) {
		// The high byte is not masked and gets sign-extended, but the short cast keeps just the
		// low 16 bits, so the result is the same; the low byte must be masked or its sign bits
		// would overwrite the high byte. {0x34,0x12} at offset 0 gives 0x1234.
		return  (short)( ((bytes[offset+1])<<8) | (bytes[offset] & 0xFF));
	}
	public static int readIntAtLogged(final byte[] bytes, int offset) {
		// Copies the four bytes at offset, logs bit 2 of the fourth and third bytes and the GBK
		// text of the four bytes, then decodes them big-endian with readIntBEBytes.
		byte[] desc= new byte[]{
				bytes[offset],
				bytes[offset+1],
				bytes[offset+2],
				bytes[offset+3]};
		LogUtils.logDebug("", combineBits(desc[3])+"---"+combineBits(desc[2]));
		LogUtils.logDebug(decodeDefault(desc));
		return  readIntBEBytes(desc);
	}
	public static int readIntAtLoggedCopy(final byte[] bytes, int offset) {
		// Same steps and same result as readIntAtLogged.
		byte[] desc= new byte[]{
				bytes[offset],
				bytes[offset+1],
				bytes[offset+2],
				bytes[offset+3]};
		LogUtils.logDebug("", combineBits(desc[3])+"---"+combineBits(desc[2]));
		LogUtils.logDebug(decodeDefault(desc));
		return  readIntBEBytes(desc);
	}
	// 结果为该字节第2位（从0计）的值
	private static int combineBits(byte value){
		int i=value;
		i = i<<1;
		int t = i>>2;
		// i is value shifted left once, so shifting right by 3 leaves value's bit 2 at position 0;
		// 0x04 gives 1 and 0x03 gives 0.
		int t2 = i>>3;
		int r = (t&1 )>>1;
		r =r|(t2&1);
		return r;
	}

	/**
	* 从字节组读取一个float值（小端）。
	*/
	public static float readFloatAt(final byte[] bytes, final int offset) {
		// The byte at offset is the least significant, so 00 00 80 3F gives the bits 0x3F800000,
		// which intBitsToFloat turns into 1.0f.
		int n = (bytes[3+offset] & 0xFF) << 24 
				| ((bytes[2+offset] & 0xff)<< 16 )
				|  ((bytes[1+offset] & 0xff)<< 8) 
				| (bytes[offset] & 0xff);
		return Float.intBitsToFloat(n);
	}
	/**
	* 从字节组读取一个double值（小端）。
	*/
	public static double readDoubleAt(byte[] bytes, int index) {
		// Masking with 0xFFL widens each byte to long before the shift, because an int shift by 32
		// or more wraps around; 00 00 00 00 00 00 F0 3F gives 1.0.
		long l = (bytes[7+index] & 0xFFL) << 56 |
				(bytes[6+index] & 0xFFL) << 48 |
				(bytes[5+index] & 0xFFL) << 40 |
				(bytes[4+index] & 0xFFL) << 32 |
				(bytes[3+index] & 0xFFL) << 24 |
				(bytes[2+index] & 0xFFL) << 16 |
				(bytes[1+index] & 0xFFL) << 8 |
				(bytes[index] & 0xFFL);
		return Double.longBitsToDouble(l);
	}

	/**
     * 从指定偏移解析一个字符
     */
    public static char readCharAt(final byte[]bytes, final int index){
    	int n = 0;
    	// Adding 256 to a negative byte gives its unsigned value; after the multiply by 256 the
    	// byte at index+1 is the high half, so {0x41,0x00} gives 'A' and {0x00,0x4E} gives 0x4E00.
    	n = bytes[index + 1] >= 0 ? bytes[index + 1] + n :(bytes[index + 1] + 256) + n;
    	n = n * 256;
    	n = bytes[index] >= 0 ? bytes[index] + n : (bytes[index] + 256) + n;
    	return (char)n;
    }

	/**
	* 读取一个无符号的int值（小端）。
	*/
	public static long readUnsignedIntLEAt(final byte[] bytes, final int index){
		// Returned as long, so a value with the top bit set stays positive: FF FF FF FF gives
		// 4294967295, not -1.
		long num = (((bytes[index + 3] & 0xFFL) << 24) 
					| ((bytes[index + 2] &0xFFL ) << 16)
					| ((bytes[index + 1] &0xFFL ) << 8) 
					| (bytes[index] & 0xFFL));
		return num;
	}



	/**
	* 读取int值（小端）。
	*/
	public static int readIntLEAt(final byte[] bytes, final int index){
		// Copies four bytes from index and decodes them with readIntLE; gives the same value as
		// readIntLEWithOffset.
		return readIntLE(new byte[]{bytes[index],bytes[index+1],bytes[index+2],bytes[index+3]});
	}


	/**
	* 读取int值（大端）。
	*/
	public static int readIntBEAt(final byte[] bytes, final int index){
		byte[] desc = new byte[]{bytes[index],bytes[index+1],bytes[index+2],bytes[index+3]};
		// Logs bit 2 of the third and fourth bytes before decoding the copy big-endian.
		LogUtils.logDebug(""+combineBits(desc[2])+"----"+combineBits(desc[3]));
		return readIntBEBytes(desc);
	}

	/**
	* 从指定偏移读取一个short值（大端）。
	*/
	public static short readShortBEAt(byte[] bytes, int i) {
		byte[] x = new byte[2];
		// The two bytes are swapped into x, and readShortBE reads x big-endian, so bytes[i+1]
		// becomes the high byte: {0x34,0x12} gives 0x1234.
		x[1] = bytes[i];
		x[0] = bytes[i + 1];
		return readShortBE(x);

	}

	public static short readShortBE(byte[] bytes) {
		// A wrapped ByteBuffer starts in big-endian order, so bytes[0] is the high byte; fewer
		// than two bytes throws BufferUnderflowException.
		ByteBuffer b = ByteBuffer.wrap(bytes);
		return b.getShort();
	}
	/**
	* Read a int from the bytes (BIG ENDIAN)
	*/
	public static int readIntBEBytes(byte[] bytes){
		// Each byte is masked before the shift so a negative byte does not fill the higher bits
		// with ones.
		return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF)<< 16)
				| ((bytes[2] & 0xFF) << 8) | ((bytes[3] & 0xFF) << 0);
	}
	
	public static String decodeNullTerminated(byte[] bytes) {
		int len = bytes.length;
		if (len <= 0){
			return "";
		}
		// Stops at the first zero byte, so {0x41,0x00,0x42} gives "A"; with no zero byte the whole
		// array is decoded as GBK. A null array throws on bytes.length.
		for (int i=0;i<len; i++){
			if (bytes[i] == 0){
				return new String(Arrays.copyOfRange(bytes, 0, i), Charset.forName("gbk"));

			}
		}
		return new String(bytes, Charset.forName("gbk"));
	}

	/**
	* 将字节数组转化为十六进制文本并打印
	* @param bytes
	* @return
	*/
	public static String toHexDump(byte[] bytes){
		StringBuffer strBuffer = new StringBuffer();
		for (int i=0;i<bytes.length;i++){
			String hexStr = Integer.toHexString(bytes[i] & 0xFF);
			// Single digits are padded, so {0x0A,0xFF} yields "[0A FF ]", with a trailing space
			// before the bracket; each byte is also printed to standard output.
			hexStr = hexStr.length() == 1 ? "0"+hexStr : hexStr;
			System.out.print(hexStr.toUpperCase()+" ");
			strBuffer.append(hexStr.toUpperCase()+" ");
		}
		return "["+strBuffer.toString()+"]";
	}
	
	/**
	 * 字节数组解压
	 * @return byte[] 已解压缩的字节数组
	 */

	public static byte[] gzipDecompress(byte[] bytes)
	{

	   // 空数据直接返回 
		if((bytes == null) || (bytes.length == 0)){ return null; } 

		// 结果输出支持 
		ByteArrayOutputStream out = new ByteArrayOutputStream(); 
		GZIPInputStream gunzip = null; 
		ByteArrayInputStream in = new ByteArrayInputStream(bytes); 
		// 执行解压缩 
		try 
		{
			// The constructor reads and checks the gzip header, so input that is not gzip fails
			// here and the method returns an empty array.
			gunzip = new GZIPInputStream(in);
			byte[] buffer = new byte[256]; 
			int n;
			// read returns -1 at end of stream, and data is copied out in 256-byte chunks; if a
			// read fails partway, the catch keeps what was already written and that partial output
			// is returned.
			while ((n = gunzip.read(buffer)) >= 0) 
				{ 
				out.write(buffer, 0, n); 
				} 
			} 
		catch (Exception ex) {
			ex.printStackTrace(); 
			} 

		// 返回解压后数据 
		return out.toByteArray(); 
	}
	
	public static String toHexString(byte[] b){
		StringBuilder sb = new StringBuilder("");
		// Returns null for null or empty input, unlike toHexDump; digits are lowercase and each
		// byte is followed by a space, so {0x0A,0xFF} gives "0a ff ".
		if(b == null || b.length <= 0)
			return null;
		for(int i=0;i<b.length;i++){
			String hex = Integer.toHexString(b[i]&0xFF);
			if(hex.length()<2){
				sb.append(0);
			}
			sb.append(hex);
			sb.append(" ");
		}
		
		return sb.toString();
	}

    //   ------------------------------------------------------------------------
    //   数组和字节转换

    /**
     *	 short -> 字节数组
     */
    public static byte[] shortToBytes2(short s){
        ByteBuffer b = ByteBuffer.allocate(2);
        // ByteBuffer writes big-endian, so 0x1234 gives {0x12,0x34}; shortToBytes gives the
        // reverse order.
        return b.putShort(s).array();
    }
	
	public static String toBinaryString(byte n){
		// Bits go most significant first; once the first +"" makes the expression a String, every
		// later + concatenates, so 0x71 gives "01110001".
		return (byte)(n>>7&1)+""+(byte)(n>>6&1)+""+(byte)(n>>5&1)+(byte)(n>>4&1)+""+(byte)(n>>3&1)+(byte)(n>>2&1)+""+(byte)(n>>1&1)+(byte)(n>>0&1);
	}
	
	public static byte binaryStringToByte(String s){
		if(s == null ){
			return (byte) 0 ;
		}
		// Only 8- or 4-digit strings are accepted, and any other length returns 0, as with the 6
		// digits demo gets for 53; a digit other than 0 or 1 makes parseInt throw
		// NumberFormatException.
		if(s.length()==8 || s.length()==4){
			byte n = 0;
			if(s.length() == 8){
				if(s.charAt(0)=='0'){
					n = (byte) Integer.parseInt(s,2);
				}else{
					// A leading 1 marks a negative two's-complement byte: "11111111" parses to
					// 255, and minus 256 gives -1.
					n = (byte) (Integer.parseInt(s,2)-256);
				}
			}else{
				n = (byte)Integer.parseInt(s,2);
			}
			
			return n;
		}else{
			return (byte) 0 ;
		}
		
	}
    
    /**
     *	字节数组 -> short
     */
    public static short readShortLE(final byte[] b) {
        short num = 0;
        for (int i = 0; i < 2; i++) {
            // The compound assignment casts back to short, so a high byte of 0x80 or more makes
            // the result negative; {0x34,0x12} gives 0x1234.
            num += (b[i] & 0xFF) << 8 * i;
        }
        return num;
    }

    public static byte[] shortToBytes(short s) {
        byte[] bytes = new byte[2];
        // Low byte first, so 0x1234 gives {0x34,0x12}, the layout readShortLE reads back.
        bytes[1] = (byte) (s >> 8);
        bytes[0] = (byte) (s >> 0);
        return bytes;
    }

    /**
     *	long -> 字节数组
     */
    public static byte[] longToBytes(long s) {
        byte[] bytes = new byte[8];
        // Least significant byte at index 0, the layout readLongLE reads back.
        bytes[7] = (byte) (s >> 8 * 7);
        bytes[6] = (byte) (s >> 8 * 6);
        bytes[5] = (byte) (s >> 8 * 5);
        bytes[4] = (byte) (s >> 8 * 4);
        bytes[3] = (byte) (s >> 8 * 3);
        bytes[2] = (byte) (s >> 8 * 2);
        bytes[1] = (byte) (s >> 8 * 1);
        bytes[0] = (byte) (s >> 8 * 0);
        return bytes;
    }

    /**
     *	float -> 字节数组
     */
    public static byte[] floatToBytes(float s) {
        byte[] b = new byte[4];
        int tem = Float.floatToIntBits(s);
        for (int i = 0; i < 4; i++) {

            // byteValue keeps the low 8 bits and the shift brings the next byte down, so bytes
            // come out least significant first, matching readFloatAt.
            b[i] = new Integer(tem).byteValue();
            tem = tem >> 8;
        }
        return b;
    }

    /**
     *	double -> 字节数组
     */
    public static byte[] doubleToBytes(final double d) {
        byte[] b = new byte[8];
        long tem = Double.doubleToLongBits(d);
        for (int i = 0; i < 8; i++) {

            // Same low-byte-first loop as floatToBytes, matching readDoubleAt.
            b[i] = new Long(tem).byteValue();
            tem = tem >> 8;
        }
        return b;
    }

    /**
     * 从数组开头解析一个字符
     */
    public static char readChar(final byte[]bytes){
    	// Decodes the first two bytes little-endian through readCharAt.
    	return readCharAt(bytes, 0);
    }

    /**
     * char -> 字节数组（只写入低8位）
     */
    public static byte[] charToBytes(char arg,int length) {
        int temp= (int) arg;

        byte[] b = new byte[length];
        // The loop runs once, so only b[0] gets the char's low 8 bits and the other bytes stay 0:
        // 'A' with length 3 gives {0x41,0,0}, and length 0 throws.
        for (int i = 0; i <1; i++) {
            b[i] = new Integer(temp&0xFF).byteValue();
        }
        return b;
    }

    /**
     * 将字符数组解析为ByteArray
     */
    public static byte[] charArrayToBytes(char[] s,int length) {
        if (s == null) return null;

        byte[] b = new byte[length];
        // length must be at least s.length or this loop throws; extra bytes stay 0, and each char
        // keeps only its low 8 bits, so any char above 0xFF is cut down.
        for (int i = 0; i < s.length; i++) {
            b[i] = new Integer(s[i]&0xFF).byteValue();
        }
        return b;
    }

    public static short readShortBEAtViaInt(byte[] bytes, int i) {
        byte[] x = new byte[2];
        // Swapping into x and reading it little-endian makes bytes[i] the high byte, so
        // {0x12,0x34} gives 0x1234.
        x[1] = bytes[i];
        x[0] = bytes[i + 1];
        return readShortLE(x);
    }

    public static long readLongLEAt(byte[] bytes, int i) {
        // Each byte is widened to long before its shift; in the last term the shift binds tighter
        // than |, so that term is just the masked low byte.
        long s = ((bytes[i + 7] & 0xFFL) << 8 * 7) |
                ((bytes[i + 6] & 0xFFL) << 8 * 6) |
                ((bytes[i + 5] & 0xFFL) << 8 * 5) |
                ((bytes[i + 4] & 0xFFL) << 8 * 4) |
                ((bytes[i + 3] & 0xFFL) << 8 * 3) |
                ((bytes[i + 2] & 0xFFL) << 8 * 2) |
                ((bytes[i + 1] & 0xFFL) << 8 * 1) |
                (bytes[i + 0] & 0xFFL) << 8 * 0;
        return s;

    }

    public static long readLongLE(byte[] bytes) {
        return readLongLEAt(bytes, 0);
    }

    public static int readIntLEWithOffset(final byte[] bytes, int i) {
        //LIttle ENDIAN

        int s =(
                ((bytes[i+3] & 0xFF) << 24) |
                ((bytes[i+2] & 0xFF) << 16) |
                ((bytes[i+1] & 0xFF) << 8) |
                ((bytes[i] & 0xFF) << 0));

        return s;
    }

    // the int as 4 bytes, little-endian (as readIntLE reads it back)
    public static byte[] intToBytes(int i) {
        return new byte[]{(byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24)};
    }

    public static byte[] emptyBytes(int i) {
        // Returns the four-byte little-endian encoding of i from intToBytes, so emptyBytes(0) is
        // four zero bytes and emptyBytes(1) is {1,0,0,0}.
        return intToBytes(i);
    }

    public static byte[] emptyBytes2(int i) {
        // Same result as emptyBytes.
        return intToBytes(i);
    }

    public static byte[] concatBytes(byte[] array1, byte[] array2) {
        // The result holds array1 then array2, and index carries on from where the first loop
        // stopped; both inputs are also logged as hex at error priority, and a null argument
        // throws.
        byte[] array3 = new byte[array1.length + array2.length];
        int index = 0;
        for (int i = 0; i < array1.length; i++) {
            array3[i] = array1[i];
            index++;
        }
        Log.e("getLoginMsg","array1"+toHexString(array1)+"array2"+toHexString(array2));
        int index2 = 0;
        for (int i = 0; i < array2.length; i++,index++,index2++) {
            array3[index] = array2[index2];
        }
        return array3;
    }

    public static String decodeDefault(byte[] byteArray) {
        String result="";
        try {
            // Decodes as GBK and trims, which also strips leading and trailing NUL padding because
            // trim removes every char up to U+0020; on failure the result is an empty string.
            result= new String(byteArray, "gbk");
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return result.trim();
    }

    public static String decodeUtf8(byte[] byteArray) {
        String result="";
        try {
            // Same as decodeDefault, but decodes as UTF-8.
            result= new String(byteArray, "UTF-8");
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return result.trim();
    }


    public static String decodeUtf8Range(byte[] byteArray,int offset,int lenLimit){
        // Copies lenLimit bytes starting at offset; an offset+lenLimit past the end of the array
        // throws ArrayIndexOutOfBoundsException.
        byte[] copy=new byte[lenLimit];
        for (int i=0;i<copy.length;i++){
            copy[i]=byteArray[i+offset];
        }
        String result="";
        try {
            result= new String(copy, "UTF-8");
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return result.trim();

    }


    public static int toUnsigned(byte b){

        // (byte)0xF0, which is -16, gives 240.
        return b&0xFF;
    }

    public static void demo(String[] args) {
		// Prints the bit array and bit string of 0x71, then the byte parsed from the binary digits
		// of 53.
		byte[] ret = toBitArray((byte)0x71);
		System.out.println(Arrays.toString(ret));
		System.out.println(toBinaryString((byte)0x71));
		String s = Integer.toBinaryString(53);
		System.out.println(binaryStringToByte(s));
	}
    // 将字节拆分为8个位（低位在前）
    public static byte[] toBitArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Pass i takes bit i of the original byte; the sign-extending shift only fills bits
            // that are never read, so 0x71 gives [1,0,0,0,1,1,1,0].
            array[i] = (byte) (b & 1);
            b >>= 1;
        }
        return array;
    }

    public static long readUnsignedShortLE(byte[] bytes){
        // The result ranges from 0 to 65535, so {0xFF,0xFF} gives 65535.
        long s=( ((bytes[1] & 0xFF) << 8) |
                ((bytes[0] & 0xFF) << 0));
        return s;

    }
    public static int readShortAsInt(byte[] bytes){
        // Same value as readUnsignedShortLE, returned as int.
        int s=( ((bytes[1] & 0xFF) << 8) |
                ((bytes[0] & 0xFF) << 0));
        return s;
    }




}
