package app.payment2

import Bf.a
import Bf.d
import Bf.e
import Bf.f
import de.halfbit.knot3.KnotBuilder

object ChangesBinder {
  
  /**
   * The request values passed to changes.d are the same types the factory's transformers are
   * registered for.
   */
  fun bindChangeReducer(changes: KnotBuilder.ChangesBuilder<ElreVoItemFormatter, PaypalChange, Any>) {
    changes.e { change ->
      val state = this
      when (change) {
        is PaypalChange.Begin -> when (state) {
          
          // Begin acts only in StartingFlow and Idle; every other state is passed back unchanged.
          ElreVoItemFormatter.CreatingClientToken -> changes.a(state)
          
          is ElreVoItemFormatter.StartingFlow -> {
            changes.d(state, CreditCardProcess(change.value, state.name))
          }
          
          is ElreVoItemFormatter.AddingPaymentMethod -> changes.a(state)
          
          ElreVoItemFormatter.Completed -> changes.a(state)
          
          is ElreVoItemFormatter.Idle -> {
            // Idle keeps name and drawerState, so Begin resumes at the furthest step reached: no
            // name restarts with CreditCardChange, a name alone sends CreditCardRequest, both send
            // CreditCardAction.
            val name = state.name
            val drawerState = state.drawerState
            if (name == null) {
              changes.d(
                  ElreVoItemFormatter.CreatingClientToken,
                  CreditCardChange(change.value)
              )
            } else if (drawerState == null) {
              changes.d(
                  ElreVoItemFormatter.StartingFlow(name),
                  CreditCardRequest(change.value, name)
              )
            } else {
              changes.d(
                  ElreVoItemFormatter.AddingPaymentMethod(name, drawerState),
                  CreditCardAction(drawerState)
              )
            }
          }
          is ElreVoItemFormatter.CompletingFlow -> changes.a(state)
        }
        
        is PaypalChange.Verified -> {
          // Verified is expected from CreatingClientToken; from any other state changes.f runs first, and the
          // move to StartingFlow still happens.
          if (state != ElreVoItemFormatter.CreatingClientToken) changes.f(state, change)
          changes.d(
              ElreVoItemFormatter.StartingFlow(change.id),
              CreditCardRequest(change.token, change.id)
          )
        }
        
        is PaypalChange.Loaded -> {
          // Same pattern below: Loaded is expected from CompletingFlow, Reset from
          // AddingPaymentMethod, Done from StartingFlow.
          if (state !is ElreVoItemFormatter.CompletingFlow) changes.f(state, change)
          changes.d(
              ElreVoItemFormatter.AddingPaymentMethod(state.name, change.drawerState),
              CreditCardAction(change.drawerState)
          )
        }
        
        PaypalChange.Reset -> {
          if (state !is ElreVoItemFormatter.AddingPaymentMethod) changes.f(state, change)
          changes.a(ElreVoItemFormatter.Completed)
        }
        
        is PaypalChange.Done -> {
          if (state !is ElreVoItemFormatter.StartingFlow) changes.f(state, change)
          changes.a(ElreVoItemFormatter.CompletingFlow(state.name))
        }
        
        is PaypalChange.Error ->
          changes.a(ElreVoItemFormatter.Idle(change.message, state.name, state.drawerState))
      }
    }
  }
}
