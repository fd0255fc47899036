/*
 * Stand-in for the native video decoder interface com.videoplayer.VideoDecoder, written for this
 * project from its callers (DecoderFactory, RgbDisplayThread). The decoders behind it hand on to
 * JCodec; see H264Decoder.
 */
package com.videoplayer;

public interface VideoDecoder {

    /** Prepares the decoder; width and height are the expected frame size, mode a caller flag. */
    int initDecoder(int width, int height, int mode);

    /**
     * Decodes len bytes of Annex-B H.264 (NAL units with start codes) from in, writing a decoded
     * frame into out as RGB_565 (2 bytes a pixel, rows packed). Returns the number of bytes
     * written when a frame came out, 0 when the data gave no picture (e.g. only SPS/PPS), and a
     * negative value on error.
     */
    int decodeNalUnit(byte[] in, int len, byte[] out);

    /** Writes the width and height of the last decoded frame into widthHeight[0] and [1]. */
    void getFramePixel(int[] widthHeight);
}
