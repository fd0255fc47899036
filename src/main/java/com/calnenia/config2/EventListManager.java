/*
 * Keeps one process-wide list of EventRecord items, created lazily by getInstance, and takes the
 * same private lock for every access to the list.
 */
package com.calnenia.config2;

import java.util.ArrayList;
import java.util.List;

public class EventListManager {

    private static EventListManager instance = null;
    private List<EventRecord> events;
    private Object lock = new Object();

    /**
     * 私有构造函数
     */
    private EventListManager() {
        events = new ArrayList<>();
    }

    /**
     * 单例获取实例
     */
    public static EventListManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (EventListManager.class){
                if (instance == null) {
                    instance = new EventListManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加报警
     */
    public void addEvent(EventRecord item) {
        synchronized (lock)
        {
            events.add(item);
        }
    }

    /**
     * 重置报警列表
     */
    public void resetEvents() {
        synchronized (lock)
        {
            // resetEvents and clearEvents both empty the list; they differ only in this null
            // check.
            if (events != null)
            {
                events.clear();
            }
        }
    }

    /**
     * Returns the list itself rather than a copy, so later adds and clears show through it.
     */
    public List<EventRecord> getEvents(){
        synchronized (lock)
        {
            return this.events;
        }
    }

    /**
     * 清空 events 列表
     */
    public void clearEvents() {
        synchronized (lock)
        {
            events.clear();
        }
    }
}
