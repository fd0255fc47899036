package com.calnenia.pro808.entity;

/**
 * One recording of the 808 record list (reply 0x0005): filled by MediaResponseMsg, listed by
 * PlaybackVideoAdapter, and sent back by MessageBuilder for playback start and stop. Times are
 * epoch seconds.
 */
public class PlaybackItem {
    public int vehicleId;
    public String vehicleLicense;
    public int plateColor;
    public String deviceNo;
    /**
     * The only boxed field, so it can be null where every int field starts at 0.
     */
    public Integer terminalFlag;
    public int reservedFlag;
    public int channel;
    // STORAGE of the list item
    public int storage;
    // VIDEOTYPE of the list item
    public int type;
    public int streamType;
    public int reservedStatus;
    public int reservedCount;
    // SIZE of the list item, in bytes
    public int size;
    public int startTime;
    public int endTime;
    public String name;
    public int download;
    public int playbackType;
    public int multiple;

    /**
     * Fields are public and set directly, so a new item holds zeros and nulls until filled.
     */
    public PlaybackItem() {
    }
}
