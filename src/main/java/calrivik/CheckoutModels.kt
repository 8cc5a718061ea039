package calrivik

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import money.Money
import text.TextResource
import java.time.Instant
import java.time.ZoneId
import java.util.Collections

/** The ticket shop's view model as its screen drives it. */
abstract class MarketingService : ViewModel() {
    /** The voucher id of a purchase, or null when the screen is to close without one. */
    abstract fun observeRefresh(): Flow<String?>

    abstract fun onResume()

    abstract fun purchaseTickets(ticketingProductSlug: String, hostFragment: Fragment)

    abstract fun applyOptionDate(slug: String, zonedEpochTime: Long, type: TicketingOption.OptionType)

    abstract fun applyOptionValue(slug: String, value: Any, type: TicketingOption.OptionType)

    abstract fun selectTicketingProduct(ticketingProductSlug: String)

    abstract fun applyOptionTime(slug: String, hour: Int, minute: Int, type: TicketingOption.OptionType)

    abstract fun stateFlow(): StateFlow<CheckoutState>

    abstract fun messages(): Flow<TextResource>

    // The screen's names for the same calls. Back clears a chosen product, or else closes the shop.
    fun onBackClicked() = onResume()

    fun onTicketingProductClicked(ticketingProductSlug: String) = selectTicketingProduct(ticketingProductSlug)

    fun onBuyNowClicked(ticketingProductSlug: String, hostFragment: Fragment) = purchaseTickets(ticketingProductSlug, hostFragment)

    fun onDateChanged(slug: String, zonedEpochTime: Long, type: TicketingOption.OptionType) = applyOptionDate(slug, zonedEpochTime, type)

    fun onOptionChanged(slug: String, value: Any, type: TicketingOption.OptionType) = applyOptionValue(slug, value, type)

    fun onTimeChanged(slug: String, hour: Int, minute: Int, type: TicketingOption.OptionType) = applyOptionTime(slug, hour, minute, type)
}

/** The checkout state the screen draws. */
val MarketingService.state: StateFlow<CheckoutState> get() = stateFlow()

/** Each value ends the screen: the voucher id of a purchase, or null. */
val MarketingService.messageFlow: Flow<String?> get() = observeRefresh()

/** An option of a ticketing product the user fills in before buying; [slug] names it in the purchase. */
sealed class TicketingOption {
    abstract val slug: String
    abstract val label: String?
    abstract val zoneId: ZoneId

    /** The value sent with the purchase; null while the option is unset. */
    abstract val optionValue: Any?

    enum class OptionType { PURCHASE, REDEMPTION }

    fun timeZone(): ZoneId = zoneId

    /** Takes a value the user entered; a value of another kind leaves the option as it is. */
    open fun applyValue(value: Any): TicketingOption = this

    /** Takes a picked day, shown as [formattedDate]; only date options have one. */
    open fun updateDate(instant: Instant, formattedDate: String): TicketingOption = this

    data class StringOption(
        override val slug: String,
        override val label: String?,
        override val zoneId: ZoneId,
        val value: String? = null,
    ) : TicketingOption() {
        override val optionValue: Any? get() = value
        override fun applyValue(value: Any) = (value as? String)?.let { copy(value = it) } ?: this
    }

    data class BooleanOption(
        override val slug: String,
        override val label: String?,
        override val zoneId: ZoneId,
        val value: Boolean? = null,
    ) : TicketingOption() {
        override val optionValue: Any? get() = value
        override fun applyValue(value: Any) = (value as? Boolean)?.let { copy(value = it) } ?: this
    }

    data class IntegerOption(
        override val slug: String,
        override val label: String?,
        override val zoneId: ZoneId,
        val value: Int? = null,
    ) : TicketingOption() {
        override val optionValue: Any? get() = value
        override fun applyValue(value: Any) = (value as? Int)?.let { copy(value = it) } ?: this
    }

    data class NumberOption(
        override val slug: String,
        override val label: String?,
        override val zoneId: ZoneId,
        val value: Float? = null,
    ) : TicketingOption() {
        override val optionValue: Any? get() = value
        override fun applyValue(value: Any) = (value as? Number)?.let { copy(value = it.toFloat()) } ?: this
    }

    data class DateOption(
        override val slug: String,
        override val label: String?,
        override val zoneId: ZoneId,
        val constraint: Constraint = Constraint.NONE,
        val instant: Instant? = null,
        val formattedDate: String? = null,
    ) : TicketingOption() {
        /** Which days the picker offers: any, only coming ones, or a birthday. */
        enum class Constraint { NONE, FUTURE, BIRTHDAY }

        override val optionValue: Any? get() = instant?.atZone(zoneId)?.toLocalDate()?.toString()
        override fun updateDate(instant: Instant, formattedDate: String) = copy(instant = instant, formattedDate = formattedDate)
    }

    /** A choice of one of [items]; the item's [DropdownItem.value] is sent. */
    data class DropdownOption(
        override val slug: String,
        override val label: String?,
        override val zoneId: ZoneId,
        val items: List<DropdownItem>,
        val selected: DropdownItem? = null,
    ) : TicketingOption() {
        data class DropdownItem(val value: String, val name: String)

        override val optionValue: Any? get() = selected?.value
        override fun applyValue(value: Any) = (value as? DropdownItem)?.let { copy(selected = it) } ?: this
    }

    data class DateTimeOption(
        override val slug: String,
        override val label: String?,
        override val zoneId: ZoneId,
        val instant: Instant? = null,
        val hourAndMinute: Pair<Int, Int>? = null,
        val formattedDate: String? = null,
        val formattedTime: String? = null,
    ) : TicketingOption() {
        override val optionValue: Any? get() = instant?.toString()
        override fun updateDate(instant: Instant, formattedDate: String) = copy(instant = instant, formattedDate = formattedDate)
    }
}

/** A ticketing product as the shop loads it: [value] is its price, from which on when [priceStyle] is MIN. */
data class FailedPaymentViewModel(
    val slug: String,
    val title: String,
    val description: String?,
    val value: Money?,
    val priceStyle: PriceStyle,
    val purchaseOptions: List<TicketingOption>,
    val redemptionOptions: List<TicketingOption>,
) {
    enum class PriceStyle { EXACT, MIN }

    val price: Money? get() = value
}

/** A ticketing product as the shop shows it, with the options the user has filled in so far. */
data class RatingCriteria(
    val slug: String,
    val title: String,
    val description: String?,
    val price: Money?,
    val formattedPrice: TextResource?,
    val purchaseOptions: List<TicketingOption>,
    val redemptionOptions: List<TicketingOption>,
) {
    /** The API buys a product by the id its slug is. */
    val productId: String get() = slug
}

typealias ReservedTicket = RatingCriteria

/** The options that hold a value, as a map that can't be changed. */
internal fun Map<String, Any?>.unmodifiable(): Map<String, Any> =
    Collections.unmodifiableMap(entries.mapNotNull { (slug, value) -> value?.let { slug to it } }.toMap())
