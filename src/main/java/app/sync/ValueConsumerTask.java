/*
 * Runs on AsyncValue's worker. If no value is set it waits on the holder's ready condition until
 * setValue, then passes the value to the consumer and lowers pendingCount, so consume may call
 * directly again once the count reaches zero.
 */
package app.sync;

import app.sync.function.Consumer;

class ValueConsumerTask implements Runnable {
    final AsyncValue holder;
    final Consumer consumer;

    ValueConsumerTask(AsyncValue holder, Consumer consumer) {
        this.holder = holder;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        if(holder.value == null) {
            try {
                holder.lock.lock();

                while (holder.value == null)
                {
                    holder.ready.await();
                }

                consumer.accept(holder.value);

            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                holder.lock.unlock();
            }

        } else {
            consumer.accept(holder.value);
        }

        holder.pendingCount.decrementAndGet();
    }
}
