package feature.discount

import app.payment.PaymentMethod
import com.dormeria.lib.api.models.ApiPersonalDiscountTypeResponse
import result.Result

/** The personal discount types the user can buy. */
interface GetAvailablePersonalDiscountsAction {

    /** Why the types could not be had; [Idle] when there is nothing to tell. */
    sealed interface PersonalDiscountsResult {
        data object ConnectivityError : PersonalDiscountsResult

        data object UnknownError : PersonalDiscountsResult

        data object Idle : PersonalDiscountsResult

        companion object {
            /** The server refused the request. */
            val Error: PersonalDiscountsResult get() = UnknownError

            /** The server could not be reached. */
            val InvalidCode: PersonalDiscountsResult get() = ConnectivityError

            /** The server's answer could not be read. */
            val Unknown: PersonalDiscountsResult get() = UnknownError
        }
    }

    suspend fun getDiscountTypes(): Result<List<ApiPersonalDiscountTypeResponse>, PersonalDiscountsResult>

    suspend fun execute() = getDiscountTypes()
}

/** The user's payment methods a personal discount can be bought with. */
interface GetPersonalDiscountPaymentMethodsAction {

    suspend fun getAvailablePaymentMethods(): List<PaymentMethod>

    suspend fun execute() = getAvailablePaymentMethods()
}
