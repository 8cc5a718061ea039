/*
 * Builds a MainViewModel from eleven delegates, each drawn from its own javax.inject.Provider. The
 * constructor and create() only store the providers, and all the work happens in get(). get() asks
 * each provider once per call, casts the result to the interface of its constructor slot, and
 * passes the eleven values, in field order, to newInstance. newInstance forwards them unchanged to
 * the MainViewModel constructor, so its parameter order must match that constructor's.
 */
package app.home;

import dagger.internal.Factory;
import app.ride.home.MainViewModel;

/**
 * Joins the eleven delegates of the home map's main view model, in constructor order. A new instance per get().
 */
public final class MainViewModelFactory implements Factory {
    /**
     * All eleven providers are raw, so each field is a source of Object. The type a slot needs is
     * fixed only by the cast in get() and the matching parameter of newInstance.
     */
    private final javax.inject.Provider snackbarDelegateProvider;
    private final javax.inject.Provider navigateDelegateProvider;
    private final javax.inject.Provider cancellationDelegateProvider;
    private final javax.inject.Provider navigateBackDelegateProvider;
    private final javax.inject.Provider backButtonClickDelegateProvider;
    /**
     * The time selection slot takes a TimeSelectionActions while the prebooking slot takes a
     * JourneyViewActions, so these two providers cannot be exchanged.
     */
    private final javax.inject.Provider timeSelectionDelegateProvider;
    private final javax.inject.Provider prebookingTimeSelectionDelegateProvider;
    private final javax.inject.Provider locationSelectionDelegateProvider;
    private final javax.inject.Provider paymentMethodReminderDelegateProvider;
    private final javax.inject.Provider ticketReminderDelegateProvider;
    private final javax.inject.Provider dialogDelegateProvider;

    /**
     * The parameter order here, in create() and in newInstance is the same. Swapping two providers
     * still compiles, because they are raw, and fails only at get() with a ClassCastException.
     */
    public MainViewModelFactory(javax.inject.Provider snackbarDelegateProvider, javax.inject.Provider navigateDelegateProvider, javax.inject.Provider cancellationDelegateProvider, javax.inject.Provider navigateBackDelegateProvider, javax.inject.Provider backButtonClickDelegateProvider, javax.inject.Provider timeSelectionDelegateProvider, javax.inject.Provider prebookingTimeSelectionDelegateProvider, javax.inject.Provider locationSelectionDelegateProvider, javax.inject.Provider paymentMethodReminderDelegateProvider, javax.inject.Provider ticketReminderDelegateProvider, javax.inject.Provider dialogDelegateProvider) {
        this.snackbarDelegateProvider = snackbarDelegateProvider;
        this.navigateDelegateProvider = navigateDelegateProvider;
        this.cancellationDelegateProvider = cancellationDelegateProvider;
        this.navigateBackDelegateProvider = navigateBackDelegateProvider;
        this.backButtonClickDelegateProvider = backButtonClickDelegateProvider;
        this.timeSelectionDelegateProvider = timeSelectionDelegateProvider;
        this.prebookingTimeSelectionDelegateProvider = prebookingTimeSelectionDelegateProvider;
        this.locationSelectionDelegateProvider = locationSelectionDelegateProvider;
        this.paymentMethodReminderDelegateProvider = paymentMethodReminderDelegateProvider;
        this.ticketReminderDelegateProvider = ticketReminderDelegateProvider;
        this.dialogDelegateProvider = dialogDelegateProvider;
    }

    /**
     * Static entry point that only calls the constructor and keeps no state of its own.
     */
    public static MainViewModelFactory create(javax.inject.Provider snackbarDelegateProvider, javax.inject.Provider navigateDelegateProvider, javax.inject.Provider cancellationDelegateProvider, javax.inject.Provider navigateBackDelegateProvider, javax.inject.Provider backButtonClickDelegateProvider, javax.inject.Provider timeSelectionDelegateProvider, javax.inject.Provider prebookingTimeSelectionDelegateProvider, javax.inject.Provider locationSelectionDelegateProvider, javax.inject.Provider paymentMethodReminderDelegateProvider, javax.inject.Provider ticketReminderDelegateProvider, javax.inject.Provider dialogDelegateProvider) {
        return new MainViewModelFactory(snackbarDelegateProvider, navigateDelegateProvider, cancellationDelegateProvider, navigateBackDelegateProvider, backButtonClickDelegateProvider, timeSelectionDelegateProvider, prebookingTimeSelectionDelegateProvider, locationSelectionDelegateProvider, paymentMethodReminderDelegateProvider, ticketReminderDelegateProvider, dialogDelegateProvider);
    }

    /**
     * The cast, not the parameter name, decides what each slot accepts. For example,
     * navigateDelegate takes a LoadingSource and paymentMethodReminderDelegate takes a
     * Refreshable.
     */
    public static MainViewModel newInstance(app.booking.SettingsActions snackbarDelegate, app.booking.LoadingSource navigateDelegate, app.booking.QueryActions cancellationDelegate, app.booking.ErrorSource navigateBackDelegate, app.booking.BackButtonActions backButtonClickDelegate, app.booking.TimeSelectionActions timeSelectionDelegate, app.booking.JourneyViewActions prebookingTimeSelectionDelegate, app.booking.LocationSelectionActions locationSelectionDelegate, app.booking.Refreshable paymentMethodReminderDelegate, app.booking.TicketReminderActions ticketReminderDelegate, app.booking.DialogActions dialogDelegate) {
        return new MainViewModel(snackbarDelegate, navigateDelegate, cancellationDelegate, navigateBackDelegate, backButtonClickDelegate, timeSelectionDelegate, prebookingTimeSelectionDelegate, locationSelectionDelegate, paymentMethodReminderDelegate, ticketReminderDelegate, dialogDelegate);
    }

    /**
     * Overrides get() of the raw Factory, so a caller that holds only a Factory sees the result as
     * Object.
     */
    @Override
    public MainViewModel get() {
        // There are eleven provider calls per get(). If the fourth, navigateBackDelegateProvider,
        // throws or returns something that is not an ErrorSource, the seven providers after it are
        // never asked and no MainViewModel is built.
        return newInstance(
                (app.booking.SettingsActions) snackbarDelegateProvider.get(),
                (app.booking.LoadingSource) navigateDelegateProvider.get(),
                (app.booking.QueryActions) cancellationDelegateProvider.get(),
                (app.booking.ErrorSource) navigateBackDelegateProvider.get(),
                (app.booking.BackButtonActions) backButtonClickDelegateProvider.get(),
                (app.booking.TimeSelectionActions) timeSelectionDelegateProvider.get(),
                (app.booking.JourneyViewActions) prebookingTimeSelectionDelegateProvider.get(),
                (app.booking.LocationSelectionActions) locationSelectionDelegateProvider.get(),
                (app.booking.Refreshable) paymentMethodReminderDelegateProvider.get(),
                (app.booking.TicketReminderActions) ticketReminderDelegateProvider.get(),
                (app.booking.DialogActions) dialogDelegateProvider.get()
        );
    }
}
