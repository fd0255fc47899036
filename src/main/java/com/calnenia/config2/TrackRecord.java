/*
 * Describes one recorded track segment for a channel. The constructor fixes the channel, start
 * time, frame info, frame count and quality, while end time, sequence and validity are set later.
 */
package com.calnenia.config2;

import com.calnenia.frames.FrameInfo;

public class TrackRecord
{
    private int channel;
    private FrameInfo record;
    private long startTime;
    private long endTime;
    private int frameCount;
    private int quality;
    private int sequence = 0;
    private boolean valid = true;


    /**
     * index is stored as frameCount; endTime stays 0 until setEndTime, sequence starts at 0 and
     * valid starts true.
     */
    public TrackRecord(int channel, long startTime, FrameInfo frameInfo, int index, int quality)
    {
        this.channel = channel;
        this.record = frameInfo;
        this.startTime = startTime;
        this.frameCount = index;
        this.quality = quality;
    }


    public int getChannel()
    {
        return this.channel;
    }

    public int getSequence()
    {
        return this.sequence;
    }


    public int getQuality()
    {
        return this.quality;
    }

    public long getStartTime()
    {
        return this.startTime;
    }


    public long getEndTime()
    {
        return this.endTime;
    }

    public FrameInfo getRecord()
    {
        return this.record;
    }


    public int getFrameCount()
    {
        return this.frameCount;
    }

    /**
     * Stays true unless setValid(false) is called, since nothing here checks the times or frames.
     */
    public boolean isValid()
    {
        return this.valid;
    }

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }


    public void setEndTime(long time)
    {
        this.endTime = time;
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }
}
