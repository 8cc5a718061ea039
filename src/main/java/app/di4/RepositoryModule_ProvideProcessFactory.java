/*
 * Supplies the String returned by RepositoryModule.provideProcess, handing it back unchanged on
 * each get().
 */
package app.di4;

import dagger.internal.Factory;

/** Provides {@link RepositoryModule#provideProcess}'s value. */
public final class RepositoryModule_ProvideProcessFactory implements Factory<String> {
    private final RepositoryModule module;

    public RepositoryModule_ProvideProcessFactory(RepositoryModule module) {
        this.module = module;
    }

    public static RepositoryModule_ProvideProcessFactory create(RepositoryModule module) {
        return new RepositoryModule_ProvideProcessFactory(module);
    }

    public static String provideProcess(RepositoryModule instance) {
        // No checkNotNullFromProvides wraps this call, so whatever the module returns, null
        // included, is what get() returns.
        return instance.provideProcess();
    }

    @Override
    public String get() {
        return provideProcess(module);
    }
}
