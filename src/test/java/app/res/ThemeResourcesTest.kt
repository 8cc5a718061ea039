/*
 * Checks the app's theme and resources under Robolectric. The application theme must resolve
 * Material attributes and host a Material alert dialog, a bottom sheet and a navigation drawer. A
 * library color state list must inflate to the same default color through the framework and the
 * compat inflater. Numeric ids held in code must name resources of the expected type.
 */
package app.res

import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.di.StyleIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import credits.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThemeResourcesTest {
  private val application = RuntimeEnvironment.getApplication()

  @Test
  fun applicationThemeIsAMaterialComponentsThemeThatShowsMaterialDialogs() {
    assertEquals(com.dormeria.R.style.AppTheme, application.applicationInfo.theme)
    val context = ContextThemeWrapper(application, application.applicationInfo.theme)
    val value = TypedValue()
    // resolveAttribute returns false when the theme lacks the attribute, so these checks fail for
    // a theme without Material or AppCompat attributes.
    assertTrue(context.theme.resolveAttribute(com.google.android.material.R.attr.isMaterialTheme, value, true))
    assertTrue(context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true))

    val dialog = MaterialAlertDialogBuilder(context)
      .setTitle(com.dormeria.R.string.app_name)
      .setMessage("message")
      .setPositiveButton(android.R.string.ok, null)
      .show()

    assertTrue(dialog.isShowing)
    // ShadowDialog records the last dialog shown, which must be this one rather than another
    // dialog.
    assertEquals(dialog, ShadowDialog.getLatestDialog())
    assertEquals("message", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

    // The sheet is given a plain TextView as content so show() has a view to place.
    val sheet = BottomSheetDialog(context).apply { setContentView(TextView(context)); show() }
    assertTrue(sheet.isShowing)

    val drawer = DrawerLayout(context)
    val navigation = NavigationView(context).apply { menu.add("item") }
    // Gravity.START marks the navigation view as a drawer; opening it with animate false makes
    // isDrawerOpen true without idling the main looper.
    drawer.addView(navigation, DrawerLayout.LayoutParams(100, 100, Gravity.START))
    drawer.openDrawer(navigation, false)
    assertTrue(drawer.isDrawerOpen(navigation))
  }

  @Test
  fun libraryColorsInflateAlikeThroughTheFrameworkAndTheCompatInflater() {
    val resources = application.resources
    val theme = ContextThemeWrapper(application, application.applicationInfo.theme).theme
    val id = com.google.android.material.R.color.design_icon_tint
    // Both inflaters read the same resource under the same theme, so equal default colors show
    // they resolve its attributes alike.
    assertEquals(resources.getColorStateList(id, theme).defaultColor,
      ColorStateListInflaterCompat.inflate(resources, id, theme)!!.defaultColor)
  }

  @Test
  fun numericIdsInTheCodeNameResourcesOfTheirType() {
    val resources = application.resources
    // getResourceTypeName throws for an unknown id, so each check also proves the id exists.
    assertEquals("drawable", resources.getResourceTypeName(ResourceGroupA.resourceIdA))
    assertEquals("layout", resources.getResourceTypeName(ResourceGroupC.resourceIdA))
    assertEquals("string", resources.getResourceTypeName(ResourceGroupD.resourceIdU))
    assertEquals("string", resources.getResourceTypeName(StyleIds.resourceIdH))
    assertEquals("", resources.getString(ResourceIds.stringResSix))
  }
}
