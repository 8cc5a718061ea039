/*
 * Registers handlers for the credit card Attach and Detach changes on a composite knot; each
 * handler branches on whether the current drawer state is Loaded.
 */
package app.state

import de.halfbit.knot3.Effect
import de.halfbit.knot3.CompositeKnot
import app.flow.Feature
import creditcard.CreditCardAction
import creditcard.CreditCardChange
import creditcard.DrawerViewState
import creditcard.LoadParams
import Bf.a
import Bf.b
import Bf.c
import Bf.j

class ReducerInstaller : Feature<CompositeKnot<*>> {
    override fun register(knot: CompositeKnot<*>) {
        knot.j {
            b {
                // Changes arriving outside the Loaded state keep the state as it is.
                c(CreditCardChange.Attach::class) { _ ->
                    if (this is DrawerViewState.Loaded) {
                        // Attach while Loaded builds a fresh Loading state for a.
                        a(DrawerViewState.Loading())
                    } else {
                        // The null second argument pairs the unchanged state with no action.
                        Effect.WithAction(this, null)
                    }
                }
                c(CreditCardChange.Detach::class) { _ ->
                    if (this is DrawerViewState.Loaded) {
                        // Detach while Loaded passes the current state along with a Load action
                        // that uses the default load parameters.
                        b(this, CreditCardAction.Load(LoadParams.Default))
                    } else {
                        Effect.WithAction(this, null)
                    }
                }
            }
        }
    }
}
