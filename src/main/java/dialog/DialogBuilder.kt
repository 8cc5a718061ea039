package dialog

/** The dialog builder the screens use: Material's alert dialog builder. */
typealias DialogBuilder = com.google.android.material.dialog.MaterialAlertDialogBuilder
