/*
 * Builds an H264Decoder9 on the texture of one of four live video views, chosen by the task's
 * index, starts it, and stores it in the matching player field. Indexes 0 to 3 map to views and
 * players 1 to 4, and any other index does nothing. If the constructor throws, the field keeps its
 * old value; if only start throws, the field already holds the new decoder.
 */
package com.calnenia.baseui;

import com.calnenia.display2.H264Decoder9;

class StreamStartRunnable implements Runnable {
    final SurfaceCallback task;

    StreamStartRunnable(SurfaceCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        switch (task.index) {
            case 0:
                try {
                    // The texture is read from the view when this runs, and TextureView returns
                    // null for it until the view's surface exists.
                    task.video.player1 = new H264Decoder9(task.video.getContext(),
                            task.video.main_frg0_yuvview1.getSurfaceTexture());
                    task.video.player1.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    task.video.player2 = new H264Decoder9(task.video.getContext(),
                            task.video.main_frg0_yuvview2.getSurfaceTexture());
                    task.video.player2.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    task.video.player3 = new H264Decoder9(task.video.getContext(),
                            task.video.main_frg0_yuvview3.getSurfaceTexture());
                    task.video.player3.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    task.video.player4 = new H264Decoder9(task.video.getContext(),
                            task.video.main_frg0_yuvview4.getSurfaceTexture());
                    task.video.player4.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
