package ride.cancel

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseFragment
import text.ErrorMessage

/** The constraint layout's vertical bias under its obfuscated field name. */
internal var ConstraintLayout.LayoutParams.H: Float
    get() = verticalBias
    set(value) {
        verticalBias = value
    }

internal fun ErrorMessage.message(context: Context): String = resolve(context)

internal fun BaseFragment<*>.showError(message: ErrorMessage) = showMessage(message)
