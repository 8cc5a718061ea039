package app.payment.selection

import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import app.paymentinfo.PaymentInfo
import stoplist.StopItem
import text.ErrorMessage

// The parts of the booking sheet's view model (app.ride.home.CompositeBookingDelegate).

/** The booking itself: booking the ride or its series, cancelling, the banner and the offer's details. */
typealias BookingDelegate = BookingFeature

/** Paying for the ride: the price, the selected payment method and the methods to pick from. */
interface CreditCardState {
    val paymentInfo: Observable<PaymentInfo>
    val paymentRequired: Observable<Optional<Boolean>>
    val paymentMethodItems: Observable<List<PaymentMethodItem>>

    /** Publishes the payment methods to pick from as [paymentMethodItems]. */
    fun submit()
}

/** The ride's itinerary: its title, its stops and the station details a tap on a stop opens. */
interface StationDetailsContract {
    val title: Observable<ErrorMessage>
    val stops: Observable<List<StopItem>>
    val navigationData: Observable<NavigateToStationDetailsData>
}
