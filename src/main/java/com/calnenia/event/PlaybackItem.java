package com.calnenia.event;

/**
 * One CMS recording query and the file picked from its result list: the search screen fills
 * device, channel, stream type and range; the file list adds the video id and file name that the
 * playback screen plays and shows as its title.
 */
public class PlaybackItem {

    /**
     * SelectPlaybackActivity fills this from getDeviceNo(), despite the field's name.
     */
    private int selectedIndex;   // device number
    private int channel;
    /**
     * SelectPlaybackActivity always passes -1 here.
     */
    private int streamType;
    private String startTime;
    private String endTime;
    /**
     * videoId stays 0 and fileName stays null until the file list sets them.
     */
    private int videoId;
    private String fileName;

    public PlaybackItem(int selectedIndex, int channel, int streamType, String startTime, String endTime) {
        this.selectedIndex = selectedIndex;
        this.channel = channel;
        this.streamType = streamType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getChannel() {
        return channel;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // the picked file's name, else the queried range
    public String getTitle() {
        // Only null is tested, so an empty file name still wins over the range.
        return fileName != null ? fileName : startTime + " - " + endTime;
    }
}
