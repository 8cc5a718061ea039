package syvatia

import com.dormeria.lib.api.models.ApiBootstrapResponse
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaItem
import options.PassengerTypeInfo

/** An entry of the passenger selection: a passenger kind, or a ride option to set. */
interface PassengerItem {
    /** The passenger kind the name fields belong to. */
    val isPrimary: Boolean get() = false

    data class Passenger(
        override val item: PassengerTypeInfo,
        val id: String? = null,
        override val isPrimary: Boolean = false,
    ) : SyvaTiaItem.Type

    sealed interface Option : SyvaTiaItem.PassengerOption {
        val option: options.Option
        override val item: options.Option get() = option

        /** A switch or a choice of fixed values. */
        data class Selection(override val option: options.Option) : Option

        /** A free value (text or count). */
        data class Field(override val option: options.Option) : Option
    }
}

typealias SyvaTiaArguments = com.dormeria.lib.passenger.options.syvatia.SyvaTiaArguments

/**
 * The passenger kinds and options the provider's products offer for booking, as the passenger
 * selection lists them: the kinds first (the first one is the primary kind), then the options.
 */
fun ApiBootstrapResponse.passengerItems(): Set<SyvaTiaItem> {
    val kinds = products.flatMap { it.passengerTypes }
        .filter { it.bookable && it.optionType == ApiProduct.PassengerType.PassengerTypeOptionType.BOOKABLE }
        .distinctBy { it.slug }
        .mapIndexed { index, type ->
            val kind = PassengerTypeInfo.PassengerType.entries.firstOrNull { it.name.equals(type.slug, true) }
                ?: PassengerTypeInfo.PassengerType.ADULT
            PassengerItem.Passenger(PassengerTypeInfo(type.localizedName, kind), isPrimary = index == 0)
        }
    val offered = products.flatMap { it.passengerOptions }
        .filter { it.bookable && it.optionType == ApiProduct.PassengerOption.PassengerOptionType.BOOKABLE }
        .distinctBy { it.slug }
        .mapNotNull { option ->
            val value = options.Option(option.slug, option.localizedName)
            when (option.dataType) {
                ApiProduct.DataType.BOOLEAN -> PassengerItem.Option.Selection(value)
                ApiProduct.DataType.INTEGER, ApiProduct.DataType.STRING -> PassengerItem.Option.Field(value)
                ApiProduct.DataType.UNSUPPORTED -> null
            }
        }
    return (kinds + offered).toSet()
}
