package app.sync.function;

/** Tests a value. */
public interface Predicate<T> {
    /**
     * True means the value passes; AlwaysTrue returns it for every value.
     */
    boolean test(T value);
}
