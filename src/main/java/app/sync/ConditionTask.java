/*
 * Runs on ObservableValue's pool for one condition. It waits under the owner's lock until the
 * condition holds, then hands the current value to every consumer queued for that condition.
 * Finally it drops the map entry so a later observeIf starts a fresh task.
 */
package app.sync;

import app.sync.function.Consumer;
import app.sync.function.Predicate;

import java.util.concurrent.ConcurrentLinkedQueue;

class ConditionTask implements Runnable {

    final ObservableValue owner;
    final Predicate condition;

    ConditionTask(ObservableValue owner, Predicate condition) {
        this.owner = owner;
        this.condition = condition;
    }

    @Override
    public void run() {
        ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue)owner.pendingByCondition.get(condition);
        try {
            owner.lock.lock();
            while(!condition.test(owner.value))
            {
                // await releases the lock, letting setValue change value and signal.
                owner.changed.await();
            }

            Consumer consumer;

            while ((consumer = (Consumer)queue.poll()) != null) {
                consumer.accept(owner.value);
            }

            owner.pendingByCondition.remove(condition);

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            owner.lock.unlock();
        }
    }
}
