/*
 * Waits the same way as ValueConsumerTask, but as a Callable whose transformer result completes
 * the Future that AsyncValue.transform blocks on.
 */
package app.sync;

import app.sync.function.Function;

import java.util.concurrent.Callable;

class ValueTransformTask implements Callable {
    final AsyncValue holder;
    final Function transformer;

    ValueTransformTask(AsyncValue holder, Function transformer) {
        this.holder = holder;
        this.transformer = transformer;
    }

    @Override
    public Object call() {

        Object result = null;

        // Skips the lock when the value is already set.
        if(holder.value == null) {
            try {
                holder.lock.lock();

                while (holder.value == null)
                {
                    holder.ready.await();
                }

                result = transformer.apply(holder.value);

            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                holder.lock.unlock();
            }

        } else {
            result = transformer.apply(holder.value);
        }

        // Decremented before returning, so the count has already dropped when the caller's
        // Future.get returns.
        holder.pendingCount.decrementAndGet();
        return result;
    }
}
