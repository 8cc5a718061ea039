package fc

import resources.R

/** Color resources of the notice banners, one per notification type. */
object NoticeColors {
    const val info = R.color.notice_info
    const val warning = R.color.notice_warning
    const val error = R.color.notice_error
    const val maintenance = R.color.notice_maintenance
}
