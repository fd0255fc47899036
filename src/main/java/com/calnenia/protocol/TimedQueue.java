/*
 * Buffers track records sorted by start time, stamps each with its arrival time as end time, and
 * hands them out in that order. take blocks on the shared list monitor until add supplies a
 * record, and lastTime carries the previous end time from one take to the next.
 */
package com.calnenia.protocol;

import com.calnenia.baseui.FragmentRealVideo;
import com.calnenia.config2.TrackRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 参考BoundedBlockingQueue
 */
public final class TimedQueue {
    private int capacity;
    private List<TrackRecord> items = new ArrayList<>();
    private final int kind = 1;

    public TimedQueue(int capacity) {
        this.capacity = capacity;
    }

    private long lastTime = 0;


    public void add(TrackRecord tr) {
        synchronized (items) {
            tr.setEndTime(System.currentTimeMillis());
            if (items.size() <= 0) {
                items.add(tr);
            } else {
                TrackRecord tr1 = items.get(items.size() - 1);
                // 早于队尾的记录按开始时间插入
                if (tr.getStartTime() < tr1.getStartTime()) {
                    int i = items.size() - 1;
                    while (i >= 0 && tr.getStartTime() < items.get(i).getStartTime()) i--;
                    items.add(i + 1, tr);
                } else {
                    items.add(tr);
                }
            }

            //队列已添加项
            items.notify();
            if (items.size() > capacity) {
                // Trimming removes the earliest start, which is not always the earliest arrival.
                items.remove(0);
            }
        }
    }


    public TrackRecord take() {
        synchronized (items) {
            while (items.isEmpty()) {
                try {
                    //等待队列添加项
                    items.wait();
                } catch (InterruptedException e) {
                }
            }

            TrackRecord retvalue = items.get(0);
            if (lastTime > 0) {//丢帧
                // The threshold is a quarter of getDefaultSize() in integer division. If that
                // returned 1000, end times 1000 then 1200 leave a gap of 200, below 250, so the
                // second record is invalid. lastTime still moves to an invalid record's end time.
                if (retvalue.getEndTime() - lastTime < FragmentRealVideo.getDefaultSize() / 4) {
                    retvalue.setValid(false);
                } else {
                    retvalue.setValid(true);
                }
            } else {
                retvalue.setValid(true);
            }
            lastTime = retvalue.getEndTime();

            items.remove(0);
            return retvalue;
        }
    }


    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }


    public boolean removeItem(TrackRecord item) {
        return this.items.remove(item);
    }

    public void clear() {
        this.items.clear();
    }
}
