package formatting

import addressformat.FormatStructuredTitleAction
import com.dormeria.lib.api.models.ApiLocation
import ride.models.Station

/** Formats a station's address as one line. */
interface AddressFormatter : FormatStructuredTitleAction {
    fun format(address: Station.Address): String

    /** A place of a ride: the address of its station, else its name, else its address parts. */
    fun format(location: ApiLocation): String =
        location.station?.let { format(Station.from(it).address) }
            ?: location.locationName
            ?: format(Station.Address(location.streetName, location.streetNumber, location.postalCode, location.city, location.country))

    override fun execute(address: ApiLocation): String = format(address)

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
