/*
 * Holds the product list with the selected and current product.
 */
package app.booking

import app.ride.Product as PromoCodeRedeemSource

data class ShowProductSelection(
    val products: List<Any>,
    val selectedProduct: PromoCodeRedeemSource?,
    val currentProduct: PromoCodeRedeemSource?,
)
