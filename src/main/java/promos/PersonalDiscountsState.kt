package promos

import app.di.PersonalDiscountItem
import com.dormeria.R
import text.ErrorMessage

/** What the promotions screen shows: the code field's error, its button's text and the discounts on offer. */
data class PersonalDiscountsState(
    val codeError: ErrorMessage?,
    val buttonText: ErrorMessage,
    val discounts: List<DiscountOffer>,
)

/** A discount the user can buy: [actionText] at the row's end, [onClick] on a tap. */
class DiscountOffer(val item: PersonalDiscountItem, val selected: Boolean, val actionText: ErrorMessage, val onClick: () -> Unit)

object PromoResources {
    const val codeLabel = R.string.promo_code_label
}
