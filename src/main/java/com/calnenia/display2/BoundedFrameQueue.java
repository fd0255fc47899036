package com.calnenia.display2;

import com.calnenia.event.EventMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Unbounded FIFO. capacity is stored but never limits the size. offer, take, size, remove and clear
 * lock on the list, while isEmpty does not.
 */
public final class BoundedFrameQueue<T> {
	private int capacity;
	private List<T> items;

	public BoundedFrameQueue() {
		this.capacity = 1000;
		this.items = new ArrayList();
	}

	public void offer(T item) {
		synchronized (items) {
			// once more than 100 items are queued, only frames of type 0 are accepted
			if (items.size() > 100) {
				// The cast assumes every item is an EventVideoPackage. Any other type throws
				// ClassCastException once the backlog is over 100.
				if (((EventMessages.EventVideoPackage) item).getVideoPackage().getRecord().frameType == 0) {
					this.items.add(item);
					this.items.notify();
				}
			} else {
				this.items.add(item);
				this.items.notify();
			}

		}
	}

	/**
	 * Blocks until an item is available. Interrupts are swallowed and waiting continues, so this
	 * can only return with an item.
	 */
	public T take() {
		synchronized (this.items) {
			while (true) {
					if (!items.isEmpty()) {
						break;
					}

				try {
					items.wait();
				} catch (InterruptedException interruptedException) {
					;
				}
			}

			Object first = this.items.get(0);
			items.remove(0);
			return (T) first;
		}
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public int size() {
		synchronized (this.items) {
			return this.items.size();
		}
	}

	public BoundedFrameQueue(int capacity) {
		this();
		this.capacity = capacity;
	}

	public boolean remove(T item) {
		synchronized (this.items) {
			return this.items.remove(item);
		}
	}

	public void clear() {
		synchronized (this.items) {
			this.items.clear();
		}
	}
}
