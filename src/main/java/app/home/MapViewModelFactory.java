/*
 * Builds a BottomSheetDelegateWrapper around a single LoadSource drawn from one provider. get()
 * asks that provider, casts its value and passes it to newInstance, which calls the wrapper's
 * constructor.
 */
package app.home;

import dagger.internal.Factory;
import app.ride.home.BottomSheetDelegateWrapper;

/**
 * Wraps the bottom sheet's content router. A new instance per get().
 */
public final class MapViewModelFactory implements Factory {
    private final javax.inject.Provider bottomSheetDelegateProvider;

    public MapViewModelFactory(javax.inject.Provider bottomSheetDelegateProvider) {
        this.bottomSheetDelegateProvider = bottomSheetDelegateProvider;
    }

    public static MapViewModelFactory create(javax.inject.Provider bottomSheetDelegateProvider) {
        return new MapViewModelFactory(bottomSheetDelegateProvider);
    }

    public static BottomSheetDelegateWrapper newInstance(app.booking.LoadSource bottomSheetDelegate) {
        return new BottomSheetDelegateWrapper(bottomSheetDelegate);
    }

    @Override
    public BottomSheetDelegateWrapper get() {
        // A provider value that is not a LoadSource fails here with a ClassCastException, because
        // the raw provider lets it through until this cast.
        return newInstance(
                (app.booking.LoadSource) bottomSheetDelegateProvider.get()
        );
    }
}
