/*
 * Builds the dialog's view model: the item set becomes a list sorted by sortKey, which is paired
 * with the arguments.
 */
package syvatia.ui

import com.dormeria.lib.passenger.options.syvatia.SyvaTiaArguments
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaItem

class ZalnoTroStateFactory(val syvaTiaArguments: SyvaTiaArguments) {
    fun createState(items: Set<SyvaTiaItem>): BaseViewModel {
        return ZalnoTroViewModel(
            items.toList().sortedBy {
                sortKey(it)
            },
            syvaTiaArguments,
        )
    }
}
