/*
 * Builds a MapViewModel from six delegates, each drawn from its own javax.inject.Provider. The
 * constructor and create() only store the providers. Each get() asks every provider for a value,
 * casts it to the interface its constructor slot needs, and passes the six values to newInstance,
 * which calls the MapViewModel constructor. newInstance can also be called directly by a caller
 * that already holds the delegates and has no providers.
 */
package app.home;

import dagger.internal.Factory;
import app.ride.home.MapViewModel;

/**
 * Joins the six delegates of the home map's map view model, in constructor order. A new instance per get().
 */
public final class ButtonsViewModelFactory implements Factory {
    /**
     * These providers are raw, so their get() returns Object and the casts in get() are the only
     * type check. A provider of the wrong type therefore fails there with a ClassCastException,
     * not when this factory is constructed.
     */
    private final javax.inject.Provider mapDelegateProvider;
    private final javax.inject.Provider markerDelegateProvider;
    private final javax.inject.Provider serviceAreaDelegateProvider;
    private final javax.inject.Provider userLocationDelegateProvider;
    private final javax.inject.Provider pointOfInterestDelegateProvider;
    private final javax.inject.Provider productDelegateProvider;

    /**
     * Stores the providers without checking them, so a null one surfaces only as a
     * NullPointerException on the first get().
     */
    public ButtonsViewModelFactory(javax.inject.Provider mapDelegateProvider, javax.inject.Provider markerDelegateProvider, javax.inject.Provider serviceAreaDelegateProvider, javax.inject.Provider userLocationDelegateProvider, javax.inject.Provider pointOfInterestDelegateProvider, javax.inject.Provider productDelegateProvider) {
        this.mapDelegateProvider = mapDelegateProvider;
        this.markerDelegateProvider = markerDelegateProvider;
        this.serviceAreaDelegateProvider = serviceAreaDelegateProvider;
        this.userLocationDelegateProvider = userLocationDelegateProvider;
        this.pointOfInterestDelegateProvider = pointOfInterestDelegateProvider;
        this.productDelegateProvider = productDelegateProvider;
    }

    public static ButtonsViewModelFactory create(javax.inject.Provider mapDelegateProvider, javax.inject.Provider markerDelegateProvider, javax.inject.Provider serviceAreaDelegateProvider, javax.inject.Provider userLocationDelegateProvider, javax.inject.Provider pointOfInterestDelegateProvider, javax.inject.Provider productDelegateProvider) {
        return new ButtonsViewModelFactory(mapDelegateProvider, markerDelegateProvider, serviceAreaDelegateProvider, userLocationDelegateProvider, pointOfInterestDelegateProvider, productDelegateProvider);
    }

    public static MapViewModel newInstance(app.booking.MapActions mapDelegate, app.booking.MarkerActions markerDelegate, app.booking.TimeActions serviceAreaDelegate, app.booking.UserLocationActions userLocationDelegate, app.booking.RouteActions pointOfInterestDelegate, app.booking.RetryActions productDelegate) {
        return new MapViewModel(mapDelegate, markerDelegate, serviceAreaDelegate, userLocationDelegate, pointOfInterestDelegate, productDelegate);
    }

    @Override
    public MapViewModel get() {
        // Java evaluates arguments left to right, so the providers are asked in field order, map
        // first and product last. If one of them throws or fails its cast, the ones after it are
        // never asked.
        return newInstance(
                (app.booking.MapActions) mapDelegateProvider.get(),
                (app.booking.MarkerActions) markerDelegateProvider.get(),
                (app.booking.TimeActions) serviceAreaDelegateProvider.get(),
                (app.booking.UserLocationActions) userLocationDelegateProvider.get(),
                (app.booking.RouteActions) pointOfInterestDelegateProvider.get(),
                (app.booking.RetryActions) productDelegateProvider.get()
        );
    }
}
