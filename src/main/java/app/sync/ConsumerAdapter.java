/*
 * Wraps a Consumer as a Function that returns null, so ObservableValue.consumeWhen can go through
 * the same awaitTransform path as transformations.
 */
package app.sync;

import app.sync.function.Consumer;
import app.sync.function.Function;

class ConsumerAdapter implements Function<Object, Void>  {

    final ObservableValue owner;
    final Consumer consumer;

    ConsumerAdapter(ObservableValue owner, Consumer consumer) {
        this.owner = owner;
        this.consumer = consumer;
    }

    @Override
    public Void apply(Object o) {
        consumer.accept(o);
        return null;
    }
}
