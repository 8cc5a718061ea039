/*
 * Dagger factory that produces an ApiErrorHandler from a LogoutNotifier. get() reads the notifier
 * from its provider and passes it to the module's provideCoordinator, so the handler is built
 * around whatever notifier the graph supplies.
 */
package app.di.provision;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import session.LogoutNotifier;
import javax.inject.Provider;
import passenger.api.ApiErrorHandler;

public final class CoordinatorFactory implements Factory {
    private final CreditCardChange module;
    private final Provider manager;

    public CoordinatorFactory(CreditCardChange module, Provider manager) {
        this.module = module;
        this.manager = manager;
    }

    public static CoordinatorFactory create(CreditCardChange module, Provider manager) {
        return new CoordinatorFactory(module, manager);
    }

    public static ApiErrorHandler provideCoordinator(CreditCardChange module, LogoutNotifier manager) {
        // Because of the cast and the not-null check, a null or differently typed result from the
        // module fails at construction time.
        return (ApiErrorHandler)Preconditions.checkNotNullFromProvides(module.provideCoordinator(manager));
    }

    @Override
    public ApiErrorHandler get() {
        return provideCoordinator(module, (LogoutNotifier)manager.get());
    }
}
