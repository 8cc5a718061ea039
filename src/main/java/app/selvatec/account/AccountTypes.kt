/*
 * Holds the values that the SelvaTec account form's store works with. AccountState is what the
 * screen draws. AccountChange is what the view model feeds the store: a load when the screen
 * opens, each edit wrapped around a FieldUpdate, and continue. FieldUpdate carries one edit from
 * the form. AccountAction values hold a country code, a message, or the whole submission. A
 * LoadingState tells the screen which payment input comes next.
 */
package app.selvatec.account

import java.time.LocalDate
import payment.PaymentInput
import selvatec.form.AccountRepository
import selvatec.form.InitialData
import text.ErrorMessage

/**
 * ReviewState and EditableState hold the same thirteen fields; only EditableState can be edited or
 * submitted.
 */
sealed class AccountState {

    /** The form's states: its fields. */
    sealed interface StateBase

    /**
     * Not a form state, so the screen draws nothing for it.
     */
    data object IdleState : AccountState()

    /** Submitted: [input] is where the payment details are entered next, null for none. */
    data class LoadingState(val input: PaymentInput?) : AccountState()

    /**
     * Drawn with every input disabled; fields() copies it into an EditableState so it can share
     * the drawing code.
     */
    data class ReviewState(
        val firstName: String,
        val lastName: String,
        val email: String,
        val phoneNumber: String,
        val birthDate: LocalDate?,
        val birthDateText: String,
        val country: Country,
        val countries: List<Country>,
        val salutations: List<Salutation>,
        val salutation: Salutation?,
        val street: String,
        val zipCode: String,
        val city: String,
    ) : AccountState(), StateBase {
        companion object {
            /**
             * A blank form: empty strings, no birth date or salutation, and no choices. Its
             * country has an empty code and name.
             */
            fun empty() = ReviewState("", "", "", "", null, "", Country("", ""), emptyList(), emptyList(), null, "", "", "")
        }
    }

    /**
     * birthDate is the parsed value that isContinueEnabled checks; birthDateText is only what the
     * date button shows.
     */
    data class EditableState(
        val firstName: String,
        val lastName: String,
        val email: String,
        val phoneNumber: String,
        val birthDate: LocalDate?,
        val birthDateText: String,
        val country: Country,
        val countries: List<Country>,
        val salutations: List<Salutation>,
        val salutation: Salutation?,
        val street: String,
        val zipCode: String,
        val city: String,
    ) : AccountState(), StateBase {
        companion object {
            /**
             * isContinueEnabled is false for this form, since its salutation and birth date are
             * null.
             */
            fun empty() = EditableState("", "", "", "", null, "", Country("", ""), emptyList(), emptyList(), null, "", "", "")
        }
    }
}

sealed class AccountChange {
    /** The screen opened: load the form's data. */
    data object StateChange : AccountChange()

    data class FieldChange(val initialData: InitialData) : AccountChange()

    /**
     * The view model's update() sends every edit through this wrapper.
     */
    data class PaymentChange(val update: FieldUpdate) : AccountChange()

    /** A message for the user; the form stays editable. */
    data class AddressChange(val message: ErrorMessage) : AccountChange()

    /** Continue: submit the form. */
    data object PaymentMethodChange : AccountChange()

    /** The account was created; [details] is the page for the payment input. */
    data class PaymentDetailsChange(val details: String?) : AccountChange()
}

/**
 * Each kind carries one value: TextUpdate the picked Country, ZoneUpdate the picked Salutation,
 * DateUpdate a date set from outside the form composable.
 */
sealed class FieldUpdate {
    data class DateUpdate(val date: LocalDate) : FieldUpdate()

    data class TextUpdate(val country: Country) : FieldUpdate()

    data class ZoneUpdate(val salutation: Salutation) : FieldUpdate()

    data class FieldKeyUpdate(val key: FieldKey, val value: String) : FieldUpdate() {
        /**
         * The screen draws one text input per entry, in this order; a new key also needs a branch
         * in the screen's exhaustive when.
         */
        enum class FieldKey { FirstName, LastName, Email, Street, City, ZipCode }
    }
}

sealed class AccountAction {
    data class ResetAction(val country: String) : AccountAction()

    data class SubmitAction(val message: ErrorMessage) : AccountAction()

    /**
     * The full submission: the date and country are strings, a salutation is required, and the
     * payment method type may be null.
     */
    data class PaymentMethodAction(
        val firstName: String,
        val lastName: String,
        val email: String,
        val salutation: Salutation,
        val birthDate: String,
        val street: String,
        val zipCode: String,
        val city: String,
        val countryCode: String,
        val paymentMethodType: AccountRepository.PaymentMethodType?,
    ) : AccountAction()
}

/** A message the screen shows in a dialog. */
data class AccountMessageEvent(val message: ErrorMessage)
