package app.errors

import com.dormeria.R

/** Texts of the driver call request, by its outcome. */
object ErrorCode {
    /** Shown once the call is requested: the driver calls back. */
    const val CALL_FAILED = R.string.call_requested
}
