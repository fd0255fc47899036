/*
 * Walks a byte array of back-to-back FLV tags, each an 11-byte header, then its data, then a
 * 4-byte previous-tag-size field. Each video tag whose codec nibble is 7 is copied out, logged as
 * hex and handed to handleVideoData. The array must begin directly at a tag header. Any exception,
 * such as a tag size that runs past the end of the array, is caught, logged, and ends the parse.
 */
package com.calnenia.display2;

import com.calnenia.utils.ByteUtils;
import com.calnenia.utils.LogUtils;

public class FlvParser {
    private static final int TAG_HEADER_SIZE = 11;
    private static final int TAG_TYPE_VIDEO = 9;
    private static final int CODEC_AVC = 7;

    public static void parseTags(byte[] data) {
        int tagStart = 0;
         try {
             // The loop stops once fewer than 11 bytes remain for another header.
             while(tagStart + TAG_HEADER_SIZE <= data.length) {
                 byte[] header = new byte[TAG_HEADER_SIZE];
                 System.arraycopy(data, tagStart, header, 0, TAG_HEADER_SIZE);
                 int tagType = header[0] & 255;
                 // Bytes 1 to 3 form a 24-bit big-endian data size, so 00 01 2C gives 300.
                 int tagSize = (header[1] & 255) << 16 | (header[2] & 255) << 8 | header[3] & 255;
                 tagStart = tagStart + TAG_HEADER_SIZE;
                 byte[] media;
                 // Non-video tags advance past their header and their data without reading it.
                 if (tagType == TAG_TYPE_VIDEO && tagSize > 0) {
                     media = new byte[tagSize];
                     System.arraycopy(data, tagStart, media, 0, tagSize);
                     tagStart = tagStart + tagSize;
                     // The low four bits of the first data byte hold the codec id.
                     if ((media[0] & 15) == CODEC_AVC) {
                         LogUtils.logDebug("parseFLV:videoData " + ByteUtils.toHexString(media) );
                         handleVideoData(media);
                     }
                 } else {
                     tagStart = tagStart + tagSize;
                 }
                 // skip the 4-byte previous-tag-size field
                 tagStart += 4;
             }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void handleVideoData(byte[] videoData) {
    }
}
