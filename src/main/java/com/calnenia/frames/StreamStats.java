/*
 * Holds four public integer counters for packets, bytes, lost and errored packets, each starting
 * at zero.
 */
package com.calnenia.frames;

public class StreamStats
{
    public int packetCount;
    public int byteCount;
    public int lostCount;
    public int errorCount;

    public StreamStats() {
        this.packetCount = 0;
        this.byteCount = 0;
        this.lostCount = 0;
        this.errorCount = 0;
    }
}
