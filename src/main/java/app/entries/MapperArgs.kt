package app.entries

import app.rideoptions.PassengerTypes
import money.Money

/** A response's entries, one a passenger type, and the passenger whose selection is marked. */
data class MapperArgs(val response: Response, val passenger: Passenger?) {
    data class Response(val entries: List<Entry>)

    data class Entry(val id: String, val passengerType: PassengerTypes.Kind, val error: String?, val change: Change)

    /** The amount an entry changes by. */
    data class Change(val amount: Money) {
        fun toCredit(): MappedEntry.Credit = MappedEntry.Credit(amount)
    }

    data class Passenger(val selection: Selection)

    data class Selection(val id: String)
}

/** An entry as it is listed. */
sealed class MappedEntry {
    data class Item(
        val calculatedAmount: MapperArgs.Entry,
        val passengerTypeLabelRes: Int,
        val errorMessage: text.ErrorMessage,
        val credit: Credit,
        val isSelected: Boolean,
    ) : MappedEntry()

    data class Credit(val amount: Money)
}
