/*
 * Supplies the DialogEvents returned by RepositoryModule.provideSettings, with no input beyond the
 * module itself.
 */
package app.di4;

import dagger.internal.Factory;
import app.flow.util.DialogEvents;

/** Provides {@link RepositoryModule#provideSettings}'s value. */
public final class RepositoryModule_ProvideSettingsFactory implements Factory<DialogEvents> {
    private final RepositoryModule module;

    public RepositoryModule_ProvideSettingsFactory(RepositoryModule module) {
        this.module = module;
    }

    public static RepositoryModule_ProvideSettingsFactory create(RepositoryModule module) {
        return new RepositoryModule_ProvideSettingsFactory(module);
    }

    public static DialogEvents provideSettings(RepositoryModule instance) {
        // Called on every get(), with no caching. A null from the module method is turned into a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSettings());
    }

    @Override
    public DialogEvents get() {
        return provideSettings(module);
    }
}
