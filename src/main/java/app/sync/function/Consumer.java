package app.sync.function;

/** Takes a value. */
public interface Consumer<T> {
    /**
     * Returns nothing; the call is made only for its effect.
     */
    void accept(T value);
}
