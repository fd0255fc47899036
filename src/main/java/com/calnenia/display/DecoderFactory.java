/*
 * Maps an integer codec id to a new VideoDecoder: ids 1 through 8 each select one of the eight
 * H264Decoder classes, and every call builds a fresh object.
 */
package com.calnenia.display;

import com.videoplayer.H264Decoder;
import com.videoplayer.H264Decoder2;
import com.videoplayer.H264Decoder3;
import com.videoplayer.H264Decoder4;
import com.videoplayer.H264Decoder5;
import com.videoplayer.H264Decoder6;
import com.videoplayer.H264Decoder7;
import com.videoplayer.H264Decoder8;
import com.videoplayer.VideoDecoder;

public class DecoderFactory {//解码器工厂
    public DecoderFactory() {
    }

    public VideoDecoder createDecoder(final int codec) {
        // Ids map in order; for example, codec 3 yields an H264Decoder3.
        switch (codec) {
            case 1: {
                return new H264Decoder();
            }
            case 2: {
                return new H264Decoder2();
            }
            case 3: {
                return new H264Decoder3();
            }
            case 4: {
                return new H264Decoder4();
            }
            case 5: {
                return new H264Decoder5();
            }
            case 6: {
                return new H264Decoder6();
            }
            case 7: {
                return new H264Decoder7();
            }
            case 8: {
                return new H264Decoder8();
            }
            default: {
                // Any id outside 1 to 8, including 0 or negatives, gives null, so callers must
                // check the result before decoding.
                return null;
            }
        }
    }
}
