package app.sync.function;

/** Maps a value to a result. */
public interface Function<T, R> {
    /**
     * The result type may differ from the input type; IdentityFunction uses T for both.
     */
    R apply(T value);
}
