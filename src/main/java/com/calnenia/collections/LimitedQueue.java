package com.calnenia.collections;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A list that keeps at most {@code limit} items: adding to a full queue drops the oldest.
 */
public class LimitedQueue<E> extends LinkedList<E> {

    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public boolean add(E item) {
        super.add(item);
        // A loop, not a single removal. With a limit of 0, every add leaves the list empty.
        while (size() > limit) {
            super.removeFirst();
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> items) {
        boolean changed = false;
        for (E item : items) {
            // Each item goes through add, so the oldest ones are dropped one by one as the limit
            // is passed.
            changed |= add(item);
        }
        return changed;
    }

    // replaces the item at index
    public void update(int index, E item) {
        set(index, item);
    }
}
