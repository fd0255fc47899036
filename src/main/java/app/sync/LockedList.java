/*
 * Keeps values in a list beside parallel lists of locks and conditions, one triple per index.
 * Readers lock an index and await its condition until a predicate holds. set, update and consumeAt
 * change or use the value under that lock and signal the index's waiters, while size and get read
 * without locking.
 */
package app.sync;

import app.sync.function.AlwaysTrue;
import app.sync.function.Consumer;
import app.sync.function.Function;
import app.sync.function.Predicate;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

// Each element has its own lock and condition so waiters on one index are not woken by others.
public class LockedList<T> {
    private final CopyOnWriteArrayList<Lock> locks = new CopyOnWriteArrayList<Lock>();
    private final CopyOnWriteArrayList<Condition> conditions = new CopyOnWriteArrayList<Condition>();
    private final Predicate<T> defaultCondition = new AlwaysTrue<T>();
    private volatile CopyOnWriteArrayList<T> values = new CopyOnWriteArrayList<T>();

    public int add(T value)
    {
        synchronized (this)
        {
            // Value, lock and condition are appended together under the monitor, so the three
            // lists keep matching indexes.
            values.add(value);
            Lock lock = new ReentrantLock();
            locks.add(lock);
            conditions.add(lock.newCondition());
            // Returns the new size, not the index: the first add returns 1 while its value sits at
            // index 0.
            return values.size();
        }
    }

    public T getWhenReady(int index) {
        return getWhenMatches(index, defaultCondition);
    }

    public T getWhenMatches(int index, Predicate<? super T> condition) {
        T result = null;
        // An index past the end makes CopyOnWriteArrayList throw IndexOutOfBoundsException here,
        // before any lock is held.
        locks.get(index).lock();
        try {
            do
            {
                result = values.get(index);
                if(condition.test(result))
                    break;
                else
                    conditions.get(index).await();
            } while (true);

        } catch (InterruptedException e) {
            // On interruption the loop ends and the method returns the last value read, which had
            // failed the test.
            e.printStackTrace();
        }
        finally
        {
            locks.get(index).unlock();
        }
        return result;
    }

    public void awaitMatch(int index, Predicate<? super T> condition) {
        locks.get(index).lock();
        try {
            while(!condition.test(values.get(index))) {
                conditions.get(index).await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            locks.get(index).unlock();
        }
    }

    public boolean testAt(int index, Predicate<? super T> condition) {
        locks.get(index).lock();
        try {
            return condition.test(values.get(index));
        } finally {
            locks.get(index).unlock();
        }
    }

    public void consumeAt(int index, Consumer<? super T> consumer){
        locks.get(index).lock();
        try {
            consumer.accept(values.get(index));
            // Signals because the consumer may have changed the element in place, so waiters
            // recheck their predicates.
            conditions.get(index).signalAll();
        } finally {
            locks.get(index).unlock();
        }
    }

    public int size() { return values.size(); }

    public T get(int index) {
        return values.get(index);
    }

    public <R extends T> void set(int index, R value) {
        locks.get(index).lock();
        values.set(index, value);
        conditions.get(index).signalAll();
        locks.get(index).unlock();
    }

    public T update(int index, Function<? super T, ? extends T> updater) {
        locks.get(index).lock();
        T oldValue;
        try {
            oldValue = values.get(index);
            // The updater's result replaces the value; the method returns the one it replaced.
            values.set(index, updater.apply(oldValue));
            conditions.get(index).signalAll();
        } finally {
            locks.get(index).unlock();
        }
        return oldValue;
    }

}
