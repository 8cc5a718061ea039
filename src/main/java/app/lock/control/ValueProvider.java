/*
 * Supplies a Lockable built by ValueSource. get and the static provideValue take the same path, so
 * every call returns a new LockController, checked with checkNotNullFromProvides before it is
 * returned.
 */
package app.lock.control;

import inject.Factory;
import inject.Preconditions;

public final class ValueProvider implements Factory<Lockable> {
    private final ValueSource source;

    public ValueProvider(ValueSource source) {
        this.source = source;
    }

    public static ValueProvider create(ValueSource source) {
        return new ValueProvider(source);
    }

    public static Lockable provideValue(ValueSource source) {
        Lockable value = source.createValue();
        return (Lockable) Preconditions.checkNotNullFromProvides(value);
    }

    @Override
    public Lockable get() {
        Lockable value = provideValue(source);
        return value;
    }
}
