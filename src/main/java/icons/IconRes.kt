/*
 * Row icons taken from the platform's own drawables, so the app ships no images for them.
 */
package icons

import androidx.annotation.DrawableRes

/** Icons of list rows. */
object IconRes {
    @DrawableRes const val contact = android.R.drawable.ic_menu_call
    @DrawableRes const val delete = android.R.drawable.ic_menu_delete
    @DrawableRes const val more = android.R.drawable.ic_menu_more
}
