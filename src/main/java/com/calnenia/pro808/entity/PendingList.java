/*
 * A singleton list of PlaybackItem objects with add, clear and access under one shared lock.
 * getItems returns the live list, so a later add or clear changes what callers already hold.
 */
package com.calnenia.pro808.entity;

import java.util.ArrayList;
import java.util.List;

public class PendingList {
    private static PendingList instance = new PendingList();
    private static Object lock = new Object();
    private static List<PlaybackItem> items;

    private PendingList() {
        items = new ArrayList<>();
    }

    public static PendingList getInstance() {
        return instance;
    }

    public void add(PlaybackItem item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    public List<PlaybackItem> getItems() {
        synchronized (lock) {
            return items;
        }
    }

    public void clear() {
        synchronized (lock) {
            items.clear();
        }
    }
}
