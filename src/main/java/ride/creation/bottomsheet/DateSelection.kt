/*
 * Keeps a set of chosen days as Long values, and a tap on a day toggles it on or off. That set is
 * the only state: select and setSelection change it, the getters read it, and the selection counts
 * as complete once any day is in it. It offers no text input, no ranges and no display string. For
 * parcelling it writes the count and then each value, and the nested creator reads them back in
 * that order.
 */
package ride.creation.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import app.di4.StringResIds
import com.google.android.material.datepicker.j_2
import com.google.android.material.datepicker.r_2
import com.google.android.material.datepicker.x_2
import y4.c_2

class DateSelection(
  private var dates: MutableSet<Long> = mutableSetOf(),
) : j_2<List<Long>> {

  // Empty placeholder view; this selector offers no text input.
  override fun onCreateTextInputView(
    layoutInflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
    constraints: com.google.android.material.datepicker.a_2,
    listener: x_2<List<Long>>,
  ): View = FrameLayout(container!!.context)

  override fun select(selection: Long) {
    // Toggling means a second tap on the same day removes it again.
    if (selection in dates) {
      dates.remove(selection)
    } else {
      dates.add(selection)
    }
  }

  // Only single days are selected, so there are no ranges.
  override fun getSelectedRanges(): MutableCollection<androidx.core.util.Pair<Long, Long>> = mutableListOf()

  override fun getSelectionDisplayString(context: Context): String = ""

  override fun getDefaultTitleResId(): Int = StringResIds.dateSelectionTitle

  override fun getSelectionContentDescription(context: Context): String = ""

  /**
   * Both getters return new collections, so callers cannot change the internal set through them.
   */
  override fun getSelectedDays(): Collection<Long> = dates.toMutableList()

  override fun getSelection(): List<Long> = dates.toList()

  override fun isSelectionComplete(): Boolean = dates.isNotEmpty()

  @SuppressLint("RestrictedApi")
  @StyleRes
  override fun getDefaultThemeResId(context: Context): Int = O4.b_2.d(
    context,
    c_2.E,
    r_2::class.java.canonicalName,
  )

  override fun setSelection(selection: List<Long>) {
    // Duplicates collapse, so the list [5, 5, 7] becomes the two days 5 and 7, kept in first-seen
    // order.
    dates = selection.toMutableSet()
  }

  // No text input, so there is no input error and no input format.
  override fun getError(): String? = null

  override fun setTextInputFormat(format: java.text.SimpleDateFormat?) = Unit

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, i: Int) {
    // The count goes first so that createFromParcel knows how many longs follow.
    out.writeInt(dates.size)
    for (date in dates) {
      out.writeLong(date)
    }
  }

  class DateSelectionCreator : Parcelable.Creator<DateSelection> {
    override fun createFromParcel(parcel: Parcel): DateSelection {
      val size = parcel.readInt()
      val dates = mutableSetOf<Long>()
      var i = 0
      while (i < size) {
        dates.add(parcel.readLong())
        i += 1
      }
      return DateSelection(dates)
    }

    override fun newArray(i: Int): Array<DateSelection?> = arrayOfNulls(i)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DateSelection> = DateSelectionCreator()
  }
}
