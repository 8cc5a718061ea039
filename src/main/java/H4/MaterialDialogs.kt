// Material Components' MaterialAlertDialogBuilder under the short package the code uses.
package H4

typealias b_2 = com.google.android.material.dialog.MaterialAlertDialogBuilder

// MaterialAlertDialogBuilder members under the short names the code calls
private typealias Builder = com.google.android.material.dialog.MaterialAlertDialogBuilder
private typealias OnClick = android.content.DialogInterface.OnClickListener

fun Builder.a(): androidx.appcompat.app.AlertDialog = create()
fun Builder.b(): android.content.Context = context
fun Builder.d(cancelable: Boolean): Builder = setCancelable(cancelable)
fun Builder.i(message: CharSequence?): Builder = setMessage(message)
fun Builder.j(textId: Int, listener: OnClick?): Builder = setNegativeButton(textId, listener)
fun Builder.J(text: CharSequence?, listener: OnClick?): Builder = setNegativeButton(text, listener)
fun Builder.M(listener: android.content.DialogInterface.OnDismissListener?): Builder = setOnDismissListener(listener)
fun Builder.p(textId: Int, listener: OnClick?): Builder = setPositiveButton(textId, listener)
fun Builder.P(text: CharSequence?, listener: OnClick?): Builder = setPositiveButton(text, listener)
fun Builder.t(titleId: Int): Builder = setTitle(titleId)
fun Builder.u(title: CharSequence?): Builder = setTitle(title)
fun Builder.U(titleId: Int): Builder = setTitle(titleId)
fun Builder.x(): androidx.appcompat.app.AlertDialog = show()

// BottomSheetBehavior members under the short names the code calls
fun com.google.android.material.bottomsheet.BottomSheetBehavior<*>.c0(
    callback: com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback,
) = addBottomSheetCallback(callback)
fun com.google.android.material.bottomsheet.BottomSheetBehavior<*>.S0(peekHeight: Int) = setPeekHeight(peekHeight)
fun com.google.android.material.bottomsheet.BottomSheetBehavior<*>.u0(): Int = peekHeight

// ChipGroup members under the short names the code calls
fun com.google.android.material.chip.ChipGroup.h() = clearCheck()

// DialogFragment members under the short names the same screens call (R, which an import would
// clash with the R classes, stands beside its callers)
// showNow: the dialog is added at once, so the caller can look it up right after
fun androidx.fragment.app.DialogFragment.S(manager: androidx.fragment.app.FragmentManager, tag: String?) = showNow(manager, tag)
fun androidx.fragment.app.DialogFragment.E() = dismiss()

// ChipGroup and MaterialTimePicker members under the short names the code calls
fun com.google.android.material.chip.ChipGroup.g(id: Int) = check(id)
private typealias TimePicker = com.google.android.material.timepicker.MaterialTimePicker
fun com.google.android.material.timepicker.MaterialTimePicker.Builder.k(hour: Int): com.google.android.material.timepicker.MaterialTimePicker.Builder = setHour(hour)
fun com.google.android.material.timepicker.MaterialTimePicker.Builder.l(inputMode: Int): com.google.android.material.timepicker.MaterialTimePicker.Builder = setInputMode(inputMode)
fun com.google.android.material.timepicker.MaterialTimePicker.Builder.m(minute: Int): com.google.android.material.timepicker.MaterialTimePicker.Builder = setMinute(minute)
fun com.google.android.material.timepicker.MaterialTimePicker.Builder.n(format: Int): com.google.android.material.timepicker.MaterialTimePicker.Builder = setTimeFormat(format)
fun TimePicker.b0(listener: android.view.View.OnClickListener): Boolean = addOnPositiveButtonClickListener(listener)
fun TimePicker.d0(): Int = hour
fun TimePicker.e0(): Int = minute
