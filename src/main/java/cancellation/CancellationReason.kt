package cancellation

import com.dormeria.lib.api.models.ApiCancellationStatement

/** A reason the passenger can give for cancelling; the list shows its text. */
data class CancellationReason(val id: String, val text: String) {

    constructor(statement: ApiCancellationStatement) : this(statement.id, statement.localizedText)

    override fun toString(): String = text
}
