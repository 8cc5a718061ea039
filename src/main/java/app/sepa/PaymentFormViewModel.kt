/*
 * Connects a payment form's UI callbacks to a store, which each `on…` handler feeds with an
 * action, and turns the store's state into streams for the view. Effects the store emits pass
 * through one relay and are split by type into blocks to run and error messages. The `first…`
 * streams take their value from the first ready state only. `editable`, `submittable` and
 * `loading` recompute on every state and emit only when their value changes.
 */
package app.sepa

import android.content.Intent
import app.R
import binding.StoreBinder
import com.jakewharton.rxrelay3.PublishRelay
import text.ErrorMessage
import Cf.e
import io.reactivex.rxjava3.kotlin.ofType

class PaymentFormViewModel(actions: PaymentFormActions) : BaseViewModel() {
  private val actionRelay = PublishRelay.create<Any>()
  override val actionFunctions = actionRelay.ofType<ViewEffect.RunBlock>().map { it.block }
  override val resultEvents = actionRelay.ofType<ViewEffect.ShowError>().map { it.message }
  /**
   * Effects from the flow are pushed into `actionRelay`, and the store is bound to
   * `lifecycleOwner` before it is kept.
   */
  private val store = createFlow(actions, actionRelay::accept).let { StoreBinder.bind(lifecycleOwner, it); it }
  private fun readyStates() = store.state.ofType<ViewState.Ready>()
  // Emits once each time the operation reaches the saved state
  override val savedEvents = readyStates().map { it.operation }.distinctUntilChanged().filter { it == CreditCardState.Saved }.map { }
  /**
   * `firstOrError` gives the first ready value and fails if the state stream ends before any ready
   * state arrives.
   */
  override val firstMessage = readyStates().map { ErrorMessage.CREATOR.format(R.string.sepa_form_message, it.company) }.distinctUntilChanged().firstOrError()
  override val firstName = readyStates().map { it.name }.distinctUntilChanged().firstOrError()
  override val firstEmail = readyStates().map { it.email }.distinctUntilChanged().firstOrError()
  override val firstIban = readyStates().map { it.iban }.distinctUntilChanged().firstOrError()
  /**
   * Fields lock both while loading and while an operation is active.
   */
  override val editable = store.state.map { it is ViewState.Ready && !it.operation.isActive }.distinctUntilChanged()
  // Submitting needs an idle form with every field filled in
  override val submittable = store.state.map { it is ViewState.Ready && it.operation == CreditCardState.Idle && it.name.isNotBlank() && it.email.isNotBlank() && it.iban.isNotBlank() }.distinctUntilChanged()
  override val loading = store.state.map { it is ViewState.Loading || it is ViewState.Ready && it.operation.isActive }.distinctUntilChanged()
  override fun onEmailChanged(email: String) = store.actions.accept(DateStringRes.FinalState(email))
  /**
   * Only letters and digits reach the store, with case kept, so "de12 34-56" is sent as
   * "de123456".
   */
  override fun onIbanChanged(iban: String) = iban.filter(Char::isLetterOrDigit).let { store.actions.accept(DateStringRes.ActiveState(it)) }
  override fun onNameChanged(name: String) = store.actions.accept(DateStringRes.NameChanged(name))
  override fun onSubmitClicked() = store.actions.accept(DateStringRes.SubmitClicked)
  override fun onActivityResult(requestCode: Int, data: Intent?) = store.actions.accept(DateStringRes.ActivityResult(requestCode, data))
}
