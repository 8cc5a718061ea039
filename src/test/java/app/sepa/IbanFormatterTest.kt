/*
 * Checks under Robolectric, so the app's resources resolve, that the IBAN formatter upper-cases
 * input and groups it in fours: 22 characters become five blocks of four and one of two.
 */
package app.sepa

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IbanFormatterTest {
  @Test
  fun formatsTypedIbanInBlocksOfFourWithTheAppResourcesLoaded() {
    val context = RuntimeEnvironment.getApplication()
    assertEquals("Dormeria", context.getString(com.dormeria.R.string.app_name))

    val formatter = IbanFormatter()
    assertEquals("DE89 3704 0044 0532 0130 00", formatter.format("de89370400440532013000"))
    // Input that is already grouped, trailing space included, comes back unchanged.
    assertEquals("DE89 ", formatter.format("DE89 "))
  }
}
