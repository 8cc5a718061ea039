package app.address

import formatting.AddressFormatter

/** What the home map's component takes for addresses: their formatter. */
interface AddressModule {
    fun addressFormatter(): AddressFormatter
}
