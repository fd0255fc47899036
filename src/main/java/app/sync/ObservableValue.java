/*
 * Holds one value guarded by a lock whose changed condition setValue signals. Blocking reads go
 * through awaitTransform, which waits while a non-null condition fails, applies a function and,
 * for consumers, wakes other waiters. observeIf never blocks on the condition. It calls the
 * consumer at once or queues it in pendingByCondition, where one ConditionTask per distinct
 * predicate, on the shared pool, drains the queue once the predicate holds.
 */
package app.sync;

import app.sync.function.AlwaysTrue;
import app.sync.function.Consumer;
import app.sync.function.Function;
import app.sync.function.IdentityFunction;
import app.sync.function.Predicate;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ObservableValue<T> {
    /**
     * Static, so every instance shares one cached pool that creates threads as waiting
     * ConditionTasks need them.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Predicate<T> defaultCondition = new AlwaysTrue<T>();
    private final Function<T, T> defaultTransform = new IdentityFunction<T>();
    volatile T value;
    final Lock lock;
    final Condition changed;
    /**
     * Keys use the predicates' equals, so observers passing the same predicate object share one
     * queue and one task.
     */
    final ConcurrentHashMap<Predicate<? super T>, ConcurrentLinkedQueue<Consumer<? super T>>> pendingByCondition;

    public <R extends T> ObservableValue(R defaultValue) {
        this.value = defaultValue;
        lock = new ReentrantLock();
        changed = lock.newCondition();
        pendingByCondition = new ConcurrentHashMap<Predicate<? super T>, ConcurrentLinkedQueue<Consumer<? super T>>>();
    }

    public void observe(Consumer<? super T> consumer) {
        // A null condition means awaitTransform does not wait, so the consumer runs now on the
        // caller's thread.
        consumeWhen(consumer, null);
    }

    public void observeIf(Consumer<? super T> consumer, Predicate<? super T> condition) {
        if(condition == null)
            throw new IllegalArgumentException("Condition cannot be null.");

        lock.lock();
        try {
        if(condition.test(value)) {
            consumer.accept(value);
        } else {

            // One background task per condition delivers all consumers queued for it.
            if(!pendingByCondition.containsKey(condition)) {
                // The owner lock is still held, so the new ConditionTask blocks on lock() and
                // cannot drain or remove the queue before the offer below adds this consumer.
                pendingByCondition.put(condition, new ConcurrentLinkedQueue<Consumer<? super T>>());
                executor.execute(new ConditionTask(this, condition));
            }

            pendingByCondition.get(condition).offer(consumer);
        }

        } finally {
            lock.unlock();
        }
    }

    public void observeDefault(Consumer<? super T> consumer) {
        observeIf(consumer, defaultCondition);
    }

    public void consumeWhen(Consumer<? super T> consumer, Predicate<? super T> condition) {
        // Passes notify as true, so every waiter on changed rechecks its condition after the
        // consumer has run.
        awaitTransform(new ConsumerAdapter(this, consumer), condition, true);
    }

    public void awaitCondition(Predicate<? super T> condition) {
        awaitTransform(null, condition, false);
    }

    public <R> R transform(Function<? super T, ? extends R> transformation) {
        return transformWhen(transformation, null);
    }

    public <R> R transformWhen(Function<? super T, ? extends R> transformation, Predicate<? super T> condition) {
        return awaitTransform(transformation, condition, false);
    }

    public void setValue(T value) {
        lock.lock();
        this.value = value;
        changed.signalAll();
        lock.unlock();
    }

    public ObservableValue() {
       this(null);
    }

    public T getValue() { return value; }
    public T getWhen(Predicate<? super T> condition) {
        // The identity transform makes this return the value itself once the condition holds.
        return awaitTransform(defaultTransform, condition, false);
    }

    public void consumeDefault(Consumer<? super T> consumer) {
        consumeWhen(consumer, defaultCondition);
    }

    public <R> R transformDefault(Function<? super T, ? extends R> transformer) {
        return transformWhen(transformer, defaultCondition);
    }

    public void awaitDefault() {
        awaitCondition(defaultCondition);
    }

    public T getDefault() {
        return getWhen(defaultCondition);
    }

    public boolean matches(Predicate<? super T> predicate) {
        lock.lock();
        try {
            return predicate.test(value);
        } finally {
            lock.unlock();
        }
    }

    // Waits until the condition holds (if any), applies the transformation and optionally wakes other waiters.
    private <R> R awaitTransform(Function<? super T, ? extends  R> transformation, Predicate<? super T> condition, boolean notify) {
        R result = null;

        try {
            lock.lock();
            // A null condition skips waiting; the loop rechecks after each wakeup because
            // signalAll wakes waiters whatever their condition.
            while(condition != null && !condition.test(value))
                changed.await();

            if(transformation != null)
                result = transformation.apply(value);

            if(notify)
                changed.signalAll();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        // Null when no transformation was given or the wait was interrupted.
        return result;

    }

}
