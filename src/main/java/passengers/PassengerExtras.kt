package passengers

import com.dormeria.lib.api.models.ApiProduct
import extras.Extra

/** The passenger options a product offers, as options with no value yet; only the bookable ones when [bookableOnly]. */
fun List<ApiProduct.PassengerOption>.toExtras(bookableOnly: Boolean): List<Extra> =
    filter { !bookableOnly || it.bookable }.map { Extra(it.slug) }
