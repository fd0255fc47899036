/*
 * A FIFO where take() blocks until an item exists, and addItem wakes one waiting taker and drops
 * the oldest entry once the count passes capacity.
 */
package com.calnenia.protocol;

import java.util.List;
import java.util.Vector;

/**
 * 简单阻塞队列，满则弹出最旧
 */
public final class BoundedBlockingQueue<T> {
    private int capacity;
    private Vector<T> items = new Vector<>();

    public BoundedBlockingQueue(int capacity) {
        this.capacity = capacity;
    }

    public void addItem(T item) {
        synchronized (items) {
            items.addElement(item);
            //队列已添加项
            items.notify();
            // With capacity 3 and a, b, c queued, adding d makes four, so a is dropped and b, c, d
            // remain.
            if (items.size() > capacity) {
                items.remove(0);
            }
        }
    }


    public T take() {
        synchronized (items) {
            while (items.isEmpty()) {
                try {
                    //等待队列添加项
                    items.wait();
                } catch (InterruptedException e) {
                }
            }
            T retvalue = items.firstElement();
            items.removeElementAt(0);
            return retvalue;
        }
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    /**
     * Neither checks capacity nor wakes a waiting take().
     */
    public void addAll(List<T> items) {
        this.items.addAll(items);
    }

    public void clear() {
        this.items.clear();
    }

    public boolean removeItem(T item) {
        return this.items.remove(item);
    }
}
