/*
 * Builds a HomeScreenViewModel from seven parts: a CompositeKnot, a CompositeDisposable, a set of
 * registrars and four delegate view models. get() draws one value from each provider, casts it,
 * and hands all seven to newInstance, the one place that calls the HomeScreenViewModel
 * constructor. This factory only passes the four view models on, so they must already be built
 * when their providers return them.
 */
package app.home;

import dagger.internal.Factory;
import app.ride.home.BottomSheetDelegateWrapper;
import app.ride.home.ButtonsDelegate;
import app.ride.home.HomeScreenViewModel;
import app.ride.home.MainViewModel;
import app.ride.home.MapViewModel;

/**
 * Builds the home map's view model over the screen's knot, its features and the four delegate view models. A new instance per get().
 */
public final class HomeScreenFactory implements Factory {
    /**
     * This provider is raw, and the cast to CompositeKnot in get() checks only the raw type. The
     * knot's state type is therefore not checked here.
     */
    private final javax.inject.Provider knotProvider;
    private final javax.inject.Provider disposablesProvider;
    /**
     * Its value is cast to a raw Set, so the element type goes unchecked, and an empty set passes
     * through as it is.
     */
    private final javax.inject.Provider primeRegistrarsProvider;
    private final javax.inject.Provider bottomSheetViewModelProvider;
    private final javax.inject.Provider mainViewModelProvider;
    private final javax.inject.Provider mapViewModelProvider;
    private final javax.inject.Provider buttonsViewModelProvider;

    public HomeScreenFactory(javax.inject.Provider knotProvider, javax.inject.Provider disposablesProvider, javax.inject.Provider primeRegistrarsProvider, javax.inject.Provider bottomSheetViewModelProvider, javax.inject.Provider mainViewModelProvider, javax.inject.Provider mapViewModelProvider, javax.inject.Provider buttonsViewModelProvider) {
        this.knotProvider = knotProvider;
        this.disposablesProvider = disposablesProvider;
        this.primeRegistrarsProvider = primeRegistrarsProvider;
        this.bottomSheetViewModelProvider = bottomSheetViewModelProvider;
        this.mainViewModelProvider = mainViewModelProvider;
        this.mapViewModelProvider = mapViewModelProvider;
        this.buttonsViewModelProvider = buttonsViewModelProvider;
    }

    public static HomeScreenFactory create(javax.inject.Provider knotProvider, javax.inject.Provider disposablesProvider, javax.inject.Provider primeRegistrarsProvider, javax.inject.Provider bottomSheetViewModelProvider, javax.inject.Provider mainViewModelProvider, javax.inject.Provider mapViewModelProvider, javax.inject.Provider buttonsViewModelProvider) {
        return new HomeScreenFactory(knotProvider, disposablesProvider, primeRegistrarsProvider, bottomSheetViewModelProvider, mainViewModelProvider, mapViewModelProvider, buttonsViewModelProvider);
    }

    /**
     * Takes the parts ready-made, for callers that build them without providers, and passes them
     * to the constructor in the same order.
     */
    public static HomeScreenViewModel newInstance(de.halfbit.knot3.CompositeKnot knot, io.reactivex.rxjava3.disposables.CompositeDisposable disposables, java.util.Set primeRegistrars, BottomSheetDelegateWrapper bottomSheetViewModel, MainViewModel mainViewModel, MapViewModel mapViewModel, ButtonsDelegate buttonsViewModel) {
        return new HomeScreenViewModel(knot, disposables, primeRegistrars, bottomSheetViewModel, mainViewModel, mapViewModel, buttonsViewModel);
    }

    @Override
    public HomeScreenViewModel get() {
        // Each cast runs right after its provider's get(), left to right. A wrong type in one
        // provider stops the call before the providers after it are asked.
        return newInstance(
                (de.halfbit.knot3.CompositeKnot) knotProvider.get(),
                (io.reactivex.rxjava3.disposables.CompositeDisposable) disposablesProvider.get(),
                (java.util.Set) primeRegistrarsProvider.get(),
                (BottomSheetDelegateWrapper) bottomSheetViewModelProvider.get(),
                (MainViewModel) mainViewModelProvider.get(),
                (MapViewModel) mapViewModelProvider.get(),
                (ButtonsDelegate) buttonsViewModelProvider.get()
        );
    }
}
