/*
 * Turns product requests into deduplicated product emissions and routes each change type to its
 * reducer in a booking flow. Requests switch to the latest selection stream from the fetcher;
 * ProductReduceEvent either sets a booking step or schedules ProductsRefreshAction. The bound
 * effects then refresh through the event sender or push button visibility into the selection sink.
 */
package app.booking

import app.booking.actions.Fetcher
import app.booking.state.BookingStep
import ride.RideState
import app.booking.state.Selection
import app.flow.FlowDsl.ActionsBuilder
import app.flow.FlowDsl.ChangesBuilder.ChangesScope
import app.flow.FlowSink
import com.dormeria.lib.api.models.ApiProduct
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

@AppScope
@Suppress("FunctionName")
@ContributesAssistedFactory(AppScope::class, ProductSelectionPresenterFactory::class)
public class ProductSelectionPresenter @AssistedInject constructor(
  @Assisted(ignore = true)
  override val scope: Scope,
  @SelectionState private val selectionState: FlowSink<@JvmSuppressWildcards ProductSelectionButtonState>,
  @PaymentPayload private val selectedProductAction: Fetcher<@JvmSuppressWildcards Selection<ApiProduct>>,
  private val shouldShowButtonAction: ToggleShouldShowButtonAction,
  private val productSelectionEventSender: ProductSelectionEventSender,
) : BookingPresentationModel() {

  private val selectProductAction = action(ProductRequestAction::class) { events ->
    events.flatMapLatest {
      // Selection is requested and awaited before the fetcher flow is collected, so the values
      // read next reflect this product.
      selectProductSuspend(it.productId)
      // Payloads the extractor maps to null are dropped rather than emitted.
      selectedProductAction.flow.mapNotNull(PayloadExtractor::extract)
    }.distinctUntilChanged(ProductEquality::areSame)
      .map(::ProductEmission)
  }

  public override fun ChangesScope.registerChanges() {
    registerChangeReducer(
      ProductsChange::class,
      SelectionChangeReducer(this),
    )
    registerChangeReducer(
      ProductsErrorChange::class,
      SelectionDiscardReducer(this),
    )
    registerChangeReducer(
      ProductsLoadingChange::class,
      ProductsLoadedReducer(this),
    )
    registerChangeReducer(
      ProductEmission::class,
      ProductChangeReducer(this),
    )
    registerChangeReducer(
      ProductSelectionChange::class,
      ProductRemovalReducer(this),
    )
    // A product payload is turned into its booking step; anything else triggers a refresh.
    registerChangeReducer<ProductReduceEvent> { state, _ ->
      when (state) {
        is RideState.PaymentSelectionLoaded -> {
          val payload = state.payload
          if (payload is BookingStep.ProductItemPayload) {
            // When the mapper returns no step, the outer elvis returns the state unchanged.
            ProductPayloadMapper.toStep(payload)?.let { step ->
              state.copy(step = step).stateOnly()
                ?: state.stateOnly()
            } ?: state.stateOnly()
          } else {
            // Non-product payloads leave state untouched and only queue the refresh effect.
            state.andRun(ProductsRefreshAction)
          }
        }

        is RideState.OtherChangeEvent -> state.andRun(ProductsRefreshAction)
      }
    }
  }

  public override fun ActionsBuilder.registerActions() {
    bindAction(selectProductAction)
    bindEffect(ProductsRefreshAction.bind()) {
      productSelectionEventSender.refresh()
    }
    bindEffect(ToggleProductSelectionButtonVisibility.bind()) { action ->
      selectionState.send(
        shouldShowButtonAction(action.step),
      )
    }
  }
}
