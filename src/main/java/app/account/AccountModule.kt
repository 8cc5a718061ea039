package app.account

import products.ProductRepository

/** What the home map's component takes from the account: the products the user may book. */
interface AccountModule {
    fun productRepository(): ProductRepository
}
