/*
 * Holds a value that callers read through callbacks; until setValue supplies a non-null value,
 * work goes to a single worker thread whose tasks wait on ready. pendingCount counts queued tasks.
 * While any are queued, later callers also queue, and the worker runs them in submission order;
 * direct calls resume when the count is back to zero.
 */
package app.sync;

import app.sync.function.Consumer;
import app.sync.function.Function;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AsyncValue<T> {

    /**
     * Core size 0, at most one thread and an unbounded queue, so tasks run one at a time; the
     * daemon flag keeps an idle worker from holding the JVM open.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setDaemon(true);
                    return t;
                }
            });
    volatile T value = null;
    final AtomicInteger pendingCount = new AtomicInteger(0);
    final Lock lock = new ReentrantLock();
    final Condition ready = lock.newCondition();

    public void consume(Consumer<? super T> consumer) {
        // Queue behind earlier pending work so callers are served in order.
        if(value == null || pendingCount.get() > 0) {
            pendingCount.incrementAndGet();
            executor.execute(new ValueConsumerTask(this, consumer));
        } else {
            consumer.accept(value);
        }
    }

    public <R> R transform(Function<? super T, ? extends R> transformer) {

        if(value == null || pendingCount.get() > 0) {
            pendingCount.incrementAndGet();
            // Blocks the caller until the worker has run every earlier task and then this one.
            Future<R> result = (Future<R>)executor.submit(new ValueTransformTask(this, transformer));
            try {
                return result.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Reached only after interruption or a failure inside the transformer.
            return null;
        } else {

            return transformer.apply(value);
        }
    }

    public void setValue(T value)
    {
        if(value == null)
            throw new IllegalArgumentException("You cannot assign null to this object.");

        lock.lock();
        this.value = value;
        // Signalling under the lock wakes ValueConsumerTask and ValueTransformTask waiters, which
        // recheck value before going on.
        ready.signalAll();
        lock.unlock();
    }

}
