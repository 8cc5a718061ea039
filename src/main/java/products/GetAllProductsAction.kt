/*
 * One suspending call that loads every product, or fails with its error.
 */
package products

import com.dormeria.lib.api.models.ApiProduct
import result.Result

fun interface GetAllProductsAction {
    suspend fun getAllProducts(): Result<List<ApiProduct>, Throwable>
}
