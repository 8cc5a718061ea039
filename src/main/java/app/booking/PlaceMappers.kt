/*
 * Maps booking and place objects to the values the map and booking screens use. It picks the
 * selected place of a trip selection, classifies a booking step as departure or arrival, chooses
 * an origin or destination marker icon for a place type, and builds point-of-interest cluster
 * items. Each public extension only forwards to a private function.
 */
package app.booking

import icons.BusDestination
import icons.BusOrigin
import icons.CoffeeDestination
import icons.CoffeeOrigin
import icons.DrugstoreDestination
import icons.DrugstoreOrigin
import icons.GroceryStoreDestination
import icons.GroceryStoreOrigin
import icons.HospitalDestination
import icons.HospitalOrigin
import icons.HotelDestination
import icons.HotelOrigin
import icons.OtherDestination
import icons.OtherOrigin
import icons.RestaurantDestination
import icons.RestaurantOrigin
import icons.SharingStationDestination
import icons.SharingStationOrigin
import icons.StationDestination
import icons.StationOrigin
import icons.TramDestination
import icons.TramOrigin
import icons.TrainDestination
import icons.TrainOrigin
import icons.WineBarDestination
import icons.WineBarOrigin
import map.poi.PointOfInterestClusterItem
import places.TransitPlace
import places.TransitPlace.PlaceType
import ride.BookingStep
import ride.BookingStep.StepRole
import ride.TripSelection
import endpoints.EndpointKind

/**
 * Returns the first place whose id equals selectedId. The result is null when the list is empty or
 * no id matches, and when ids repeat, the earliest place wins.
 */
private fun findSelectedPlace(selection: TripSelection) = selection.places.find { it.id == selection.selectedId }

/**
 * Returns the matched place itself, so callers receive a nullable place.
 */
internal fun TripSelection.toPlaceModel() = findSelectedPlace(this)

/**
 * Any step that is neither DepartureStep nor ArrivalStep yields null.
 */
private fun endpointKindOf(step: BookingStep) = when (step) {
    is DepartureStep -> EndpointKind.Departure
    is ArrivalStep -> EndpointKind.Arrival
    else -> null
}

internal fun BookingStep.toEndpointKind() = endpointKindOf(this)

/**
 * The role picks the icon family and the place type picks the icon. For example, HOSPITAL with
 * DESTINATION gives HospitalDestination. Any role other than ORIGIN or DESTINATION yields null.
 */
private fun iconFor(poiType: PlaceType, role: StepRole) = when (role) {
    // There is no else branch, so this expression must cover every PlaceType. A new type needs an
    // entry here and in the DESTINATION branch.
    StepRole.ORIGIN -> when (poiType) {
        PlaceType.DRUGSTORE -> DrugstoreOrigin
        PlaceType.COFFEE -> CoffeeOrigin
        PlaceType.WINEBAR -> WineBarOrigin
        PlaceType.RESTAURANT -> RestaurantOrigin
        PlaceType.HOSPITAL -> HospitalOrigin
        PlaceType.GROCERYSTORE -> GroceryStoreOrigin
        PlaceType.HOTEL -> HotelOrigin
        PlaceType.STATION -> StationOrigin
        PlaceType.TRAM -> TramOrigin
        PlaceType.BUS -> BusOrigin
        PlaceType.TRAIN -> TrainOrigin
        PlaceType.SHARING_STATION -> SharingStationOrigin
        PlaceType.OTHER -> OtherOrigin
    }

    StepRole.DESTINATION -> when (poiType) {
        PlaceType.DRUGSTORE -> DrugstoreDestination
        PlaceType.COFFEE -> CoffeeDestination
        PlaceType.WINEBAR -> WineBarDestination
        PlaceType.RESTAURANT -> RestaurantDestination
        PlaceType.HOSPITAL -> HospitalDestination
        PlaceType.GROCERYSTORE -> GroceryStoreDestination
        PlaceType.HOTEL -> HotelDestination
        PlaceType.STATION -> StationDestination
        PlaceType.TRAM -> TramDestination
        PlaceType.BUS -> BusDestination
        PlaceType.TRAIN -> TrainDestination
        PlaceType.SHARING_STATION -> SharingStationDestination
        PlaceType.OTHER -> OtherDestination
    }

    else -> null
}

/**
 * Null is possible, so callers must handle a role that has no icon.
 */
internal fun PlaceType.toStopIcon(role: StepRole) = iconFor(this, role)

/**
 * Only the street is taken from the address, so other address fields do not reach the cluster
 * item.
 */
private fun clusterItemOf(place: TransitPlace) = PointOfInterestClusterItem(place.id, place.location, place.name, place.address.street, place.type)

/**
 * Shares its name with the TripSelection extension; the receiver type decides which one runs.
 */
internal fun TransitPlace.toPlaceModel() = clusterItemOf(this)
