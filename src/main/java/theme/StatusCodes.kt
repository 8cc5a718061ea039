package theme

import com.dormeria.R

/** The colours a departure's time is shown in: a window of more than five minutes, or a narrow one. */
object StatusCodes {
    val PICKUP_WINDOW_WIDE: Int = R.color.notice_warning
    val PICKUP_WINDOW_NARROW: Int = R.color.notice_info
}
