package selection

import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiFareResponse

/** What a ride assigned to a vehicle is paid with: [paymentMethod], for [fare]. */
data class PaymentSelection(val paymentMethod: PaymentMethod, val fare: ApiFareResponse?)
