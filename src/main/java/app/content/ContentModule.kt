package app.content

import app.catalog.ProductCatalog
import app.catalog.ProductList
import app.catalog.ProductSource
import app.catalog.ProductStore

/** What the home map's component takes from the product content: the product selection's parts. */
interface ContentModule {
    fun productList(): ProductList

    fun productCatalog(): ProductCatalog

    fun productStore(): ProductStore

    fun productSource(): ProductSource
}
