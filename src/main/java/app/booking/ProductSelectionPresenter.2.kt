/*
 * Connects a product picker to a ride state machine held in a knot. Public calls push change
 * objects into the knot, and observers read its state back, mostly from the ProductSelection
 * booking step. register installs the machinery: event sources turn the outcome of showing the
 * picker, and each newly stored product choice, into changes; reducers turn those changes into new
 * ride states; actions carry out side effects. Those side effects store the chosen id, update the
 * button flag in selectionState, and send selection events.
 */
package app.booking

import app.dialog.DialogEventQueue
import app.flow.Feature
import app.flow.observeFlow
import app.map.MapCamera
import app.mapping.cameraFor
import app.mapping.mapValue
import app.mapping.toBoundingBox
import app.mapping.toCoordinate
import result.Result as Outcome
import app.products.ShouldShowProductSelectionButtonAction
import app.products.UpdateSelectedProductAction
import app.productselection.GetSelectedProductAction
import app.productselection.ProductSelectionEventSender
import app.productselection.ShowProductSelectionAction
import app.ride.BookingOptions
import app.ride.BookingStep
import app.ride.RideRequest
import ride.RideState
import app.ride.boundingBox
import app.ride.toProduct
import app.ride.toWaypoint
import de.halfbit.knot3.CompositeKnot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.rxCompletable

/**
 * productId is passed only to the picker call in register, and may be null.
 */
class ProductSelectionPresenter(
  private val productId: String?,
  private val knot: CompositeKnot<RideState>,
  private val getSelectedProductAction: GetSelectedProductAction,
  private val shouldShowProductSelectionButtonAction: ShouldShowProductSelectionButtonAction,
  private val updateSelectedProductAction: UpdateSelectedProductAction,
  private val showProductSelectionAction: ShowProductSelectionAction,
  private val productSelectionEventSender: ProductSelectionEventSender,
  private val snackbarEventQueue: DialogEventQueue
) : RetryActions, Feature<CompositeKnot<RideState>> {

  /**
   * Starts false and is written only by the BookingStepChanged action, so the button stays hidden
   * until the first step change is handled.
   */
  private val selectionState = MutableStateFlow(false)
  private val selection: Flow<Boolean> = selectionState

  /**
   * The reducer changes the selection only while booking at the ProductSelection step, and in
   * non-Planning, non-Booking states it hands the id to pickLoaded.
   */
  override fun setQuery(productId: String) {
    this.knot.change.accept(ProductSelectionChange(productId))
  }

  /**
   * The ProductsChange reducer only queues UpdateSelectedProduct, which stores the id; the ride
   * state itself does not change.
   */
  override fun setFilter(productId: String) {
    this.knot.change.accept(ProductsChange(productId))
  }

  /**
   * A null id is dropped, so nothing is stored and the stored selection keeps its old value.
   */
  private suspend fun updateSelectedProduct(productId: String?) {
    if (productId != null) {
      updateSelectedProductAction.update(productId)
    }
  }

  /**
   * Same change as refresh: the reducer answers with closeProductSelection.
   */
  override fun clear() {
    knot.change.accept(ProductReduceEvent)
  }

  /**
   * Emits while booking at the ProductSelection step, or while a loaded booking is back at its
   * product. Other states are skipped rather than turned into an empty list.
   */
  override fun observeProducts() = merge(
    knot.state.asFlow()
      .filterIsInstance<RideState.Booking>()
      .map { it.step }
      .filterIsInstance<BookingStep.ProductSelection>()
      .map { it.products },
    knot.loadedProductChoices(showProductSelectionAction))

  /**
   * Emits null while the ProductSelection step has no selected id.
   */
  override fun observeSelectedProductId() = merge(
    knot.state.asFlow()
      .filterIsInstance<RideState.Booking>()
      .map { it.step }
      .filterIsInstance<BookingStep.ProductSelection>()
      .map { it.selectedProductId },
    knot.loadedProductSelection())

  override fun observeProductSelectionButton(): Flow<Boolean> {
    return selection
  }

  /**
   * Emits true or false only for Booking states; while planning nothing is emitted, so collectors
   * keep the last value.
   */
  override fun observeProductSelectionVisible() =
    knot.state.asFlow()
      .filterIsInstance<RideState.Booking>()
      .map { it.step }
      .map { it is BookingStep.ProductSelection }

  override fun refresh() {
    knot.change.accept(ProductReduceEvent)
  }

  override fun register(knot: CompositeKnot<RideState>) {
    knot.registerPrime<Any, Any> {
      events {
        observeFlow {
          // A Selected result becomes ProductsChange, so the id is stored. A Choices result
          // becomes ProductsLoadedChange, with the single selected product given as both the
          // selected and the preselected entry.
          showProductSelectionAction.show(productId).map { outcome ->
            val changeOutcome = when (outcome) {
              is Outcome.Failure -> outcome
              is Outcome.Success -> Outcome.Success(
                when (val result = outcome.value) {
                  is ShowProductSelectionAction.Result.Selected -> ProductsChange(result.productId)
                  is ShowProductSelectionAction.Result.Choices -> ProductsLoadedChange(
                    result.products.map { it.toProduct() },
                    result.selectedProduct?.toProduct(),
                    result.selectedProduct?.toProduct()
                  )
                }
              )
            }
            // A failure is reported to the user and replaced by an empty product list
            when (changeOutcome) {
              is Outcome.Failure -> {
                // The error's dialog event is queued first, then the empty list opens the
                // ProductSelection step with no products.
                snackbarEventQueue.accept(changeOutcome.error.dialogEvent)
                ProductsLoadedChange(emptyList(), null, null)
              }
              is Outcome.Success -> changeOutcome.value
            }
          }
        }
        // Each newly stored choice is followed to its product, which opens the booking and then loads it.
        observeFlow {
          // Null choices are skipped and repeated ids do not run the lookup again. flatMapLatest
          // cancels a running lookup when a new id arrives. Failed lookups emit nothing.
          getSelectedProductAction.selectedProduct.filterNotNull().distinctUntilChanged()
            .flatMapLatest { getSelectedProductAction.execute() }
            .mapNotNull { (it as? Outcome.Success)?.value }
            .transform { emit(ProductChange(it.toProduct())); emit(ProductLoaded(it)) }
        }
        // Emits once when the events start, so the reducer sends the current step to
        // BookingStepChanged and the button flag gets its first value.
        observeFlow { flowOf(ProductsErrorChange) }
      }
      changes {
        reduce<ProductsChange> { change ->
          this + UpdateSelectedProduct(change.productId)
        }

        reduce<ProductsErrorChange> {
          // Outside Booking, the action receives a null step.
          this + BookingStepChanged((this as? RideState.Booking)?.step)
        }

        reduce<ProductsLoadedChange> { change ->
          val bounds = change.products.boundingBox()
          // With no bounding box from the products, the current camera is kept.
          val productsCamera = if (bounds != null) MapCamera.Bounds(bounds) else camera
          // From Planning, booking starts with no previous step. From Booking, the current step is
          // passed in as the one the picker came from. Any other state is left unchanged.
          when (this) {
            is RideState.Planning -> RideState.Booking(
              context,
              config,
              BookingStep.ProductSelection(
                change.products,
                change.selectedProduct?.id,
                change.preselectedProduct?.id,
                null,
                productsCamera
              ),
              BookingOptions(),
              time,
            ).only
            is RideState.Booking -> copy(
              step = BookingStep.ProductSelection(
                change.products,
                change.selectedProduct?.id,
                change.preselectedProduct?.id,
                step,
                productsCamera
              )
            ).only
            else -> only
          }
        }

        reduce<ProductChange> { change ->
          val product = change.product
          // Both cameras may be null; the Planning branch falls back through them in order.
          val productCamera = change.product.h()?.let { MapCamera.Bounds(it.toBoundingBox()) }
          val areaCamera = product.f()?.let { MapCamera.Bounds(it.toBoundingBox()) }
          when (this) {
            is RideState.Planning -> {
              // Prefer the route's camera, then the product's bounds, then the current camera
              val stepCamera = origin?.let { cameraFor(it.value, destination?.value, userLocation) }
                ?: productCamera
                ?: areaCamera
                ?: this.camera
              val originWaypoint = origin?.mapValue { it.toCoordinate().toWaypoint() }
              val destinationWaypoint = destination?.mapValue { it.toCoordinate().toWaypoint() }
              // With both pickup and dropoff known, booking goes straight to a pending offer;
              // otherwise it starts at the Route step using the planned waypoints.
              val step = if (pickup != null && dropoff != null) {
                BookingStep.Offer.Pending(null, stepCamera, RideRequest(pickup, dropoff, product.l().a()), product)
              } else {
                BookingStep.Route(routeOptions, originWaypoint, destinationWaypoint, null, stepCamera, null, product)
              }
              RideState.Booking(context, config, step, BookingOptions(), time).only
            }
            is RideState.Booking -> {
              // An active booking restarts at Route with its options cleared, framed on the area
              // bounds when present, else the current camera.
              val booking = copy(
                step = BookingStep.Route(null, null, null, null, areaCamera ?: camera, null, product),
                options = BookingOptions()
              )
              // Emitting the step change lets the button flag and the selection event follow the
              // new Route step.
              booking.only + BookingStepChanged(booking.step)
            }
            else -> only
          }
        }

        // Runs after ProductChange for the same product, because the event source emits the two in
        // that order.
        reduce<ProductLoaded> { change -> load(change.product).only }

        reduce<ProductReduceEvent> { closeProductSelection().only }

        reduce<ProductSelectionChange> { change ->
          when (this) {
            is RideState.Planning -> only
            is RideState.Booking -> {
              val currentStep = step
              if (currentStep is BookingStep.ProductSelection) {
                // An id missing from the list clears the selection to null instead of keeping the
                // old one.
                val product = currentStep.products.firstOrNull { it.id == change.productId }
                copy(step = currentStep.copy(selectedProductId = product?.id)).only
              } else {
                only
              }
            }
            else -> pickLoaded(change.productId).only
          }
        }
      }
      actions {
        perform<UpdateSelectedProduct> {
          // Each action runs to completion and produces no further changes, so the completable is
          // turned into an empty observable.
          flatMapCompletable { action ->
            rxCompletable { updateSelectedProduct(action.productId) }
          }.toObservable<Any>()
        }

        perform<BookingStepChanged> {
          flatMapCompletable { action ->
            rxCompletable {
              // The flag is set before the event is sent. send then waits for the first value of
              // the stored selection, which may be null.
              selectionState.value = shouldShowProductSelectionButtonAction.shouldShowButton(action.step)
              productSelectionEventSender.send(action.step, getSelectedProductAction.selectedProduct.first())
            }
          }.toObservable<Any>()
        }
      }
    }
  }
}
