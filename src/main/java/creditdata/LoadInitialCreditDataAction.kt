package creditdata

import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiOfferedCreditPackage
import result.Result
import text.ErrorMessage

/** The credit packages offered, and the user's payment methods they can be bought with. */
interface LoadInitialCreditDataAction {

    data class CreditData(val packages: List<ApiOfferedCreditPackage>, val criteria: List<PaymentMethod>)

    /** [errorMessage] is what the user is told, null for nothing. */
    data class LoadError(val errorMessage: ErrorMessage?)

    suspend fun load(): Result<CreditData, LoadError>
}
