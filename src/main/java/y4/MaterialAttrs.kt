// Material's R.attr entries under the short names the code uses.
package y4

object c_2 {
    val E: Int get() = com.google.android.material.R.attr.materialCalendarTheme
}
