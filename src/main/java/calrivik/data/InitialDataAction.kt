/*
 * Loads the ticket shop's opening data in one call. The ticketing products for a ride are fetched
 * first, and the payment methods flow is read for one value only when that fetch succeeds. Each
 * API product becomes a FailedPaymentViewModel, and each of its options becomes the
 * TicketingOption subtype that matches the API's data type, all carrying the loader's zone. A
 * failed fetch becomes a single user-facing TextResource, so the caller gets either all the data
 * or one message.
 */
package calrivik.data

import app.paymentmethod.PaymentMethod
import app.paymentmethods.PaymentMethodsProvider
import calrivik.FailedPaymentViewModel
import calrivik.TicketingOption
import com.dormeria.lib.api.models.ApiTicketingProductResponse
import kotlinx.coroutines.flow.first
import money.Money
import passenger.api.IokiService
import passenger.api.errorMessage
import passenger.api.fold
import resources.StringResources
import result.Result
import text.ErrorMessage
import text.TextResource
import java.time.ZoneId

/** Loads what the ticket shop opens with: the products for a ride and the user's payment methods. */
interface InitialDataAction {

    /**
     * The success value of load: the products in the order the API returned them, all payment
     * methods, and the preferred one, which may be null.
     */
    data class InitialData(
        val tickets: List<FailedPaymentViewModel>,
        val paymentMethods: List<PaymentMethod>,
        val preferredPaymentMethod: PaymentMethod?,
    )

    suspend fun load(rideId: String?): Result<InitialData, TextResource>
}

/** The products from the passenger API; the payment methods as the shop's channel accepts them. */
class TicketShopDataLoader(
    private val iokiService: IokiService,
    private val paymentMethodsProvider: PaymentMethodsProvider,
    private val zoneId: ZoneId = ZoneId.systemDefault(),
) : InitialDataAction {

    /**
     * The four lambdas of fold handle success and then three kinds of failure. Only the second
     * reads the failure's own message, and it falls back to the generic error when errorMessage()
     * gives null. The third reports a missing connection and the last a generic error.
     */
    override suspend fun load(rideId: String?): Result<InitialDataAction.InitialData, TextResource> =
        iokiService.getTicketingProducts(rideId).fold(
            { products ->
                val methods = paymentMethodsProvider.paymentMethodsFlow().first()
                Result.Success(InitialDataAction.InitialData(products.map(::toTicket), methods.paymentMethods, methods.preferredPaymentMethod))
            },
            { Result.Failure(it.errorMessage() ?: ErrorMessage.fromResource(StringResources.errorGeneric)) },
            { Result.Failure(ErrorMessage.fromResource(StringResources.errorNoConnection)) },
            { Result.Failure(ErrorMessage.fromResource(StringResources.errorGeneric)) },
        )

    /**
     * The price style is always EXACT here, so MIN never comes from this loader. The slug is the
     * API product's id.
     */
    private fun toTicket(product: ApiTicketingProductResponse) = FailedPaymentViewModel(
        slug = product.id,
        title = product.name,
        description = product.description,
        value = Money(product.price.amount, product.price.currency),
        priceStyle = FailedPaymentViewModel.PriceStyle.EXACT,
        purchaseOptions = product.purchaseOptions.map(::toOption),
        redemptionOptions = product.redemptionOptions.map(::toOption),
    )

    /**
     * The API's dataType picks the subtype, and any type not listed becomes a StringOption. No
     * DropdownOption is built here, and date options keep the NONE constraint. For example,
     * "datetime" yields a DateTimeOption with no instant until the user picks one.
     */
    private fun toOption(option: ApiTicketingProductResponse.Option): TicketingOption = when (option.dataType) {
        "boolean" -> TicketingOption.BooleanOption(option.slug, option.localizedName, zoneId)
        "integer" -> TicketingOption.IntegerOption(option.slug, option.localizedName, zoneId)
        "number" -> TicketingOption.NumberOption(option.slug, option.localizedName, zoneId)
        "date" -> TicketingOption.DateOption(option.slug, option.localizedName, zoneId)
        "datetime" -> TicketingOption.DateTimeOption(option.slug, option.localizedName, zoneId)
        else -> TicketingOption.StringOption(option.slug, option.localizedName, zoneId)
    }
}
