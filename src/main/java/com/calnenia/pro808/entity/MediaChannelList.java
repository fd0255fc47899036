/*
 * A singleton list of EntityAlarm records with append and lookup by message count under one lock.
 * getChannels and findChannels each return a new list, so callers can change the result without
 * changing the store.
 */
package com.calnenia.pro808.entity;

import java.util.ArrayList;
import java.util.List;

public class MediaChannelList {
    private static MediaChannelList instance = new MediaChannelList();
    private static Object lock = new Object();
    private static List<EntityAlarm> channels;
    private static final int BUFFER_SIZE = 1024 * 4;
    private MediaChannelList() {
        channels = new ArrayList<>();
    }
    /**
     * The instance is created when the class loads, so the null branch runs only if the field is
     * null at that point.
     */
    public synchronized static MediaChannelList getInstance() {
        if (instance == null) {
            instance = new MediaChannelList();
        }
        return instance;
    }
    /**
     * Holds both the instance monitor and the lock; the other methods take only the lock.
     */
    public synchronized void addChannel(EntityAlarm channelInfo) {
        synchronized (lock){
            channels.add(channelInfo);
        }
    }
    public List<EntityAlarm> getChannels() {
        synchronized (lock){
            List<EntityAlarm> all = new ArrayList<>();
            all.addAll(channels);
            return all;
        }
    }
    public List<EntityAlarm> findChannels(final int msgCount) {
        synchronized (lock){
            List<EntityAlarm> theSame = new ArrayList<>();
            for (EntityAlarm ch : channels) {
                // An exact match on getSMsgCount. With no match an empty list is returned, never
                // null.
                if (ch.getSMsgCount() == msgCount)
                    theSame.add(ch);
            }
            return theSame;
        }

    }

}
