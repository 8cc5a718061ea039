/*
 * Supplies the DialogEvents returned by RepositoryModule.provideExecutor, calling the module
 * method anew on each get() through the static helper.
 */
package app.di4;

import dagger.internal.Factory;
import app.flow.util.DialogEvents;

/** Provides {@link RepositoryModule#provideExecutor}'s value. */
public final class RepositoryModule_ProvideExecutorFactory implements Factory<DialogEvents> {
    private final RepositoryModule module;

    public RepositoryModule_ProvideExecutorFactory(RepositoryModule module) {
        this.module = module;
    }

    public static RepositoryModule_ProvideExecutorFactory create(RepositoryModule module) {
        return new RepositoryModule_ProvideExecutorFactory(module);
    }

    public static DialogEvents provideExecutor(RepositoryModule instance) {
        // The module method takes no arguments. If it returns null, the check throws a
        // NullPointerException rather than handing null to get()'s caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideExecutor());
    }

    @Override
    public DialogEvents get() {
        return provideExecutor(module);
    }
}
