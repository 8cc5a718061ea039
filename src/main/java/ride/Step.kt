package ride

import com.dormeria.lib.api.models.ApiProduct

/** A booking step as the Java booking actions (`app.booking.actions`) see it; each [BookingStep] is one. */
interface Step {
    /** A step that holds the product choice: the [product] and the chosen [item] (a product id). */
    interface ProductItemPayload : Step {
        val product: ApiProduct?
        val item: String?
    }
}
