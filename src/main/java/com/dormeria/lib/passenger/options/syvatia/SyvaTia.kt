package com.dormeria.lib.passenger.options.syvatia

import options.Option
import options.PassengerTypeInfo
import passenger.Passenger as SelectedPassenger
import syvatia.PassengerItem
import text.ErrorMessage
import java.io.Serializable

/** An entry offered by the passenger selection dialog. */
interface SyvaTiaItem : PassengerItem {
    interface Type : SyvaTiaItem {
        val item: PassengerTypeInfo
    }

    interface PassengerOption : SyvaTiaItem {
        val item: Option
    }
}

/**
 * What the passenger selection dialog is opened for: one passenger (added or edited) or several at
 * once, the passenger being edited if any, and an error to show.
 */
sealed class SyvaTiaArguments : Serializable {
    abstract val config: Config
    abstract val passenger: SelectedPassenger?
    protected abstract val errorText: ErrorMessage?

    fun error(): ErrorMessage? = errorText

    data class Passenger(
        override val config: Config,
        override val passenger: SelectedPassenger? = null,
        override val errorText: ErrorMessage? = null,
    ) : SyvaTiaArguments()

    data class Multiple(
        override val config: Config,
        override val passenger: SelectedPassenger? = null,
        override val errorText: ErrorMessage? = null,
    ) : SyvaTiaArguments()

    data class Config(val requiresName: Boolean) : Serializable
}
