/*
 * Wraps a ConcurrentLinkedQueue and locks each operation on this instance, so the emptiness check
 * in offerIfNotEmpty and its offer happen with no poll between them.
 */
package app.sync;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SafeQueue<T> {
    private final ConcurrentLinkedQueue<T> items = new ConcurrentLinkedQueue<T>();

    public boolean offer(T item) {
        synchronized(this)
        {
            return items.offer(item);
        }
    }

    public T poll() {
        synchronized (this) {
            return items.poll();
        }
    }

    public boolean offerIfNotEmpty(T item) {
        synchronized (this) {
            if (!items.isEmpty())
                return items.offer(item);

            // An empty queue rejects the item.
            return false;
        }
    }
}
