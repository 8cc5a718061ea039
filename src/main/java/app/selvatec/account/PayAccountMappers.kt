/*
 * Builds a store for entering account details and choosing a payment method. Reducers turn each
 * incoming change and the current state into a new state, sometimes with an action, and action
 * handlers turn those actions back into changes. The store starts idle. A StateChange moves it to
 * an empty review state and loads initial data, which fills an editable form; a load failure
 * becomes an AddressChange carrying a message. Field edits update the form. A PaymentMethodChange
 * sends the account update, and its result becomes either a loading state holding a payment input
 * or a message submitted to the account store.
 */
package app.selvatec.account

import payment.CardInput
import payment.PaypalInput
import payment.SepaInput
import FlowDsl.Store
import FlowDsl.knot
import app.flow.attachLogging
import app.flow.flowPerform
import app.selvatec.account.AccountAction.PaymentMethodAction
import app.selvatec.account.AccountState.EditableState
import app.selvatec.account.AccountState.LoadingState
import app.selvatec.account.AccountState.ReviewState
import app.selvatec.account.FieldUpdate.FieldKeyUpdate
import store.AccountStore
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import selvatec.form.AccountRepository
import selvatec.form.InitialDataAction
import result.Result as Result2
import time.display.TimeFormatter
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * paymentMethod stays fixed for the store's lifetime and decides both the payment type sent to the
 * repository and which input the loading state holds.
 */
fun createManageAccount(
    paymentMethod: PaymentMethod,
    initialDataAction: InitialDataAction,
    repository: AccountRepository,
    timeFormatter: TimeFormatter,
    accountStore: AccountStore,
    locale: Locale
): Store<AccountState, AccountChange> = knot<AccountState, AccountChange, AccountAction> {
    attachLogging("ManageSelvaTecAccount")

    // Only a StateChange moves the store out of this idle state.
    state { set(AccountState.IdleState) }

    changes {
        // Inside reduce the current state is this; keep replaces the state without an action, and
        // transition also emits an action for the actions block.
        reduce { change ->
            when (change) {
                is AccountChange.StateChange -> when (this) {
                    // From idle, the store shows an empty review state and asks for initial data
                    // for the locale's country, for example "DE" for Locale.GERMANY. A repeated
                    // StateChange in any other state changes nothing.
                    AccountState.IdleState -> transition(ReviewState.empty(), AccountAction.ResetAction(locale.country))
                    else -> keep(this)
                }

                is AccountChange.FieldChange -> when (this) {
                    is AccountState.ReviewState -> keep(
                        EditableState.empty().copy(
                            firstName = change.initialData.firstName,
                            lastName = change.initialData.lastName,
                            email = change.initialData.email,
                            phoneNumber = change.initialData.phoneNumber,
                            country = change.initialData.initialCountry,
                            countries = change.initialData.countries,
                            salutations = listOf(Salutation.Male(), Salutation.Female(), Salutation.Diverse())
                        )
                    )

                    else -> unhandled(this, change)
                }

                is AccountChange.PaymentChange -> when (this) {
                    is AccountState.EditableState -> when (val update = change.update) {
                        is FieldUpdate.DateUpdate -> keep(
                            copy(
                                birthDate = update.date,
                                birthDateText = timeFormatter.format(
                                    update.date,
                                    ZoneOffset.UTC,
                                    TimeFormatter.DateStyle.DATE_MEDIUM
                                ).toString(),
                            )
                        )

                        is FieldUpdate.TextUpdate -> keep(copy(country = update.country))

                        is FieldUpdate.ZoneUpdate -> keep(copy(salutation = update.salutation))

                        is FieldUpdate.FieldKeyUpdate -> keep(
                            when (update.key) {
                                // Each key overwrites one string field of the copy; birth date,
                                // salutation, country and the rest carry over unchanged.
                                FieldKeyUpdate.FieldKey.FirstName -> copy(firstName = update.value)

                                FieldKeyUpdate.FieldKey.LastName -> copy(lastName = update.value)

                                FieldKeyUpdate.FieldKey.Email -> copy(email = update.value)

                                FieldKeyUpdate.FieldKey.Street -> copy(street = update.value)
                                FieldKeyUpdate.FieldKey.City -> copy(city = update.value)
                                FieldKeyUpdate.FieldKey.ZipCode -> copy(zipCode = update.value)
                            }
                        )
                    }

                    else -> unhandled(this, change)
                }

                is AccountChange.AddressChange -> transition(
                    when (this) {
                        is AccountState.ReviewState -> toEditable()
                        is AccountState.EditableState -> this
                        else -> unhandled(this, change)
                    },
                    AccountAction.SubmitAction(change.message)
                )

                is AccountChange.PaymentMethodChange -> if (this is AccountState.EditableState) {
                    // BACK has no repository type, so the request is sent with a null payment
                    // method.
                    val paymentMethodType = when (paymentMethod) {
                        PaymentMethod.CARD -> AccountRepository.PaymentMethodType.CARD
                        PaymentMethod.SEPA_DEBIT -> AccountRepository.PaymentMethodType.SEPA_DEBIT
                        PaymentMethod.PAYPAL -> AccountRepository.PaymentMethodType.PAYPAL
                        PaymentMethod.BACK -> null
                    }

                    // The form is shown as review while the update request goes out;
                    // toSubmitRequest requires salutation and birth date to be set.
                    transition(
                        toReview(),
                        toSubmitRequest(paymentMethodType)
                    )
                } else {
                    // A payment method choice outside the editable state is ignored.
                    keep(this)
                }

                is AccountChange.PaymentDetailsChange -> keep(
                    LoadingState(
                        when (paymentMethod) {
                            // The details returned by a successful update become the payload for
                            // card and SEPA. PayPal's input takes no payload, and BACK yields a
                            // null input. This change is applied in whatever state the store is
                            // in.
                            PaymentMethod.CARD -> CardInput(payload = change.details)
                            PaymentMethod.SEPA_DEBIT -> SepaInput(payload = change.details)
                            PaymentMethod.PAYPAL -> PaypalInput
                            PaymentMethod.BACK -> null
                        }
                    )
                )
            }
        }
    }

    // Each action emitted by a transition is routed to the handler for its type.
    actions {
        flowPerform<AccountAction.ResetAction> {
            // Initial data is loaded for the requested country. Success fills the form through a
            // FieldChange; failure is reported as an AddressChange with the error message.
            map { request ->
                when (val result = initialDataAction.load(request.country)) {
                    is Result2.Success -> AccountChange.FieldChange(result.value)
                    is Result2.Failure -> AccountChange.AddressChange(result.error.message)
                }
            }
        }

        flowPerform<AccountAction.PaymentMethodAction> {
            // mapLatest cancels an update still in flight when a newer request arrives, so only
            // the latest request's result becomes a change. The account name is the first and last
            // name joined by a space, for example "Ana Ruiz".
            mapLatest { request ->
                when (
                    val result = repository.updateAccount(
                        AccountRepository.AccountUpdateRequest(
                            gender = toGender(request.salutation),
                            first_name = request.firstName,
                            last_name = request.lastName,
                            email = request.email,
                            birthdate = request.birthDate,
                            user_account = "${request.firstName} ${request.lastName}",
                            country = request.countryCode,
                            street = request.street,
                            zip = request.zipCode,
                            city = request.city,
                            payment_method = request.paymentMethodType
                        )
                    )
                ) {
                    is AccountRepository.AccountUpdateResult.AccountUpdateSuccess -> AccountChange.PaymentDetailsChange(result.value)
                    is AccountRepository.AccountUpdateResult.AccountUpdateFailure -> AccountChange.AddressChange(result.error)
                }
            }
        }

        // This is a side effect only: the message is submitted to the account store and no change
        // is fed back.
        watch<AccountAction.SubmitAction> {
            accountStore.submit(AccountMessageEvent(it.message))
        }
    }
}

/**
 * The birth date is sent as ISO local date text, for example 2 March 1990 becomes "1990-03-02";
 * the country is sent by its code.
 */
private fun EditableState.toSubmitRequest(paymentMethodType: AccountRepository.PaymentMethodType?): PaymentMethodAction =
    PaymentMethodAction(
        firstName = firstName,
        lastName = lastName,
        email = email,
        salutation = salutation!!,
        birthDate = birthDate!!.format(DateTimeFormatter.ISO_LOCAL_DATE),
        street = street,
        zipCode = zipCode,
        city = city,
        countryCode = country.code,
        paymentMethodType = paymentMethodType
    )

/**
 * Copies every form field, including the chosen salutation.
 */
private fun EditableState.toReview(): ReviewState = ReviewState(
    firstName = firstName,
    lastName = lastName,
    email = email,
    phoneNumber = phoneNumber,
    birthDate = birthDate,
    birthDateText = birthDateText,
    country = country,
    countries = countries,
    salutations = salutations,
    salutation = salutation,
    street = street,
    zipCode = zipCode,
    city = city
)

/**
 * Copies the review fields back, but clears the salutation, so it must be chosen again before a
 * new submit request can be built.
 */
private fun ReviewState.toEditable(): EditableState = EditableState(
    firstName = firstName,
    lastName = lastName,
    email = email,
    phoneNumber = phoneNumber,
    birthDate = birthDate,
    birthDateText = birthDateText,
    country = country,
    countries = countries,
    salutations = salutations,
    salutation = null,
    street = street,
    zipCode = zipCode,
    city = city
)

/**
 * Maps each of the three salutation types to the matching repository gender.
 */
private fun toGender(salutation: Salutation): AccountRepository.AccountGender = when (salutation) {
    is Salutation.Male -> AccountRepository.AccountGender.MALE
    is Salutation.Female -> AccountRepository.AccountGender.FEMALE
    is Salutation.Diverse -> AccountRepository.AccountGender.DIVERSE
}

/**
 * Loading and idle states have no form data, so they normalize to an empty editable state; review
 * and editable states are returned unchanged.
 */
fun AccountState.normalizeState(): AccountState.StateBase = when (this) {
    is LoadingState, AccountState.IdleState -> EditableState.empty()
    is ReviewState, is EditableState -> this
}
