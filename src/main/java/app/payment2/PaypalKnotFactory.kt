/*
 * Runs the side effects of a PayPal-adding Knot whose state is ElreVoItemFormatter and whose
 * reducer is ChangesBinder. That reducer emits four action types, and each transformer here runs
 * one external call for its type and maps the outcome to a PaypalChange that goes back to the
 * reducer. The path is: CreditCardChange leads to Verified, then StartingFlow plus
 * CreditCardRequest. A later Begin in StartingFlow sends CreditCardProcess, whose Loaded event
 * moves to AddingPaymentMethod plus CreditCardAction. A successful nonce submission then gives
 * Reset and Completed. Every failure here becomes PaypalChange.Error, which the reducer turns into
 * Idle while keeping name and drawerState.
 */
package app.payment2

import de.halfbit.knot3.Performer
import de.halfbit.knot3.Knot
import Bf.n_2
import io.reactivex.rxjava3.core.Observable
import app.bootstrap.FlowAction
import app.bootstrap.NonceSubmitter
import app.bootstrap.PaymentAction
import app.bootstrap.SeriesDatesChange
import app.flow.attachLogging
import mg.a0_2
import network.ApiError
import result.Result as Result2
import pg.g_2
import pg.h_2
import pg.i_2
import text.ErrorMessage
import ug.f_2
import Bf.a
import Bf.b
import Bf.c
import Bf.d
import Bf.e
import Cf.w0
import Cf.u
import pg.a
import pg.b

object PaypalKnotFactory {
  
  @JvmStatic
  fun createPaypalKnot(
      formatter: ElreVoItemFormatter,
      paymentAction: PaymentAction,
      datesChange: SeriesDatesChange,
      flowAction: FlowAction,
      nonceSubmitter: NonceSubmitter
  ): Knot<ElreVoItemFormatter, PaypalChange> {
    return buildKnot(
        formatter = formatter,
        paymentAction = paymentAction,
        datesChange = datesChange,
        flowAction = flowAction,
        nonceSubmitter = nonceSubmitter
    )
  }
  
  private fun buildKnot(
      formatter: ElreVoItemFormatter,
      paymentAction: PaymentAction,
      datesChange: SeriesDatesChange,
      flowAction: FlowAction,
      nonceSubmitter: NonceSubmitter
  ): Knot<ElreVoItemFormatter, PaypalChange> =
      n_2.a {
        attachLogging("AddPaypal")
        
        // initial state
        e { c(formatter) }
        // reducer
        c(ChangesBinder::bindChangeReducer)
        
        // side effects, one transformer per action type
        a {
          
          // Each CreditCardChange carries the Begin value from the reducer, and one
          // paymentAction.execute() call turns it into exactly one change.
          fun paymentFlow(flow: g_2<CreditCardChange>): g_2<PaypalChange> {
            return object : g_2<PaypalChange> {
              override suspend fun collect(collector: h_2<PaypalChange>) {
                flow.a(object : h_2<CreditCardChange> {
                  override suspend fun emit(value: CreditCardChange) {
                    val (name) = value
                    // The first mapping wraps success as Verified(name, result.value) and passes
                    // Failure through untouched, so the second mapping only has to unwrap one of
                    // two shapes.
                    val change = when (val result = paymentAction.execute()) {
                      is Result2.Success -> Result2.Success(PaypalChange.Verified(name, result.value))
                      is Result2.Failure -> result
                    }.let { result ->
                      when (result) {
                        is Result2.Success -> result.value
                        
                        is Result2.Failure -> {
                          val error = result.error
                          // A Timeout keeps its own error message, while any other failure shows
                          // the generic failed_rides caption; the nonce submission below applies
                          // the same rule.
                          if (error == ApiError.Timeout) PaypalChange.Error(error.message)
                          else PaypalChange.Error(
                              ErrorMessage.errorMessage(R.string.failed_rides_error_caption)
                          )
                        }
                      }
                    }
                    collector.b(change)
                  }
                })
              }
            }
          }
          
          fun datesFlow(flow: g_2<CreditCardRequest>): g_2<PaypalChange> {
            return object : g_2<PaypalChange> {
              override suspend fun collect(collector: h_2<PaypalChange>) {
                flow.a(object : h_2<CreditCardRequest> {
                  override suspend fun emit(value: CreditCardRequest) {
                    // The reducer builds this request either as (Begin value, name) or as
                    // (Verified.token, Verified.id), so oid holds the token-like value and id
                    // holds the name.
                    val (oid, id) = value
                    val result = datesChange.execute(oid, id)
                    val change = when (result) {
                      // Skipped produces no change, so the state stays StartingFlow until a later
                      // Begin; this transformer's only possible output is Error.
                      SeriesDatesChange.Result.Skipped -> null
                      SeriesDatesChange.Result.Failed -> {
                        PaypalChange.Error(
                            ErrorMessage.errorMessage(R.string.failed_rides_error_caption)
                        )
                      }
                    }
                    if (change != null) collector.b(change)
                  }
                })
              }
            }
          }
          
          // Each CreditCardProcess starts flowAction.execute, and every event it produces maps to
          // at most one change.
          fun processFlow(flow: g_2<CreditCardProcess>): g_2<PaypalChange> {
            return i_2.F(flow) { (oid, id) ->
              val events = flowAction.execute(oid, id)
              object : g_2<PaypalChange> {
                override suspend fun collect(collector: h_2<PaypalChange>) {
                  events.a(object : h_2<FlowAction.Event> {
                    override suspend fun emit(event: FlowAction.Event) {
                      val change = when (event) {
                        // Idle events are dropped, so they never reach the reducer.
                        FlowAction.Event.Idle -> null
                        FlowAction.Event.Done -> PaypalChange.Done
                        is FlowAction.Event.Loaded -> {
                          // The event's id and token become the DrawerViewState that Idle later
                          // keeps, so a Begin after an error can resume at CreditCardAction.
                          PaypalChange.Loaded(DrawerViewState(event.id, event.token))
                        }
                        FlowAction.Event.Failed -> {
                          PaypalChange.Error(
                              ErrorMessage.errorMessage(R.string.payment_default_error_caption)
                          )
                        }
                        // Rejected shows the failed_rides caption, while Failed above shows the
                        // payment_default caption.
                        FlowAction.Event.Rejected -> {
                          PaypalChange.Error(
                              ErrorMessage.errorMessage(R.string.failed_rides_error_caption)
                          )
                        }
                      }
                      if (change != null) collector.b(change)
                    }
                  })
                }
              }
            }
          }
          
          a(Performer(CreditCardChange::class.java) { flow: Observable<CreditCardChange> ->
            f_2.d(paymentFlow(f_2.b(flow)), a0_2.d())
          })
          
          a(Performer(CreditCardRequest::class.java) { flow: Observable<CreditCardRequest> ->
            f_2.d(datesFlow(f_2.b(flow)), a0_2.d())
          })
          
          a(Performer(CreditCardProcess::class.java) { flow: Observable<CreditCardProcess> ->
            f_2.d(processFlow(f_2.b(flow)), a0_2.d())
          })
          
          // Submits the drawer's id and token; Success maps to Reset, which moves the state from
          // AddingPaymentMethod to Completed.
          a(Performer(CreditCardAction::class.java) { action: Observable<CreditCardAction> ->
            action.w0 { (drawer) ->
              nonceSubmitter.submit(drawer.id, drawer.token).u { result ->
                when (result) {
                  is Result2.Success -> PaypalChange.Reset
                  
                  is Result2.Failure -> when (val error = result.error) {
                    
                    ApiError.Timeout -> PaypalChange.Error(error.message)
                    
                    // Offline and every Other error share the generic caption; only Timeout
                    // surfaces its own message.
                    ApiError.Offline, is ApiError.Other -> {
                      PaypalChange.Error(
                          ErrorMessage.errorMessage(R.string.failed_rides_error_caption)
                      )
                    }
                  }
                }
              }
            }
          })
        }
      }
}
