package product

import com.dormeria.lib.api.models.ApiProduct

object ProductEquality {

    /** The same product in the same version. */
    fun areSame(first: ApiProduct, second: ApiProduct): Boolean =
        first.id == second.id && first.version == second.version
}
