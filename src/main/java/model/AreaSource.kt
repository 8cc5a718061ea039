package model

import com.dormeria.lib.api.models.ApiBoundingBox
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.PassengerApiArea

/** The area a product serves, as the map draws it: its id and name, its rectangle and its polygon. */
class AreaSource(product: ApiProduct) {
    val id: String = product.id
    val name: String = product.name
    val boundingBox: ApiBoundingBox? = product.boundingBox
    val polygon: PassengerApiArea = product.drtArea
}
