package address

import formatting.AddressComponent

/** The address formatter, under the package the ride screen imports it from. */
typealias AddressFormatter = formatting.AddressFormatter

/** The address formatting the screens' components share. */
object AddressServiceLocator {
    val instance: AddressComponent get() = AddressComponent.get()
}
