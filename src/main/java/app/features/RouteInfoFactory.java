/*
 * Gives UserLocationStore the CompositeKnot and a GetUserLocationAction, both pulled from
 * providers on each get().
 */
package app.features;

import dagger.internal.Factory;
import app.booking.UserLocationStore;
import app.location.GetUserLocationAction;
import de.halfbit.knot3.CompositeKnot;

/**
 * Builds the feature that follows the user's location on the map. A new instance per get().
 */
public final class RouteInfoFactory implements Factory {
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider getUserLocationActionProvider;

    /**
     * The providers are kept uncalled until get(), so their values are resolved per instance built
     * rather than once here.
     */
    public RouteInfoFactory(javax.inject.Provider knotProvider, javax.inject.Provider getUserLocationActionProvider) {
        this.knotProvider = knotProvider;
        this.getUserLocationActionProvider = getUserLocationActionProvider;
    }

    public static RouteInfoFactory create(javax.inject.Provider knotProvider, javax.inject.Provider getUserLocationActionProvider) {
        return new RouteInfoFactory(knotProvider, getUserLocationActionProvider);
    }

    public static UserLocationStore newInstance(CompositeKnot knot, GetUserLocationAction getUserLocationAction) {
        return new UserLocationStore(knot, getUserLocationAction);
    }

    @Override
    public UserLocationStore get() {
        // Argument order matches newInstance's parameters, knot first and then the location
        // action; the casts throw ClassCastException if a provider yields another type.
        return newInstance(
                (CompositeKnot) knotProvider.get(),
                (GetUserLocationAction) getUserLocationActionProvider.get()
        );
    }
}
