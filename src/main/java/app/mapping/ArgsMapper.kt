/*
 * Turns each raw response entry into a MappedEntry.Item and resolves its label resource, error
 * message and credit.
 */
package app.mapping

import app.entries.MappedEntry
import app.entries.MapperArgs
import text.ErrorMessage
import app.passenger.passengerTypeTitleRes

class ArgsMapper {

    /**
     * When a passenger is given, only the entry whose id equals the passenger's selection id is
     * selected, possibly none. Without a passenger, only the entry at index 0 is selected.
     */
    fun mapToEntries(args: MapperArgs): List<MappedEntry.Item> =
        args.response.entries.mapIndexed { index, rawItem ->
            MappedEntry.Item(
                calculatedAmount = rawItem,
                passengerTypeLabelRes = passengerTypeTitleRes(rawItem.passengerType),
                errorMessage = ErrorMessage.CREATOR.from(rawItem.error),
                credit = rawItem.change.toCredit(),
                isSelected = args.passenger?.let { it.selection.id == rawItem.id }
                    ?: (index == 0)
            )
        }
}
