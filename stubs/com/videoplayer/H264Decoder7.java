/*
 * Stand-in for the native H.264 decoder com.videoplayer.H264Decoder7, written for this project
 * from its callers. In the original each numbered class was a separate native decoder instance;
 * here every instance has its own state, so this is the same JCodec-backed decoder as
 * H264Decoder under another name.
 */
package com.videoplayer;

public class H264Decoder7 extends H264Decoder {
}
