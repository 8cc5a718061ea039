package app.payment2

import Bf.l_2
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
          
          // Begin acts only in Pending and Error; every other state is passed back unchanged.
          ElreVoItemFormatter.Idle -> changes.a(state)
          
          is ElreVoItemFormatter.Pending -> {
            changes.d(state, CreditCardProcess(change.value, state.name))
          }
          
          is ElreVoItemFormatter.Ready -> changes.a(state)
          
          ElreVoItemFormatter.Done -> changes.a(state)
          
          is ElreVoItemFormatter.Error -> {
            // Error keeps name and drawerState, so Begin resumes at the furthest step reached: no
            // name restarts with CreditCardChange, a name alone sends CreditCardRequest, both send
            // CreditCardAction.
            val name = state.name
            val drawerState = state.drawerState
            if (name == null) {
              changes.d(
                  ElreVoItemFormatter.Idle,
                  CreditCardChange(change.value)
              )
            } else if (drawerState == null) {
              changes.d(
                  ElreVoItemFormatter.Pending(name),
                  CreditCardRequest(change.value, name)
              )
            } else {
              changes.d(
                  ElreVoItemFormatter.Ready(name, drawerState),
                  CreditCardAction(drawerState)
              )
            }
          }
          is ElreVoItemFormatter.Finished -> changes.a(state)
        }
        
        is PaypalChange.Verified -> {
          // Verified is expected from Idle; from any other state changes.f runs first, and the
          // move to Pending still happens.
          if (state != ElreVoItemFormatter.Idle) changes.f(state, change)
          changes.d(
              ElreVoItemFormatter.Pending(change.id),
              CreditCardRequest(change.token, change.id)
          )
        }
        
        is PaypalChange.Loaded -> {
          // Same pattern below: Loaded is expected from Finished, Reset from Ready, Done from
          // Pending.
          if (state !is ElreVoItemFormatter.Finished) changes.f(state, change)
          changes.d(
              ElreVoItemFormatter.Ready(state.name, change.drawerState),
              CreditCardAction(change.drawerState)
          )
        }
        
        PaypalChange.Reset -> {
          if (state !is ElreVoItemFormatter.Ready) changes.f(state, change)
          changes.a(ElreVoItemFormatter.Done)
        }
        
        is PaypalChange.Done -> {
          if (state !is ElreVoItemFormatter.Pending) changes.f(state, change)
          changes.a(ElreVoItemFormatter.Finished(state.name))
        }
        
        is PaypalChange.Error ->
          changes.a(ElreVoItemFormatter.Error(change.message, state.name, state.drawerState))
      }
    }
  }
}
