/*
 * Stand-in for the native H.264 decoder com.videoplayer.H264Decoder (a JNI library in the
 * original), written for this project from its callers (DecodeRenderThread, Decoder1RenderThread,
 * SurfaceH264Thread, YuvDisplayThread, RgbDisplayThread through VideoDecoder). It hands the
 * Annex-B NAL units on to JCodec's H.264 decoder (org.jcodec.codecs.h264.H264Decoder, 0.2.5) and
 * converts each decoded YUV 4:2:0 picture to the RGB_565 buffer and frame size the callers read.
 * H264Decoder2 ... H264Decoder8 are the same decoder under other names.
 */
package com.videoplayer;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.Picture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H264Decoder implements VideoDecoder {

    /** Error: the data could not be decoded (e.g. slices before any SPS/PPS, or bad data). */
    private static final int ERR_DECODE = -1;
    /** Error: the output buffer is smaller than width*height*2. */
    private static final int ERR_BUFFER_TOO_SMALL = -2;

    private static final int NAL_SPS = 7;

    private org.jcodec.codecs.h264.H264Decoder decoder;
    private byte[][] pictureBuffer;
    private int bufferWidth;
    private int bufferHeight;
    private boolean fullRange;
    private int frameWidth;
    private int frameHeight;
    private int mode;

    /**
     * Starts a fresh decoder. width and height stand as the frame size until a frame is decoded;
     * mode is kept as given (the callers pass a decoder index or a debug flag).
     */
    public synchronized int nativeInitDecoder(int width, int height, int mode) {
        this.decoder = new org.jcodec.codecs.h264.H264Decoder();
        this.pictureBuffer = null;
        this.frameWidth = width;
        this.frameHeight = height;
        this.mode = mode;
        return 0;
    }

    /** See {@link VideoDecoder#decodeNalUnit}. */
    public synchronized int nativeDecodeNalUnit(byte[] in, int len, byte[] out) {
        if (decoder == null) {
            nativeInitDecoder(frameWidth, frameHeight, mode);
        }
        if (in == null || len <= 0) {
            return 0;
        }
        List<ByteBuffer> nals = H264Utils.splitFrame(ByteBuffer.wrap(in, 0, Math.min(len, in.length)));
        if (nals.isEmpty()) {
            return 0;
        }
        try {
            for (ByteBuffer nal : nals) {
                if (nal.remaining() > 1 && (nal.get(nal.position()) & 0x1f) == NAL_SPS) {
                    prepareBuffer(nal);
                }
            }
            if (pictureBuffer == null) {
                // Nothing can be decoded before the first SPS.
                return hasSlice(nals) ? ERR_DECODE : 0;
            }
            List<ByteBuffer> copies = new ArrayList<>(nals.size());
            for (ByteBuffer nal : nals) {
                copies.add(nal.duplicate());
            }
            Picture picture = decoder.decodeFrameFromNals(copies, pictureBuffer);
            if (picture == null) {
                return 0;
            }
            return toRgb565(picture, out);
        } catch (RuntimeException e) {
            return ERR_DECODE;
        }
    }

    /** See {@link VideoDecoder#getFramePixel}. */
    public synchronized void nativeGetFramePixel(int[] widthHeight) {
        widthHeight[0] = frameWidth;
        widthHeight[1] = frameHeight;
    }

    @Override
    public int initDecoder(int width, int height, int mode) {
        return nativeInitDecoder(width, height, mode);
    }

    @Override
    public int decodeNalUnit(byte[] in, int len, byte[] out) {
        return nativeDecodeNalUnit(in, len, out);
    }

    @Override
    public void getFramePixel(int[] widthHeight) {
        nativeGetFramePixel(widthHeight);
    }

    private static boolean hasSlice(List<ByteBuffer> nals) {
        for (ByteBuffer nal : nals) {
            int type = nal.remaining() > 0 ? nal.get(nal.position()) & 0x1f : 0;
            if (type >= 1 && type <= 5) {
                return true;
            }
        }
        return false;
    }

    /** Reads an SPS and (re)allocates the picture planes for its macroblock-aligned size. */
    private void prepareBuffer(ByteBuffer spsNal) {
        ByteBuffer body = spsNal.duplicate();
        body.get(); // NAL header
        SeqParameterSet sps = H264Utils.readSPS(body);
        int w = (sps.picWidthInMbsMinus1 + 1) * 16;
        int h = SeqParameterSet.getPicHeightInMbs(sps) * 16;
        fullRange = sps.vuiParams != null && sps.vuiParams.videoFullRangeFlag;
        if (pictureBuffer == null || bufferWidth != w || bufferHeight != h) {
            pictureBuffer = new byte[][] {new byte[w * h], new byte[w * h / 4], new byte[w * h / 4]};
            bufferWidth = w;
            bufferHeight = h;
        }
    }

    /**
     * Writes the visible (cropped) part of a YUV 4:2:0 picture into out as RGB_565 in native
     * (little-endian) byte order, and records its size. JCodec keeps samples as value - 128.
     */
    private int toRgb565(Picture picture, byte[] out) {
        int width = picture.getCroppedWidth();
        int height = picture.getCroppedHeight();
        int startX = picture.getStartX();
        int startY = picture.getStartY();
        frameWidth = width;
        frameHeight = height;
        int bytes = width * height * 2;
        if (out == null || out.length < bytes) {
            return ERR_BUFFER_TOO_SMALL;
        }
        byte[] yPlane = picture.getPlaneData(0);
        byte[] uPlane = picture.getPlaneData(1);
        byte[] vPlane = picture.getPlaneData(2);
        int yStride = picture.getPlaneWidth(0);
        int cStride = picture.getPlaneWidth(1);

        int o = 0;
        for (int row = 0; row < height; row++) {
            int y = startY + row;
            int yRow = y * yStride;
            int cRow = (y >> 1) * cStride;
            for (int col = 0; col < width; col++) {
                int x = startX + col;
                int lum = yPlane[yRow + x] + 128;
                int u = uPlane[cRow + (x >> 1)];   // already centred on 0
                int v = vPlane[cRow + (x >> 1)];
                int r;
                int g;
                int b;
                if (fullRange) {
                    r = lum + ((359 * v + 128) >> 8);
                    g = lum - ((88 * u + 183 * v + 128) >> 8);
                    b = lum + ((454 * u + 128) >> 8);
                } else {
                    int c = 298 * (lum - 16);
                    r = (c + 409 * v + 128) >> 8;
                    g = (c - 100 * u - 208 * v + 128) >> 8;
                    b = (c + 516 * u + 128) >> 8;
                }
                r = r < 0 ? 0 : (r > 255 ? 255 : r);
                g = g < 0 ? 0 : (g > 255 ? 255 : g);
                b = b < 0 ? 0 : (b > 255 ? 255 : b);
                int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                out[o++] = (byte) pixel;
                out[o++] = (byte) (pixel >> 8);
            }
        }
        return bytes;
    }
}
