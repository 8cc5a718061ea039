/*
 * Gathers eleven interfaces into one view model. Its body is empty, so every member call is
 * forwarded to the delegate passed in for that interface.
 */
package app.ride.home

import app.booking.BackButtonActions
import app.booking.DialogActions
import app.booking.ErrorSource
import app.booking.JourneyViewActions
import app.booking.LoadingSource
import app.booking.LocationSelectionActions
import app.booking.QueryActions
import app.booking.Refreshable
import app.booking.SettingsActions
import app.booking.TicketReminderActions
import app.booking.TimeSelectionActions

/**
 * Every field is a private val, so each delegate is bound once at construction and never replaced.
 * ButtonsDelegate also implements BackButtonActions, and each class forwards to its own
 * constructor argument. The two reach the same object only if one instance is passed to both.
 * Kotlin would require an explicit override here if two of these interfaces declared the same
 * member.
 */
internal class MainViewModel(
    private val snackbarDelegate: SettingsActions,
    private val navigateDelegate: LoadingSource,
    private val cancellationDelegate: QueryActions,
    private val navigateBackDelegate: ErrorSource,
    private val backButtonClickDelegate: BackButtonActions,
    private val timeSelectionDelegate: TimeSelectionActions,
    private val prebookingTimeSelectionDelegate: JourneyViewActions,
    private val locationSelectionDelegate: LocationSelectionActions,
    private val paymentMethodReminderDelegate: Refreshable,
    private val ticketReminderDelegate: TicketReminderActions,
    private val dialogDelegate: DialogActions,
) : SettingsActions by snackbarDelegate,
    LoadingSource by navigateDelegate,
    QueryActions by cancellationDelegate,
    ErrorSource by navigateBackDelegate,
    BackButtonActions by backButtonClickDelegate,
    TimeSelectionActions by timeSelectionDelegate,
    JourneyViewActions by prebookingTimeSelectionDelegate,
    LocationSelectionActions by locationSelectionDelegate,
    Refreshable by paymentMethodReminderDelegate,
    TicketReminderActions by ticketReminderDelegate,
    DialogActions by dialogDelegate {

}
