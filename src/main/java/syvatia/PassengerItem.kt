package syvatia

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
