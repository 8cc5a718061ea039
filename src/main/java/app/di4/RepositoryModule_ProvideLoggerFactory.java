/*
 * Supplies the DialogEvents returned by RepositoryModule.provideLogger. get() and the static
 * provideLogger both end in that one module call.
 */
package app.di4;

import dagger.internal.Factory;
import app.flow.util.DialogEvents;

/** Provides {@link RepositoryModule#provideLogger}'s value. */
public final class RepositoryModule_ProvideLoggerFactory implements Factory<DialogEvents> {
    private final RepositoryModule module;

    public RepositoryModule_ProvideLoggerFactory(RepositoryModule module) {
        this.module = module;
    }

    public static RepositoryModule_ProvideLoggerFactory create(RepositoryModule module) {
        return new RepositoryModule_ProvideLoggerFactory(module);
    }

    public static DialogEvents provideLogger(RepositoryModule instance) {
        // A null from the module becomes a NullPointerException here, so get() yields only a
        // non-null DialogEvents.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLogger());
    }

    @Override
    public DialogEvents get() {
        return provideLogger(module);
    }
}
