package navigation

import app.help.ui.LegalMenuFragment
import app.help.ui.SupportMenuFragment
import app.messagecenter.MessageCenterFragment
import app.payment.ui.PaymentOptionsFragment
import app.ui.personaldiscount.PersonalDiscountsFragment
import credits.creditsFragment
import destinations.ServiceCreditsDestination
import feature.support.SupportEmailDestination
import feature.support.SupportEmailFragment
import feature.usertickets.ui.UserTicketsFragment
import filter.RideBookingQuery
import ixvilin.list.BookingListFragment
import registration.RegistrationFragment
import user.pincode.PhoneNumberFragment
import user.pincode.PinCodeDestination
import user.pincode.PinCodeFragment

/**
 * The app's screens, one line per destination type: `screen(Destination::class.java) { Fragment() }`.
 * A destination without a line opens an empty workflow (WorkflowFragment logs "No screen for …").
 */
fun NavigationGraph.Builder.appScreens(): NavigationGraph.Builder = this
    .screen(Fa.EmptyPaymentInput::class.java) { app.map.newInstance(null, null, null, null) }
    .screen(routes.Route::class.java) { route -> bookingMap(route) }
    .screen(MyTicketsDestination::class.java) { UserTicketsFragment() }
    .screen(destinations.StationAction::class.java) { calrivik.newInstance(it.rideId) }
    .screen(screens.StationDetailsScreen::class.java) { ride.stations.details.StationDetailsFragment.newInstance(it.station, it.title, it.rideId, it.showPTSchedules) }
    .screen(app.map.RatingInput::class.java) { app.rating.newInstance(it.criteria) }
    .screen(cancellation.CancellationNote::class.java) { cancellation.CancellationNoteFragment.newInstance(it) }
    .screen(search.SearchScreen::class.java) { search.SearchFragment.newInstance(it) }
    .screen(routes.RideDetailRoute::class.java) { app.ridestatus.RideStatusFragment.newInstance(it.rideId, it.fromList) }
    .screen(app.navigation.RideNavigation::class.java) { app.ridestatus.RideStatusFragment.newInstance(it.rideId, it.fromList) }
    .screen(routes.CancelRoute::class.java) { ride.cancel.createFragment(it.args) }
    .screen(app.navigation.destinations.RatingAction::class.java) { app.rating.newInstance(it.args) }
    .screen(app.navigation.destinations.TicketAction::class.java) { UserTicketsFragment() }
    .screen(app.navigation.destinations.DetailsAction::class.java) { ixvilin.list.InvoiceFragment.newInstance(it.rideId) }
    .screen(Fa.PaymentNavigation.SelvaTecAccount::class.java) { app.selvatec.account.newInstance(it.redirection) }
    .screen(payment.PaypalInput::class.java) { app.payment2.PaypalPaymentMethodFragment() }
    .screen(SupportDestination::class.java) { SupportMenuFragment() }
    .screen(LegalDestination::class.java) { LegalMenuFragment() }
    .screen(SupportEmailDestination::class.java) { SupportEmailFragment(it.supportEmail) }
    .screen(LoginDestination::class.java) { PhoneNumberFragment() }
    .screen(AccountDestination::class.java) { user.account.AccountFragment() }
    .screen(app.tracking.TrackingPrimerDestination::class.java) { app.tracking.TrackingPrimerFragment() }
    .screen(app.onboarding.marketing.MarketingPrimerDestination::class.java) { app.onboarding.marketing.MarketingPrimerFragment() }
    .screen(app.navigation.ShowMissingEmail::class.java) { user.account.MissingEmailFragment() }
    .screen(user.account.PrivacySettingsDestination::class.java) { user.privacy.settings.PrivacySettingsFragment() }
    .screen(routes.PrivacyDestinations.PrivacyPolicyDestination::class.java) { marketing.settings.ui.MarketingSettingsFragment() }
    .screen(routes.PrivacyDestinations.RideUpdatesDestination::class.java) { user.privacy.settings.RideUpdatesFragment() }
    .screen(PinCodeDestination::class.java) { PinCodeFragment.newInstance(it.phoneNumber, it.usage) }
    .screen(PaymentDestination::class.java) { PaymentOptionsFragment.create() }
    .screen(destinations.PaymentMethodsDestination::class.java) { app.sepa2.SepaListFragment.newInstance() }
    .screen(destinations.CreditsDestination::class.java) { creditsFragment() }
    .screen(destinations.VouchersDestination::class.java) { UserTicketsFragment() }
    .screen(destinations.InvoicesDestination::class.java) { BookingListFragment.newInstance(RideBookingQuery.PAST) }
    .screen(destination.StripeCreditCard::class.java) { addcard.AddCardFragment() }
    .screen(destination.StripeSepa::class.java) { app.sepa.AddSepaFragment() }
    .screen(payment.CardInput::class.java) { app.selvatec.SelvaTecPaymentFragment.newInstance(app.selvatec.DrawerViewState.Card, it.payload) }
    .screen(payment.SepaInput::class.java) { app.selvatec.SelvaTecPaymentFragment.newInstance(app.selvatec.DrawerViewState.SepaDebit, it.payload) }
    .screen(RegistrationDestination::class.java) { RegistrationFragment.newInstance() }
    .screen(ServiceCreditsDestination::class.java) { creditsFragment(it.mode) }
    .screen(PromosDestination::class.java) { PersonalDiscountsFragment.newInstance(it.code) }
    .screen(destinations.PersonalDiscountsDestination::class.java) { PersonalDiscountsFragment.newInstance(null) }
    .screen(MessageCenterDestination::class.java) { MessageCenterFragment() }
    .screen(Fa.MessageInput.EventName::class.java) { MessageCenterFragment() }
    .screen(app.navigation.ShowOutstandingPayments::class.java) { failedpayment.FailedPaymentHostFragment() }
    .screen(destinations.WebDestination::class.java) { app.web.WebViewFragment.newInstance(it.url) }
    .screen(ReferralsDestination::class.java) { app.referral.ReferralsFragment() }
    .screen(RidesDestination.IxviLin::class.java) { BookingListFragment.newInstance(if (it.showPast) RideBookingQuery.PAST else RideBookingQuery.ACTIVE) }
    .screen(routes.InvoiceRoute::class.java) { ixvilin.list.InvoiceFragment.newInstance(it.rideId) }
    .screen(routes.TicketRoute::class.java) { ticketScreen(it.target) }
    .screen(routes.SeriesDetailRoute::class.java) { seriesdetail.BookingSeriesDetailFragment.newInstance(it.rideSeriesId) }

/** A point of a route as the booking map takes an end of the ride. */
private fun resolve.Resolvable<geo.GeoPoint>.picked() = when (this) {
    is resolve.Resolvable.Resolved -> steps.resolvable(state.selected(location.SettingValue.Location(value)))
}

/** A ticket behind a link is shown as its page; a provider's ticket for a venue is bought in the ticket shop. */
private fun ticketScreen(target: tickets.TicketTarget) = when (target) {
    is tickets.TicketTarget.TicketLink -> app.web.WebViewFragment.newInstance(target.link)
    is tickets.TicketTarget.Venue -> calrivik.newInstance(null)
}

/**
 * The booking map for a ride booked again: from its ends at its time (if it has one), with the
 * product the cart holds preselected.
 */
private fun bookingMap(route: routes.Route) =
    (app.map.newInstance(di.AppComponents.instance.cart().product?.id, route.origin.picked(), route.destination.picked(), null) as app.map.RideCreationFragment)
        .apply { startData = startData?.copy(time = route.time?.let { time -> when (time) { is resolve.Resolvable.Resolved -> time.value } }) }
