/*
 * Wraps a single product id, which may be null, as data.
 */
package app.booking

internal data class LoadProduct(
    val productId: String?
)
