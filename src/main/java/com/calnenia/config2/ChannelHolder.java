/*
 * Pairs a string key with an index and a VideoSurfaceController, using null and -1 as the unset
 * values that reset restores.
 */
package com.calnenia.config2;

import com.calnenia.display.VideoSurfaceController;

public class ChannelHolder {
    private String key = null;
    /**
     * -1 marks no index assigned; the constructor sets only the key, so a new holder reads -1
     * until setIndex runs.
     */
    private int index = -1;

    /**
     * Public, so callers may assign it directly as well as through setChannel.
     */
    public VideoSurfaceController channel = null;

    public ChannelHolder(String key) {
        setKey(key);
    }

    public void reset() {
        key = null;
        index = -1;
        channel = null;
    }

    public int getIndex() {
        return this.index;
    }

    public VideoSurfaceController getChannel() {
        return this.channel;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChannel(VideoSurfaceController channel) {
        this.channel = channel;
    }
}
