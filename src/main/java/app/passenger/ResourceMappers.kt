/*
 * Maps extra kinds, passenger types and ride option services to string resource ids. Each when
 * covers every enum constant, so adding a constant fails to compile until it gets a branch.
 */
package app.passenger

import app.rideoptions.Extra
import app.rideoptions.PassengerTypes
import app.rideoptions.RideOption

/**
 * Extension to return String resource mapping to an extra type.
 */
internal val Extra.Kind.extraTitleRes: Int
  get() = when (this) {
    Extra.Kind.ID_CARD -> R.string.label_passenger_extra_id_card
    // BAHNCARD and NATIONAL_TICKET share one label id.
    Extra.Kind.BAHNCARD, Extra.Kind.NATIONAL_TICKET -> R.string.label_passenger_extra_bahncard_national_ticket
    Extra.Kind.BICYCLE -> R.string.label_passenger_extra_bicycle
    Extra.Kind.CHILDSEAT -> R.string.label_passenger_extra_child_seat
    Extra.Kind.DEUTSCHLANDTICKET -> R.string.label_passenger_extra_deutschland_ticket
    Extra.Kind.DISABLED_PASS -> R.string.label_passenger_extra_disabled_pass
    Extra.Kind.DOG -> R.string.label_passenger_extra_dog
    // LUGGAGE, WHEELCHAIR and PUBLIC_TRANSPORT_TICKET take fallback strings from app.common.R
    // rather than the unqualified R used by the other branches.
    Extra.Kind.LUGGAGE -> app.common.R.string.fallback_passenger_extra_bigcase
    Extra.Kind.PUSHCHAIR -> R.string.label_passenger_extra_pushchair
    Extra.Kind.WALKER -> R.string.label_passenger_extra_walker
    Extra.Kind.WHEELCHAIR -> app.common.R.string.fallback_passenger_extra_wheelchair
    Extra.Kind.PUBLIC_TRANSPORT_TICKET -> app.common.R.string.fallback_passenger_extra_public_transport_ticket
    Extra.Kind.ACCOMPANYING -> R.string.label_passenger_extra_accompanying
    Extra.Kind.FALLBACK -> R.string.fallback_passenger_ride_option
  }

/**
 * Extension to return String resource mapping to a passengerType.
 */
internal val PassengerTypes.Kind.passengerTypeTitleRes: Int
  get() = when (this) {
    PassengerTypes.Kind.INFANT -> R.string.label_passenger_type_infant
    PassengerTypes.Kind.CHILD -> R.string.label_passenger_type_child
    // ADULT and FALLBACK map to the same resource id, so the two cannot be told apart once mapped.
    PassengerTypes.Kind.ADULT -> app.common.R.string.fallback_passenger_type
    PassengerTypes.Kind.FALLBACK -> app.common.R.string.fallback_passenger_type
  }

/**
 * Extension to return String resource mapping to a service type.
 */
internal val RideOption.Service.serviceTitleRes: Int
  get() = when (this) {
    // BOOK_FOR_OTHERS and FALLBACK share one id, and STORAGE reuses the fallback string that the
    // LUGGAGE extra maps to.
    RideOption.Service.BOOK_FOR_OTHERS -> R.string.fallback_passenger_ride_option
    RideOption.Service.STORAGE -> app.common.R.string.fallback_passenger_extra_bigcase
    RideOption.Service.FALLBACK -> R.string.fallback_passenger_ride_option
  }
