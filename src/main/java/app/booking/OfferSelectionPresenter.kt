/*
 * Turns the shared ride state held by the knot into observables for an offer list screen, and
 * turns the screen's clicks into state changes. Each observable maps knot.state through
 * SolutionMapper, either to the current booking step state or to its active step, and drops
 * repeated values with distinctUntilChanged. The two click handlers push OfferSelectionAction
 * values into knot.change. The reducers installed by registerReducers handle those actions by
 * replacing the step inside a PaymentSelectionLoaded state, and they leave every other state
 * unchanged.
 */
package app.booking

import formatting.AddressFormatter
import app.bootstrap.FormatMoneyAction
import app.di4.Counts
import app.di4.StringResIds
import app.flow.Feature
import app.ride.home.CancelRideRequest
import app.ride.home.CancelSearch
import app.belvaren.flatMapSingleNullable
import knot.Knot
import knot.ReduceResult
import location.HopTimes
import reactive.Observable
import resources.StringResources
import ride.BookingStep
import ride.RideProductCopier
import ride.RideStage
import ride.RideState
import ride.SolutionModel
import text.ErrorMessage
import time.display.TimeFormatter
import ui.Indicator

class OfferSelectionPresenter(
    private val knot: Knot,
    private val addressFormatter: AddressFormatter,
    private val formatMoneyAction: FormatMoneyAction,
    private val timeFormatter: TimeFormatter,
) : OfferSelectionActions, Feature<Knot> {

    /**
     * True when there is no step state, or when the step is Cancelling or Loading. An ActiveStep
     * is enabled only while its offers stage is Searching, so any settled stage disables it.
     */
    private val submitEnabled: Observable<Boolean> =
        knot.state.map {
            // This when has no else branch. A new StepState subtype therefore has to be handled
            // here and in the title, icon and cancel mappings below.
            when (val stepState = SolutionMapper.findStepState(it)) {
                null, is BookingStep.StepState.Cancelling, is BookingStep.StepState.Loading -> true
                is BookingStep.StepState.ActiveStep -> stepState.offers.stage == RideStage.Processing.Searching
            }
        }.distinctUntilChanged()

    /**
     * Loading and an ActiveStep that is still Searching share the loading title. Cancelling has
     * its own title, and every other case gives an empty message.
     */
    private val title: Observable<ErrorMessage> =
        knot.state.map {
            when (val stepState = SolutionMapper.findStepState(it)) {
                null -> ErrorMessage.EMPTY
                is BookingStep.StepState.Loading -> ErrorMessage.CREATOR.fromResource(StringResources.title_loading)
                is BookingStep.StepState.Cancelling -> ErrorMessage.CREATOR.fromResource(StringResources.title_cancelling)
                is BookingStep.StepState.ActiveStep -> when (stepState.offers.stage) {
                    RideStage.Processing.Searching -> ErrorMessage.CREATOR.fromNullableResource(StringResources.title_loading)
                    else -> ErrorMessage.EMPTY
                }
            }
        }.distinctUntilChanged()

    /**
     * The lambda gives LOADING only for a Loading step or a Searching ActiveStep. No step,
     * Cancelling and any other stage all yield null.
     */
    private val icon: Observable<Indicator> = flatMapSingleNullable(knot.state) {
        when (val stepState = SolutionMapper.findStepState(it)) {
            null -> null
            is BookingStep.StepState.Loading -> Indicator.LOADING
            is BookingStep.StepState.Cancelling -> null
            is BookingStep.StepState.ActiveStep -> when (stepState.offers.stage) {
                RideStage.Processing.Searching -> Indicator.LOADING
                else -> null
            }
        }
    }.distinctUntilChanged()

    /**
     * Cancel is shown while the step is Loading or Searching. It is hidden once the step is
     * Cancelling and when there is no step.
     */
    private val cancelVisible: Observable<Boolean> =
        knot.state.map {
            when (val stepState = SolutionMapper.findStepState(it)) {
                null -> false
                is BookingStep.StepState.Loading -> true
                is BookingStep.StepState.Cancelling -> false
                is BookingStep.StepState.ActiveStep -> stepState.offers.stage == RideStage.Processing.Searching
            }
        }.distinctUntilChanged()

    /**
     * True only if an active step has a solutions list and none of its solutions has a Drt hop. A
     * missing step or list gives false.
     */
    private val hasOffers: Observable<Boolean> =
        knot.state.map { SolutionMapper.findActiveStep(it)?.offers?.solutions?.let { SolutionMapper.anyHasDrtHop(it).not() } ?: false }.distinctUntilChanged()

    /**
     * Uses the same Drt hop test as hasOffers, so the empty-state text appears exactly when
     * hasOffers is true. A Restricted stage gets its own wording.
     */
    private val emptyState: Observable<ErrorMessage> =
        knot.state.map {
            val activeStep = SolutionMapper.findActiveStep(it)
            val options = activeStep?.offers?.solutions
            when {
                activeStep == null || options == null -> ErrorMessage.EMPTY
                SolutionMapper.anyHasDrtHop(options) -> ErrorMessage.EMPTY
                else -> when (activeStep.offers.stage) {
                    is RideStage.Settled.Restricted -> ErrorMessage.CREATOR.fromNullableResource(StringResIds.offers_empty_restricted)
                    else -> ErrorMessage.CREATOR.fromNullableResource(StringResIds.offers_empty)
                }
            }
        }.distinctUntilChanged()

    /**
     * Inside the inner lambda, `it` is still the outer state because each solution is named sol.
     * The currency is read from the state's payment selection only when a solutions list exists.
     */
    private val offers: Observable<List<SolutionModel>> =
        knot.state.map {
            when (val solutions = SolutionMapper.findActiveStep(it)?.offers?.solutions) {
                null -> emptyList()
                else -> solutions.map { sol ->
                    SolutionMapper.mapSolution(
                        sol, formatMoneyAction, timeFormatter,
                        ((it as RideState.PaymentSelectionLoaded).paymentSelection.currency)
                    )
                }
            }
        }.distinctUntilChanged()

    /**
     * False when there is no active step or no list. It is true only for a list that is present
     * but empty, so a missing list and an empty list are told apart.
     */
    private val isListEmpty: Observable<Boolean> =
        knot.state.map {
            SolutionMapper.findActiveStep(it)?.offers?.solutions?.isEmpty() ?: false
        }.distinctUntilChanged()

    /**
     * For example, 3 solutions give fromPlural(offers_count, 3, 3), which passes the count both as
     * the plural quantity and as the format argument. Zero uses the separate offers_none text.
     */
    private val countLabel: Observable<ErrorMessage> =
        knot.state.map {
            when (val numberOfSolutions = SolutionMapper.findActiveStep(it)?.offers?.solutions?.size) {
                null -> ErrorMessage.EMPTY
                0 -> ErrorMessage.CREATOR.fromNullableResource(StringResIds.offers_none)
                else -> ErrorMessage.CREATOR.fromPlural(Counts.offers_count, numberOfSolutions, numberOfSolutions)
            }
        }.distinctUntilChanged()

    /**
     * Origin and destination are each converted with a null second argument to HopTimes.toAddress,
     * then formatted. With no route the summary is empty.
     */
    private val summary: Observable<ErrorMessage> =
        knot.state.map {
            SolutionMapper.findActiveStep(it)?.route?.let { route ->
                val fromAddressString = addressFormatter.format(HopTimes.toAddress(route.origin, null))
                val toAddressString = addressFormatter.format(HopTimes.toAddress(route.destination, null))

                ErrorMessage.CREATOR.fromFormat(
                    StringResIds.offer_route_summary,
                    fromAddressString,
                    toAddressString
                )
            } ?: ErrorMessage.EMPTY
        }.distinctUntilChanged()

    /**
     * Every observe method returns the field built once at construction, so all callers share the
     * same derived stream.
     */
    override fun observeSubmitEnabled(): Observable<Boolean> {
        return submitEnabled
    }

    override fun observeTitle(): Observable<ErrorMessage> {
        return title
    }

    override fun observeCancelVisible(): Observable<Boolean> {
        return cancelVisible
    }

    /**
     * Handled by the CancelClicked reducer registered in registerReducers.
     */
    override fun onCancelClicked() {
        knot.change.accept(OfferSelectionAction.CancelClicked)
    }

    override fun observeEmptyState(): Observable<ErrorMessage> {
        return emptyState
    }

    /**
     * The id is passed through unchecked; the ShowSelectedOffer reducer copies it into the new
     * step.
     */
    override fun onOfferSelected(solutionId: String) {
        knot.change.accept(OfferSelectionAction.ShowSelectedOffer(solutionId))
    }

    override fun observeCountLabel(): Observable<ErrorMessage> {
        return countLabel
    }

    override fun observeIcon(): Observable<Indicator> {
        return icon
    }

    override fun observeSummary(): Observable<ErrorMessage> {
        return summary
    }

    override fun observeListEmpty(): Observable<Boolean> {
        return isListEmpty
    }

    override fun observeOffers(): Observable<List<SolutionModel>> {
        return offers
    }

    override fun observeHasOffers(): Observable<Boolean> {
        return hasOffers
    }

    /**
     * Reducers are registered on the knot passed in, not on the constructor field.
     */
    override fun registerReducers(knot: Knot) {
        knot.registerPrime {
            changes {
                // Moves the current step to the selected offer
                reduce(OfferSelectionAction.ShowSelectedOffer::class) { change ->
                    val state = this
                    // Only a PaymentSelectionLoaded whose step is a StepState changes. Any other
                    // state returns KnotUnchanged with a null action.
                    when (state) {
                        is RideState.PaymentSelectionLoaded -> {
                            val stepState = state.step
                            when (stepState) {
                                is BookingStep.StepState -> {
                                    // The new OfferSelected step keeps the route, correlation id
                                    // and context. Its product is built from the old request, the
                                    // chosen solution id and the selected payment method id.
                                    // Unlike the cancel reducer, no action is emitted with the new
                                    // state.
                                    only(
                                        state.copy(
                                            step = BookingStep.BookingStepLoaded.OfferSelected(
                                                stepState.route,
                                                stepState.correlationId,
                                                RideProductCopier(
                                                    stepState.request,
                                                    change.solutionId,
                                                    state.paymentSelection.selectedMethod.id
                                                ),
                                                stepState.context
                                            )
                                        )
                                    )
                                }
                                else -> ReduceResult.KnotUnchanged(state, null)
                            }
                        }
                        else -> ReduceResult.KnotUnchanged(state, null)
                    }
                }

                // Switches to the cancelling step and emits the matching cancel request
                reduce(OfferSelectionAction.CancelClicked::class) {
                    val state = this
                    when (state) {
                        is RideState.PaymentSelectionLoaded -> {
                            when (val stepState = state.step) {
                                is BookingStep.StepState -> {
                                    // An ActiveStep cancels the specific ride using its search id,
                                    // product id and ride version. Loading or already Cancelling
                                    // steps fall back to CancelSearch, so a repeated click while
                                    // Cancelling emits CancelSearch again.
                                    val cancelRequest = when (stepState) {
                                        is BookingStep.StepState.ActiveStep -> CancelRideRequest(
                                            stepState.offers.searchId,
                                            stepState.product.id,
                                            stepState.offers.rideVersion
                                        )
                                        else -> CancelSearch
                                    }

                                    // The Cancelling step keeps the route, correlation id, request
                                    // and context but drops the offers. The cancel request is
                                    // emitted together with the new state.
                                    withAction(
                                        state.copy(
                                            step = BookingStep.StepState.Cancelling(
                                                stepState.route,
                                                stepState.correlationId,
                                                stepState.request,
                                                stepState.context
                                            )
                                        ),
                                        cancelRequest
                                    )
                                }
                                else -> ReduceResult.KnotUnchanged(state, null)
                            }
                        }
                        else -> ReduceResult.KnotUnchanged(state, null)
                    }
                }
            }
        }
    }

    /**
     * Each subtype matches one reducer above; a new subtype needs its own reduce block to have any
     * effect.
     */
    sealed class OfferSelectionAction {
        data object CancelClicked : OfferSelectionAction()

        data class ShowSelectedOffer(val solutionId: String) : OfferSelectionAction()
    }
}
