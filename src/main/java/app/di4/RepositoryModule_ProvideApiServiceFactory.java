/*
 * Supplies the CompositeKnot<RideState> that RepositoryModule.provideApiService builds. On each
 * get() it takes a CreateRideAction from its provider, passes it to the module method and rejects
 * a null result.
 */
package app.di4;

import dagger.internal.Factory;
import app.permission.CreateRideAction;
import de.halfbit.knot3.CompositeKnot;
import ride.RideState;

/** Provides {@link RepositoryModule#provideApiService}'s value. */
public final class RepositoryModule_ProvideApiServiceFactory implements Factory<CompositeKnot<RideState>> {
    private final RepositoryModule module;
    /**
     * Read only inside get(), not at construction, so each call passes the module whatever
     * CreateRideAction the provider yields at that moment.
     */
    private final javax.inject.Provider<CreateRideAction> permissionProvider;

    public RepositoryModule_ProvideApiServiceFactory(RepositoryModule module, javax.inject.Provider<CreateRideAction> permissionProvider) {
        this.module = module;
        this.permissionProvider = permissionProvider;
    }

    public static RepositoryModule_ProvideApiServiceFactory create(RepositoryModule module, javax.inject.Provider<CreateRideAction> permissionProvider) {
        return new RepositoryModule_ProvideApiServiceFactory(module, permissionProvider);
    }

    public static CompositeKnot<RideState> provideApiService(RepositoryModule instance, CreateRideAction permission) {
        // checkNotNullFromProvides throws a NullPointerException when the module method returns
        // null, so a caller gets a knot or an exception and never null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideApiService(permission));
    }

    @Override
    public CompositeKnot<RideState> get() {
        return provideApiService(module, permissionProvider.get());
    }
}
