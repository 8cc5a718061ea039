package sources

import kotlinx.coroutines.flow.Flow

/** The products the user can switch between in the drawer. */
interface ProductSource {

    /** The name of the selected product. */
    val selectedProductName: Flow<String>

    /** Loads the products again. */
    suspend fun load()
}
