/*
 * Builds a ButtonsDelegate from six delegates, each drawn from its own provider. get() asks the
 * providers in field order, casts each value to the interface its constructor slot needs, and
 * passes them to newInstance, which calls the ButtonsDelegate constructor. The back button click
 * slot takes the same BackButtonActions type as in MainViewModelFactory. The product slot takes
 * the RetryActions type that ButtonsViewModelFactory and RideCreationFactory also take.
 */
package app.home;

import dagger.internal.Factory;
import app.ride.home.ButtonsDelegate;

/**
 * Joins the six delegates of the home map's buttons, in constructor order. A new instance per get().
 */
public final class SearchViewModelFactory implements Factory {
    /**
     * These providers are raw, so their get() returns Object and the casts in get() are where a
     * wrong value is caught.
     */
    private final javax.inject.Provider menuIconDelegateProvider;
    private final javax.inject.Provider myLocationButtonDelegateProvider;
    private final javax.inject.Provider backButtonVisibilityDelegateProvider;
    private final javax.inject.Provider backButtonClickDelegateProvider;
    private final javax.inject.Provider rideStateTrackingDelegateProvider;
    private final javax.inject.Provider productDelegateProvider;

    /**
     * Stores the six providers as given, with no null check.
     */
    public SearchViewModelFactory(javax.inject.Provider menuIconDelegateProvider, javax.inject.Provider myLocationButtonDelegateProvider, javax.inject.Provider backButtonVisibilityDelegateProvider, javax.inject.Provider backButtonClickDelegateProvider, javax.inject.Provider rideStateTrackingDelegateProvider, javax.inject.Provider productDelegateProvider) {
        this.menuIconDelegateProvider = menuIconDelegateProvider;
        this.myLocationButtonDelegateProvider = myLocationButtonDelegateProvider;
        this.backButtonVisibilityDelegateProvider = backButtonVisibilityDelegateProvider;
        this.backButtonClickDelegateProvider = backButtonClickDelegateProvider;
        this.rideStateTrackingDelegateProvider = rideStateTrackingDelegateProvider;
        this.productDelegateProvider = productDelegateProvider;
    }

    public static SearchViewModelFactory create(javax.inject.Provider menuIconDelegateProvider, javax.inject.Provider myLocationButtonDelegateProvider, javax.inject.Provider backButtonVisibilityDelegateProvider, javax.inject.Provider backButtonClickDelegateProvider, javax.inject.Provider rideStateTrackingDelegateProvider, javax.inject.Provider productDelegateProvider) {
        return new SearchViewModelFactory(menuIconDelegateProvider, myLocationButtonDelegateProvider, backButtonVisibilityDelegateProvider, backButtonClickDelegateProvider, rideStateTrackingDelegateProvider, productDelegateProvider);
    }

    /**
     * The types come from the casts, not the names: myLocationButtonDelegate takes a ContentHost
     * and backButtonVisibilityDelegate takes a PlanActions.
     */
    public static ButtonsDelegate newInstance(app.booking.ScreenActions menuIconDelegate, app.booking.ContentHost myLocationButtonDelegate, app.booking.PlanActions backButtonVisibilityDelegate, app.booking.BackButtonActions backButtonClickDelegate, app.booking.SummaryActions rideStateTrackingDelegate, app.booking.RetryActions productDelegate) {
        return new ButtonsDelegate(menuIconDelegate, myLocationButtonDelegate, backButtonVisibilityDelegate, backButtonClickDelegate, rideStateTrackingDelegate, productDelegate);
    }

    @Override
    public ButtonsDelegate get() {
        // Arguments are evaluated left to right, so menuIconDelegateProvider is asked first. A
        // throw or failed cast in any provider stops the call before the ones after it run, and no
        // ButtonsDelegate is built.
        return newInstance(
                (app.booking.ScreenActions) menuIconDelegateProvider.get(),
                (app.booking.ContentHost) myLocationButtonDelegateProvider.get(),
                (app.booking.PlanActions) backButtonVisibilityDelegateProvider.get(),
                (app.booking.BackButtonActions) backButtonClickDelegateProvider.get(),
                (app.booking.SummaryActions) rideStateTrackingDelegateProvider.get(),
                (app.booking.RetryActions) productDelegateProvider.get()
        );
    }
}
