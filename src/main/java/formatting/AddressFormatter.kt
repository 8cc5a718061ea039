package formatting

import ride.models.Station

/** Formats a station's address as one line. */
interface AddressFormatter {
    fun format(address: Station.Address): String

    /** A geocoder match, formatted like a station's address from its street, number, postal code and locality. */
    fun format(address: android.location.Address): String = format(
        Station.Address(address.thoroughfare, address.subThoroughfare, address.postalCode, address.locality, address.countryName)
    )
}

/** "Street 1, 12345 City": the parts that are there, blank ones left out. */
object StreetCityAddressFormatter : AddressFormatter {
    override fun format(address: Station.Address): String {
        val street = listOfNotNull(address.streetName, address.streetNumber).filter { it.isNotBlank() }.joinToString(" ")
        val city = listOfNotNull(address.postalCode, address.city).filter { it.isNotBlank() }.joinToString(" ")
        return listOf(street, city).filter { it.isNotBlank() }.joinToString(", ")
    }
}

/** What the screen components take the address formatter from. */
class AddressComponent(val addressFormatter: AddressFormatter) {
    companion object {
        fun get(): AddressComponent = AddressComponent(StreetCityAddressFormatter)
    }
}
