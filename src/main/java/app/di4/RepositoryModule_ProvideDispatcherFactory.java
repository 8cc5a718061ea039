/*
 * Supplies the CompositeDisposable returned by RepositoryModule.provideDispatcher. get() delegates
 * to the static provideDispatcher, which calls the module with no other inputs.
 */
package app.di4;

import dagger.internal.Factory;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/** Provides {@link RepositoryModule#provideDispatcher}'s value. */
public final class RepositoryModule_ProvideDispatcherFactory implements Factory<CompositeDisposable> {
    private final RepositoryModule module;

    public RepositoryModule_ProvideDispatcherFactory(RepositoryModule module) {
        this.module = module;
    }

    public static RepositoryModule_ProvideDispatcherFactory create(RepositoryModule module) {
        return new RepositoryModule_ProvideDispatcherFactory(module);
    }

    public static CompositeDisposable provideDispatcher(RepositoryModule instance) {
        // Nothing is cached here: each get() calls the module method again. A null from it ends in
        // a NullPointerException instead of reaching the caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDispatcher());
    }

    @Override
    public CompositeDisposable get() {
        return provideDispatcher(module);
    }
}
