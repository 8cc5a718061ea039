/*
 * Gives Material's alert dialog builder the name the dialogs package uses.
 */
package dialogs

import com.google.android.material.dialog.MaterialAlertDialogBuilder

typealias DialogBuilder = MaterialAlertDialogBuilder
