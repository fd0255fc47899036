/*
 * A bounded first-in-first-out queue: add appends and wakes one waiting thread, and take waits
 * until an element exists and then removes the head. When the size goes past capacity, the oldest
 * element is dropped, so a producer never blocks.
 */
package com.calnenia.pro808.entity;

import java.util.ArrayList;
import java.util.List;

public final class BlockingQueue2<T> {
    private List<T> items = new ArrayList<>();
    /**
     * Used when the no-argument constructor is chosen; the other constructor replaces it.
     */
    private int capacity = 1000;

    public BlockingQueue2() {
    }

    public BlockingQueue2(int capacity) {
        this.capacity = capacity;
    }

    public void clear(){
        items.clear();
    }

    public boolean remove(T obj){
        return items.remove(obj);
    }

    public void add(T value) {
        synchronized (items) {
            items.add(value);
            items.notify();
            // The trim runs after the append. With capacity 2 and items [a, b], adding c gives [a,
            // b, c] for a moment, and then a is removed.
            if (items.size() > this.capacity) {
                items.remove(0);
            }
        }

    }

    public T take() {
        T value = null;
        synchronized (items) {
            // A loop rather than a single check, so a thread that wakes to an empty list goes back
            // to waiting.
            while (items.isEmpty() == true) {
                try {
                    items.wait();
                } catch (InterruptedException e) {

                }
            }
            value = items.get(0);
            items.remove(0);
        }
        return (value);
    }

    public boolean isEmpty() {
        return (items.isEmpty());
    }

    public int size() {
        return (items.size());
    }

}
