package ride.creation.bottomsheet

import android.net.Uri
import androidx.fragment.app.Fragment
import app.map.RideCreationFragment
import app.payment.selection.NavigateToStationDetailsData
import app.ride.home.CompositeBookingDelegate
import bookingsheet.BookingSheetState
import events.PaymentOptionSelectedEvent
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import java.util.WeakHashMap
import navigation.PaymentDestination
import navigation.navigator
import picker.PickerItem
import ridecreation.R
import stoplist.StopItem
import summary.BookingSummary
import text.ErrorMessage

// What the booking sheet binds, read off the parts of its view model.

/**
 * The stream [name] of this view model, built once: the sheet subscribes to each stream as state,
 * which a new stream at every composition would subscribe to again, and compose again, without end.
 */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> CompositeBookingDelegate.stream(name: String, build: () -> Observable<T>): Observable<T> =
    synchronized(streams) { streams.getOrPut(this) { HashMap() }.getOrPut(name, build) } as Observable<T>

private val streams = WeakHashMap<CompositeBookingDelegate, MutableMap<String, Observable<*>>>()

internal fun CompositeBookingDelegate.sheetState(): Observable<BookingSheetState> = stream("sheetState") { solutionDetails().map(::BookingSheetState) }

internal fun CompositeBookingDelegate.options(): Observable<List<StopItem>> = stops

internal fun CompositeBookingDelegate.infoText(): Observable<ErrorMessage> = bannerMessage()

internal fun CompositeBookingDelegate.buttonText(): Observable<ErrorMessage> = stream("buttonText") {
    hasMultipleDates().map { ErrorMessage.fromResource(if (it) R.string.book_rides else R.string.book_ride) }
}

internal fun CompositeBookingDelegate.buttonEnabled(): Observable<Boolean> = stream("buttonEnabled") { bookingBlocked().map { !it } }

/** The chosen payment method's label. */
internal fun CompositeBookingDelegate.optionSelected(): Observable<Optional<ErrorMessage>> =
    stream("optionSelected") { paymentInfo.map { Optional.ofNullable(it.paymentMethod) } }

/** No part of the view model has an icon for the chosen method yet. */
internal fun CompositeBookingDelegate.iconUri(): Observable<Optional<Uri>> = stream("iconUri") { Observable.just(Optional.empty()) }

internal fun CompositeBookingDelegate.summary(): Observable<BookingSummary> = stream("summary") { paymentInfo.map(BookingSummary::of) }

/** The footer's details open the payment methods to pick from (see [itemPicker]). */
internal fun CompositeBookingDelegate.openDetails(@Suppress("UNUSED_PARAMETER") fragment: Fragment) = submit()

internal fun CompositeBookingDelegate.stationNavigation(): Observable<NavigateToStationDetailsData> = navigationData

internal fun CompositeBookingDelegate.itemPicker(): Observable<List<PickerItem>> = paymentMethodItems
    .map { items -> items.map { PickerItem(it.label, PaymentOptionSelectedEvent, it.onClick) } }

/** The progress view shows while a booking waits for its confirmation. */
internal fun CompositeBookingDelegate.progressVisible(): Observable<Boolean> = countdownSeconds().map { it > 0 }

internal fun CompositeBookingDelegate.title(): Observable<ErrorMessage> = title

/** A series whose dates are fixed can't be cancelled from here. */
internal fun CompositeBookingDelegate.cancelVisible(): Observable<Boolean> = seriesLocked().map { !it }

/** The number of stops, read out when the itinerary changes. */
internal fun CompositeBookingDelegate.announcement(): Observable<Int> = stops.map { it.size }.distinctUntilChanged()

/** The footer's info opens the user's payment methods. */
internal fun RideCreationFragment.openInfo() = navigator.navigate(PaymentDestination)
