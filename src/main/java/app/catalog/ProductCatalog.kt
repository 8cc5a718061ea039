package app.catalog

import app.productselection.GetSelectedProductAction
import app.productselection.ProductSelectionEventSender
import app.productselection.ShowProductSelectionAction
import app.products.UpdateSelectedProductAction

/** The product the user chose last, as the home map's product selection reads it. */
interface ProductList : GetSelectedProductAction

/** Where the chosen product is kept: read back as [GetSelectedProductAction], stored as [UpdateSelectedProductAction]. */
interface ProductCatalog : GetSelectedProductAction, UpdateSelectedProductAction

/** Finds the products the home map offers to choose from. */
interface ProductStore : ShowProductSelectionAction

/** Tells who follows the booking about the product selection's step and choice. */
fun interface ProductSource : ProductSelectionEventSender
