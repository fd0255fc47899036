package app.sync.function;

/** The predicate every value passes. */
public class AlwaysTrue<T> implements Predicate<T> {
    /**
     * Ignores the value, so null passes as well.
     */
    @Override
    public boolean test(T value) {
        return true;
    }
}
