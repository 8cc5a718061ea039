package H8

import com.dormeria.lib.api.models.ApiPersonalDiscountResponse

/** The personal discounts as rows of a title and a description (empty where the server gave none). */
class PersonalDiscountsFormatter {

    fun format(discounts: List<ApiPersonalDiscountResponse>): List<Pair<String, String>> =
        discounts.map { it.title to it.description.orEmpty() }
}
