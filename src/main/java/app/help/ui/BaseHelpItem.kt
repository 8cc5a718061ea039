/*
 * One help menu row: icon and label resources plus a click action.
 */
package app.help.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class BaseHelpItem(@DrawableRes val icon: Int, @StringRes val text: Int, val onClick: () -> Unit)
