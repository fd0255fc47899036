/*
 * Function returning each value as given, a no-op mapping step.
 */
package app.sync.function;

/** Returns its argument. */
public class IdentityFunction<T> implements Function<T, T> {
    @Override
    public T apply(T value) {
        return value;
    }
}
