/*
 * Maps ApiBootstrapResponse to and from a JSON object whose six keys are all required and
 * non-null. Each key is decoded by its own adapter, obtained from Moshi once at construction. The
 * three list adapters ask for List<T> through Types.newParameterizedType so that each element is
 * decoded as its own model type. fromJson fills locals in whatever order the keys arrive and skips
 * unknown ones. After endObject it throws for the first required value still unset, checked in
 * constructor-argument order. toJson writes the six keys back in a fixed order.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ApiBootstrapResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiBootstrapResponse>() {
  /**
   * selectName returns the index of the key in this list, 0 for provider through 5 for
   * product_support_uris, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("provider", "products", "client",
      "rides_with_failed_payments", "renewable_ticketing_vouchers", "product_support_uris")

  private val providerAdapter: JsonAdapter<ApiProvider> = moshi.adapter<ApiProvider>(ApiProvider::class.java,
      emptySet(), "provider")

  private val productsAdapter: JsonAdapter<List<ApiProduct>> =
      moshi.adapter<List<ApiProduct>>(Types.newParameterizedType(List::class.java,
      ApiProduct::class.java), emptySet(), "products")

  private val clientAdapter: JsonAdapter<ApiClientInfoResponse> =
      moshi.adapter<ApiClientInfoResponse>(ApiClientInfoResponse::class.java, emptySet(), "client")

  private val ridesWithFailedPaymentsAdapter: JsonAdapter<List<ApiRideResponse>> =
      moshi.adapter<List<ApiRideResponse>>(Types.newParameterizedType(List::class.java,
          ApiRideResponse::class.java), emptySet(), "ridesWithFailedPayments")

  private val renewableTicketingVouchersAdapter: JsonAdapter<List<ApiTicketingVoucherResponse>> =
      moshi.adapter<List<ApiTicketingVoucherResponse>>(Types.newParameterizedType(List::class.java,
          ApiTicketingVoucherResponse::class.java), emptySet(), "renewableTicketingVouchers")

  private val productSupportUrisAdapter: JsonAdapter<List<ApiBootstrapResponse.ProductSupportUri>>
      = moshi.adapter<List<ApiBootstrapResponse.ProductSupportUri>>(Types.newParameterizedType(List::class.java,
      ApiBootstrapResponse.ProductSupportUri::class.java), emptySet(), "productSupportUris")

  /**
   * The capacity 42 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 20 for the
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ApiBootstrapResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ApiBootstrapResponse {
    var provider: ApiProvider? = null
    var products: List<ApiProduct>? = null
    var client: ApiClientInfoResponse? = null
    var ridesWithFailedPayments: List<ApiRideResponse>? = null
    var renewableTicketingVouchers: List<ApiTicketingVoucherResponse>? = null
    var productSupportUris: List<ApiBootstrapResponse.ProductSupportUri>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails immediately, naming both the Kotlin and JSON field, before any
        // later keys are read.
        0 -> provider = providerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        // Only null or absence is rejected, so an empty products array is accepted.
        1 -> products = productsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
            "products", reader)
        2 -> client = clientAdapter.fromJson(reader) ?: throw Util.unexpectedNull("client",
            "client", reader)
        // rides_with_failed_payments, renewable_ticketing_vouchers and product_support_uris follow
        // the same rule: a JSON null throws at once.
        3 -> ridesWithFailedPayments = ridesWithFailedPaymentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ridesWithFailedPayments", "rides_with_failed_payments", reader)
        4 -> renewableTicketingVouchers = renewableTicketingVouchersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("renewableTicketingVouchers", "renewable_ticketing_vouchers", reader)
        5 -> productSupportUris = productSupportUrisAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productSupportUris", "product_support_uris", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are reported here, after the whole object has been consumed. For
    // {"provider":{...},"products":[]} the first failure is client, because the checks run top to
    // bottom.
    return ApiBootstrapResponse(
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        products = products ?: throw Util.missingProperty("products", "products", reader),
        client = client ?: throw Util.missingProperty("client", "client", reader),
        ridesWithFailedPayments = ridesWithFailedPayments ?: throw Util.missingProperty("ridesWithFailedPayments", "rides_with_failed_payments", reader),
        renewableTicketingVouchers = renewableTicketingVouchers ?: throw Util.missingProperty("renewableTicketingVouchers", "renewable_ticketing_vouchers", reader),
        productSupportUris = productSupportUris ?: throw Util.missingProperty("productSupportUris", "product_support_uris", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null. Callers that need nulls must use the
   * nullSafe wrapper.
   */
  public override fun toJson(writer: JsonWriter, value: ApiBootstrapResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("provider")
    providerAdapter.toJson(writer, value.provider)
    writer.name("products")
    productsAdapter.toJson(writer, value.products)
    writer.name("client")
    clientAdapter.toJson(writer, value.client)
    writer.name("rides_with_failed_payments")
    ridesWithFailedPaymentsAdapter.toJson(writer, value.ridesWithFailedPayments)
    writer.name("renewable_ticketing_vouchers")
    renewableTicketingVouchersAdapter.toJson(writer, value.renewableTicketingVouchers)
    writer.name("product_support_uris")
    productSupportUrisAdapter.toJson(writer, value.productSupportUris)
    writer.endObject()
  }
}
