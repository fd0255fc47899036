/*
 * Compares PacketEntry objects by timestamp, returning -1 when the first is earlier and 1
 * otherwise.
 */
package com.calnenia.frames;

import java.util.Comparator;

class TimestampComparator implements Comparator<PacketEntry> {
    @Override
    public int compare(PacketEntry o1, PacketEntry o2) {
        if (o1.timestamp < o2.timestamp) {
            return -1;
        } else {
            return 1;
        }
    }
}
