/*
 * Declares the SelvaTec payment interfaces. Each interface has one abstract member and a short
 * default method that only forwards to it, so an implementation supplies just the abstract member.
 * The nested data classes turn the app's own enums into the API request models.
 */
package selvatec.form

import com.dormeria.lib.api.models.ApiCreateSelvaTecPaymentMethodRequest
import com.dormeria.lib.api.models.ApiSelvaTecAccountRequest
import errors.ApiError
import result.Result
import text.ErrorMessage

/** The SelvaTec page on which a card or SEPA debit is added. */
interface SelvaTecUrlAction {

    /**
     * Only card and SEPA debit; unlike AccountRepository.PaymentMethodType, this enum has no
     * PAYPAL.
     */
    enum class PaymentMethodType { CARD, SEPA_DEBIT }

    data class Input(val type: PaymentMethodType) {
        /**
         * The when has no else branch, so adding a constant to this enum fails to compile until it
         * is mapped to payment.PaymentMethodType.
         */
        fun toRequest() = ApiCreateSelvaTecPaymentMethodRequest(
            when (type) {
                PaymentMethodType.CARD -> payment.PaymentMethodType.CARD
                PaymentMethodType.SEPA_DEBIT -> payment.PaymentMethodType.SEPA_DEBIT
            }
        )
    }

    /**
     * Succeeds with the page address as a plain String, or fails with the ApiError.
     */
    suspend fun fetchSelvaTecUrl(input: Input): Result<String, ApiError>

    /**
     * For example, fetchUrl(CARD) calls fetchSelvaTecUrl(Input(CARD)).
     */
    suspend fun fetchUrl(type: PaymentMethodType): Result<String, ApiError> = fetchSelvaTecUrl(Input(type))
}

/** The form's prefill: the user's names and contacts, the countries, the current one. */
interface InitialDataAction {

    /**
     * The country code is passed on unchanged.
     */
    suspend fun loadInitialData(countryCode: String): Result<InitialData, ApiError>

    suspend fun load(countryCode: String): Result<InitialData, ApiError> = loadInitialData(countryCode)
}

/** The SelvaTec customer account: created from the form, answered with the page for the payment input. */
interface AccountRepository {

    /**
     * A separate enum from SelvaTecUrlAction.PaymentMethodType; it adds PAYPAL.
     */
    enum class PaymentMethodType { CARD, SEPA_DEBIT, PAYPAL }

    enum class AccountGender { MALE, FEMALE, DIVERSE }

    /**
     * The properties keep snake_case names, and this annotation silences the naming warning.
     */
    @Suppress("PropertyName")
    data class AccountUpdateRequest(
        val gender: AccountGender,
        val first_name: String,
        val last_name: String,
        val email: String,
        val birthdate: String,
        val user_account: String,
        val country: String,
        val street: String,
        val zip: String,
        val city: String,
        val payment_method: PaymentMethodType?,
    ) {
        /**
         * Splits the flat form into the nested Person and Address. user_account becomes
         * accountHolder, birthdate passes through as the unparsed string, and the address takes
         * street, zip, city, country in that order.
         */
        fun toApiRequest() = ApiSelvaTecAccountRequest(
            person = ApiSelvaTecAccountRequest.Person(
                gender = when (gender) {
                    AccountGender.MALE -> ApiSelvaTecAccountRequest.Person.Gender.MALE
                    AccountGender.FEMALE -> ApiSelvaTecAccountRequest.Person.Gender.FEMALE
                    AccountGender.DIVERSE -> ApiSelvaTecAccountRequest.Person.Gender.DIVERSE
                },
                firstName = first_name,
                lastName = last_name,
                dateOfBirth = birthdate,
            ),
            email = email,
            accountHolder = user_account,
            address = ApiSelvaTecAccountRequest.Address(street, zip, city, country),
            paymentMethodType = when (payment_method) {
                PaymentMethodType.CARD -> payment.PaymentMethodType.CARD
                PaymentMethodType.SEPA_DEBIT -> payment.PaymentMethodType.SEPA_DEBIT
                PaymentMethodType.PAYPAL -> payment.PaymentMethodType.PAYPAL
                // With no payment method chosen, the request carries no payment method type.
                null -> null
            },
        )
    }

    /**
     * Sealed, so a when over the result must handle both success and failure.
     */
    sealed class AccountUpdateResult {
        /** [value] is the page for the payment input, null when there is none (PayPal, back). */
        data class AccountUpdateSuccess(val value: String?) : AccountUpdateResult()

        data class AccountUpdateFailure(val error: ErrorMessage) : AccountUpdateResult()
    }

    suspend fun submitSelvaTecAccount(accountRequest: AccountUpdateRequest): AccountUpdateResult

    suspend fun updateAccount(accountRequest: AccountUpdateRequest): AccountUpdateResult = submitSelvaTecAccount(accountRequest)
}
