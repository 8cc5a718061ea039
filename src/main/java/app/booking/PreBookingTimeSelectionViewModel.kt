package app.booking

import app.booking.actions.ConfigureTimePickerAction
import app.booking.actions.PrebookingValidator.BookingCheckResult
import app.booking.actions.ProductPrebookingValidator
import app.booking.model.BookingTime
import app.flow.Feature
import app.modules.TimeProviderClock
import app.ride.state.PreBookingConfig
import com.dormeria.R
import endpoint.EndpointKind
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.Optional
import ride.BookingStep
import text.ErrorMessage
import time.display.TimeFormatter
import time.display.TimeProvider

/**
 * The pre-booking date and time sheet: what the pre-booking step's config holds, the pickers it
 * opens, and the confirmed time, which goes into the step for the inquiry. The picked values are
 * kept in the step's config, so the sheet shows them again when it is bound anew.
 */
internal class PreBookingTimeSelectionViewModel(
    private val knot: Knot,
    private val timeFormatter: TimeFormatter,
    private val time: TimeProvider,
) : JourneyViewActions, Feature<Knot> {

    private val validator = ProductPrebookingValidator(TimeProviderClock(time))
    private val configureTimePicker = ConfigureTimePickerAction(time)

    private val steps: Observable<BookingStep.PrebookingTime> = knot.state
        .ofType<PaymentSelectionLoaded>()
        .map { it.step }
        .ofType<BookingStep.PrebookingTime>()

    private val configs: Observable<PreBookingConfig> = steps.map { it.pickerConfig() }.distinctUntilChanged()

    private val dateClicks = PublishSubject.create<Unit>()
    private val timeClicks = PublishSubject.create<Unit>()
    private val seriesClicks = PublishSubject.create<Unit>()

    private sealed class Change {
        data class Edit(val edit: (PreBookingConfig) -> PreBookingConfig) : Change()
        data object Confirm : Change()
    }

    // The sheet's composed content asks for these streams on each composition: each is one stream, so
    // asking again doesn't subscribe anew (a new subscription's first value would compose it again).
    private val dates: Observable<String> =
        configs.map { timeFormatter.format(it.time, it.zone, TimeFormatter.DateStyle.DATE_SHORT_OR_TODAY).toString() }
    private val times: Observable<String> = configs.map { timeFormatter.format(it.time, it.zone, TimeFormatter.DateStyle.TIME).toString() }
    private val series: Observable<Optional<RideSeriesContent>> = configs.map { config ->
        Optional.ofNullable(config.takeIf { it.seriesOffered }?.let { RideSeriesContent(it.seriesEnabled, it.seriesText()) })
    }

    /** The date shown. */
    override fun observeActions(): Observable<String> = dates

    /** The time of day shown. */
    override fun observeBanner(): Observable<String> = times

    /** The series row, while the product offers series. */
    override fun observeEmpty(): Observable<Optional<RideSeriesContent>> = series

    /** Whether the time is one to depart or to arrive at. */
    override fun observeState(): Observable<EndpointKind> = configs.map { it.kind }.distinctUntilChanged()

    /** Arrival times are offered only by products that match rides on the destination's time. */
    override fun observeSummary(): Observable<Boolean> =
        steps.map { it.product.rideOptions.destinationTimeBasedMatching }.distinctUntilChanged()

    /** Confirming is possible while the time is one the product takes. */
    override fun observeHeader(): Observable<Boolean> = checks().map { it == BookingCheckResult.Ok }.distinctUntilChanged()

    override fun observeTabs(): Observable<Optional<ErrorMessage>> = checks().map { Optional.ofNullable(errorMessage(it)) }

    /** The time picker's start, each time it is to be opened. */
    override fun observeMap(): Observable<LocalTime> = on(timeClicks) { LocalTime.ofInstant(it.time, it.zone) }

    /** The date picker's start, each time it is to be opened: the day shown, at its start in UTC as the picker takes days. */
    override fun observeFooter(): Observable<java.time.ZonedDateTime> =
        on(dateClicks) { it.time.atZone(it.zone).toLocalDate().atStartOfDay(ZoneOffset.UTC) }

    /** The series dates picked so far and the first and last day to pick from, as epoch milliseconds. */
    override fun observeList(): Observable<Triple<List<Long>, Long, Long>> = on(seriesClicks) { config ->
        val first = config.earliest.atZone(config.zone).toLocalDate()
        val last = config.latest?.atZone(config.zone)?.toLocalDate() ?: first.plusYears(1)
        Triple(config.seriesDates.map { it.epochMillis() }, first.epochMillis(), last.epochMillis())
    }

    // The sheet's clicks: the date row, the time row and the series dates.
    override fun hideLoading() = dateClicks.onNext(Unit)

    override fun showLoading() = timeClicks.onNext(Unit)

    override fun scrollToTop() = seriesClicks.onNext(Unit)

    /** The date picked, as the date picker gives it: the day's start in UTC. */
    override fun setDepartureTime(instant: Instant) = edit { config ->
        val date = instant.atZone(ZoneOffset.UTC).toLocalDate()
        config.copy(time = config.time.atZone(config.zone).with(date).toInstant())
    }

    /** The series switch. */
    override fun setExpanded(expanded: Boolean) = edit { it.copy(seriesEnabled = expanded) }

    /** The time of day picked. */
    override fun setProgress(current: Int, total: Int) = edit { config ->
        config.copy(time = config.time.atZone(config.zone).with(LocalTime.of(current, total)).toInstant())
    }

    override fun refreshView() = knot.input().accept(Change.Confirm)

    override fun showTabs(tabs: List<*>) = edit { config ->
        config.copy(seriesDates = tabs.map { Instant.ofEpochMilli(it as Long).atZone(ZoneOffset.UTC).toLocalDate() }.sorted())
    }

    override fun showFilter(endpointKind: EndpointKind) = edit { it.copy(kind = endpointKind) }

    override fun register(knot: Knot) {
        knot.registerPrime<Any, Any> {
            changes {
                reduce<Change> { change ->
                    val state = this as? PaymentSelectionLoaded
                    val step = state?.step as? BookingStep.PrebookingTime
                    // A click that reaches the knot after the step has moved on changes nothing.
                    if (state == null || step == null) return@reduce update(this)
                    val config = step.pickerConfig()
                    when (change) {
                        is Change.Edit -> update(state.copy(step = step.copy(config = change.edit(config))))
                        Change.Confirm -> update(state.copy(step = step.copy(
                            time = BookingStep.TimeSelection(BookingTime.TimeType(config.time, config.kind)),
                            config = config,
                            rideSeries = config.rideSeries(),
                        )))
                    }
                }
            }
        }
    }

    private fun BookingStep.PrebookingTime.pickerConfig(): PreBookingConfig =
        config ?: configureTimePicker.build(product, time?.value, rideSeries)

    /** The series the sheet holds: its further dates, while the switch is on and dates are picked. */
    private fun PreBookingConfig.rideSeries(): RideSeries? =
        seriesDates.takeIf { seriesOffered && seriesEnabled && it.isNotEmpty() }?.let(::RideSeries)

    private fun edit(edit: (PreBookingConfig) -> PreBookingConfig) = knot.input().accept(Change.Edit(edit))

    private fun <T : Any> on(clicks: Observable<Unit>, value: (PreBookingConfig) -> T): Observable<T> =
        clicks.concatMap { configs.take(1).map(value) }

    private fun checks(): Observable<BookingCheckResult> = steps.map { step ->
        val config = step.pickerConfig()
        validator.check(BookingTime.TimeType(config.time, config.kind), step.product)
    }

    private fun PreBookingConfig.seriesText(): ErrorMessage {
        if (seriesDates.isEmpty()) return ErrorMessage.fromResource(R.string.booking_series)
        val dates = seriesDates.joinToString { timeFormatter.format(it, zone, TimeFormatter.DateStyle.DAY_MONTH) }
        val first = timeFormatter.format(time, zone, TimeFormatter.DateStyle.DAY_MONTH)
        return ErrorMessage.fromResource(R.string.booking_time_series, first, dates)
    }

    private fun errorMessage(result: BookingCheckResult): ErrorMessage? = when (result) {
        BookingCheckResult.Ok -> null
        BookingCheckResult.BookingFailure.AdHocNotPossible -> ErrorMessage.fromResource(R.string.ad_hoc_not_possible)
        BookingCheckResult.BookingFailure.PrebookingNotPossible -> ErrorMessage.fromResource(R.string.prebooking_not_possible)
        BookingCheckResult.BookingFailure.InPast -> ErrorMessage.fromResource(R.string.time_in_past)
        BookingCheckResult.BookingFailure.TooEarly -> ErrorMessage.fromResource(R.string.time_too_early)
        BookingCheckResult.BookingFailure.TooLate -> ErrorMessage.fromResource(R.string.time_too_late)
    }
}

/** The start of the day in UTC, as the date pickers take and give days. */
private fun LocalDate.epochMillis(): Long = atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
