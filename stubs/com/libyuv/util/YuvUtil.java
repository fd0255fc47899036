/*
 * Stand-in for the libyuv wrapper com.libyuv.util.YuvUtil, written for this project in plain Java.
 * Only the members the app calls, written from its callers: NV21 to I420 conversion, and the
 * combined convert / scale / rotate / mirror of an NV21 frame into an I420 buffer.
 * I420: the Y plane (w*h), then U (w/2*h/2), then V. NV21: the Y plane, then interleaved V,U.
 */
package com.libyuv.util;

public final class YuvUtil {

    private YuvUtil() {
    }

    /** Converts an NV21 frame of width x height into I420 in i420Dst (width*height*3/2 bytes). */
    public static void nv21ToYuvI420(byte[] nv21Src, byte[] i420Dst, int width, int height) {
        int ySize = width * height;
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        int cSize = cw * ch;
        System.arraycopy(nv21Src, 0, i420Dst, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            i420Dst[ySize + i] = nv21Src[ySize + 2 * i + 1];         // U
            i420Dst[ySize + cSize + i] = nv21Src[ySize + 2 * i];     // V
        }
    }

    /**
     * Converts an NV21 frame of width x height to I420, scales it to dstWidth x dstHeight
     * (mode 0: nearest pixel; any other mode: bilinear), rotates it clockwise by degree (0, 90,
     * 180 or 270; 90 and 270 swap the output's width and height) and, with isMirror, flips it
     * left to right. i420Dst must hold dstWidth*dstHeight*3/2 bytes.
     */
    public static void compressYUV(byte[] nv21Src, int width, int height, byte[] i420Dst,
            int dstWidth, int dstHeight, int mode, int degree, boolean isMirror) {
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        byte[] i420 = new byte[width * height + 2 * cw * ch];
        nv21ToYuvI420(nv21Src, i420, width, height);

        int dcw = (dstWidth + 1) / 2;
        int dch = (dstHeight + 1) / 2;
        // Any non-zero mode is bilinear here; in libyuv, mode 1 is linear, 2 bilinear and 3 box
        // filtering.
        boolean bilinear = mode != 0;
        byte[][] planes = {
                scalePlane(i420, 0, width, height, dstWidth, dstHeight, bilinear),
                scalePlane(i420, width * height, cw, ch, dcw, dch, bilinear),
                scalePlane(i420, width * height + cw * ch, cw, ch, dcw, dch, bilinear)
        };
        int[] widths = {dstWidth, dcw, dcw};
        int[] heights = {dstHeight, dch, dch};

        int offset = 0;
        for (int p = 0; p < 3; p++) {
            byte[] plane = rotatePlane(planes[p], widths[p], heights[p], degree);
            boolean swapped = degree == 90 || degree == 270;
            int w = swapped ? heights[p] : widths[p];
            int h = swapped ? widths[p] : heights[p];
            if (isMirror) {
                mirrorPlane(plane, w, h);
            }
            System.arraycopy(plane, 0, i420Dst, offset, plane.length);
            offset += plane.length;
        }
    }

    private static byte[] scalePlane(byte[] src, int offset, int sw, int sh, int dw, int dh,
            boolean bilinear) {
        byte[] dst = new byte[dw * dh];
        if (sw == dw && sh == dh) {
            System.arraycopy(src, offset, dst, 0, dst.length);
            return dst;
        }
        for (int y = 0; y < dh; y++) {
            float fy = dh > 1 ? (float) y * (sh - 1) / (dh - 1) : 0f;
            int y0 = (int) fy;
            int y1 = Math.min(y0 + 1, sh - 1);
            float wy = fy - y0;
            for (int x = 0; x < dw; x++) {
                float fx = dw > 1 ? (float) x * (sw - 1) / (dw - 1) : 0f;
                int x0 = (int) fx;
                int value;
                if (bilinear) {
                    int x1 = Math.min(x0 + 1, sw - 1);
                    float wx = fx - x0;
                    int a = src[offset + y0 * sw + x0] & 0xff;
                    int b = src[offset + y0 * sw + x1] & 0xff;
                    int c = src[offset + y1 * sw + x0] & 0xff;
                    int d = src[offset + y1 * sw + x1] & 0xff;
                    float top = a + (b - a) * wx;
                    float bottom = c + (d - c) * wx;
                    value = Math.round(top + (bottom - top) * wy);
                } else {
                    value = src[offset + Math.round(fy) * sw + Math.round(fx)] & 0xff;
                }
                dst[y * dw + x] = (byte) value;
            }
        }
        return dst;
    }

    /** Rotates a w x h plane clockwise by 0, 90, 180 or 270 degrees. */
    private static byte[] rotatePlane(byte[] src, int w, int h, int degree) {
        if (degree != 90 && degree != 180 && degree != 270) {
            return src;
        }
        byte[] dst = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                byte v = src[y * w + x];
                switch (degree) {
                    case 90:   // output is h wide, w tall
                        dst[x * h + (h - 1 - y)] = v;
                        break;
                    case 180:
                        dst[(h - 1 - y) * w + (w - 1 - x)] = v;
                        break;
                    default:   // 270: output is h wide, w tall
                        dst[(w - 1 - x) * h + y] = v;
                        break;
                }
            }
        }
        return dst;
    }

    private static void mirrorPlane(byte[] plane, int w, int h) {
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w / 2; x++) {
                byte t = plane[row + x];
                plane[row + x] = plane[row + w - 1 - x];
                plane[row + w - 1 - x] = t;
            }
        }
    }
}
