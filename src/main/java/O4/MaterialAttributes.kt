// Material's MaterialAttributes under the short names the code uses.
package O4

import android.annotation.SuppressLint
import android.content.Context

object b_2 {
    @SuppressLint("RestrictedApi")
    fun d(context: Context, attributeResId: Int, errorMessageComponent: String?): Int =
        com.google.android.material.resources.MaterialAttributes.resolveOrThrow(
            context,
            attributeResId,
            errorMessageComponent ?: "",
        )
}
