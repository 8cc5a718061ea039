/*
 * Connects product redemption to a knot over RideUpdate. A TicketChange on a loaded state yields a
 * ProductRequestAction for its product id. performUpstream, registered in attach through a
 * Performer, calls ticketingObserver.redeem for each such action and maps the response statuses to
 * TicketIssuedEvent or ProductStateEvent, which TicketingReducers pair with a voucher message.
 * ScreenEmpty passes through every reducer unchanged.
 */
package app.follow

import de.halfbit.knot3.Performer
import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Observable
import app.flow.Feature
import com.dormeria.lib.api.models.ApiTicketingVoucherResponse
import app.ride.RideUpdate
import ride.ShowMessageAction
import strings.StringIds
import text.ErrorMessage
import ticketing.TicketingObserver
import Bf.a
import Bf.b
import Bf.c
import Bf.d
import Bf.j
import de.halfbit.knot3.PrimeBuilder
import pg.a
import pg.b

/**
 * Redeems products through the [TicketingObserver] and reduces the resulting ticketing changes.
 */
class TicketingObserverFeature(
    private val ticketingObserver: TicketingObserver,
) : Feature<CompositeKnot<RideUpdate>> {
    /**
     * Reducers for the ticketing changes. Only a [RideUpdate.LoadedState] is changed by them.
     */
    object TicketingReducers : (PrimeBuilder.ChangesBuilder<RideUpdate, Any, Any>) -> Unit {
        override fun invoke(scope: PrimeBuilder.ChangesBuilder<RideUpdate, Any, Any>) {
              // Sets vouchersRefreshed on a loaded state and, unlike the three reducers below,
              // pairs no action with it.
              scope.c(ProductsRefreshAction::class) { state, _ ->
                  when (state) {
                      is RideUpdate.LoadedState -> scope.a(state.copy(vouchersRefreshed = true))
                      is RideUpdate.ScreenEmpty -> scope.a(state)
                  }
              }
              // The resulting ProductRequestAction is what the Performer from attach turns into a
              // redeem call.
              scope.c(TicketChange::class) { state, action ->
                  when (state) {
                      is RideUpdate.LoadedState -> scope.b(state, ProductRequestAction(action.productId()))
                      is RideUpdate.ScreenEmpty -> scope.a(state)
                  }
              }
              // Follows an ISSUED or REDEEMED response; the state is kept and a voucherIssued
              // message goes with it.
              scope.c(TicketIssuedEvent::class) { state, _ ->
                  when (state) {
                      is RideUpdate.LoadedState ->
                          scope.b(state, ShowMessageAction(ErrorMessage.fromResource(StringIds.voucherIssued)))
                      is RideUpdate.ScreenEmpty -> scope.a(state)
                  }
              }
              // Follows a CANCELLED response, hence voucherCancelled.
              scope.c(ProductStateEvent::class) { state, _ ->
                  when (state) {
                      is RideUpdate.LoadedState ->
                          scope.b(state, ShowMessageAction(ErrorMessage.fromResource(StringIds.voucherCancelled)))
                      is RideUpdate.ScreenEmpty -> scope.a(state)
                  }
              }
        }
      }

    /**
     * Registers the reducers and lets a [ProductRequestAction] redeem its product through the
     * [TicketingObserver].
     */
    override fun attach(knot: CompositeKnot<RideUpdate>) {
        // Each builder scope's this is named so the nested lambdas stay apart: reducers go to
        // changesBuilder, the Performer to spawnsBuilder.
        knot.j { val changesBuilder = this
            changesBuilder.b(TicketingReducers)
            changesBuilder.a { val spawnsBuilder = this
                spawnsBuilder.a(
                    Performer(ProductRequestAction::class.java, ::performUpstream)
                )
            }
        }
    }

    /**
     * Passes perform through ug.f_2.b for performRedeem, then hands the redeemed changes and
     * mg.a0_2.d() to ug.f_2.d to get the Observable.
     */
    private fun performUpstream(perform: Observable<ProductRequestAction>): Observable<Any> =
        ug.f_2.d(ug.f_2.b(perform).performRedeem(), mg.a0_2.d())

    /**
     * One ticketingObserver.redeem call is made per ProductRequestAction; only the changes derived
     * from its responses are emitted.
     */
    private fun pg.g_2<ProductRequestAction>.performRedeem(): pg.g_2<Any> {
        // Inside the block, "this" is the collector that receives the observer's responses.
        val responses = pg.i_2.V(this) { productRequestAction ->
            pg.i_2.w(this, ticketingObserver.redeem(productRequestAction.productId()))
        }
        // Maps each response status to its change and skips the statuses without one.
        return object : pg.g_2<Any> {
            override suspend fun collect(collector: pg.h_2<Any>) {
                responses.a(object : pg.h_2<ApiTicketingVoucherResponse> {
                    override suspend fun emit(value: ApiTicketingVoucherResponse) {
                        // As an expression, the when must list every Status constant, so a new
                        // constant needs a branch here.
                        val change = when (value.status) {
                            ApiTicketingVoucherResponse.Status.CANCELLED ->
                                ProductStateEvent

                            ApiTicketingVoucherResponse.Status.UNSUPPORTED,
                            ApiTicketingVoucherResponse.Status.INITIATED ->
                                null

                            ApiTicketingVoucherResponse.Status.ISSUED,
                            ApiTicketingVoucherResponse.Status.REDEEMED ->
                                TicketIssuedEvent
                        }
                        // Nulls are dropped: an INITIATED response emits nothing, while a REDEEMED
                        // one reaches the collector as TicketIssuedEvent.
                        if (change != null) {
                            collector.b(change)
                        }
                    }
                })
            }
        }
    }
}
