package addressformat

import com.dormeria.lib.api.models.ApiLocation

/** Formats a place of a ride as the one-line title the ride's texts name it by. */
interface FormatStructuredTitleAction {
    fun execute(address: ApiLocation): String
}
