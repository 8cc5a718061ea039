/*
 * Checks LockController's rules through its state stream: signal opens it only while it is
 * unlocked and emits LockOpenedEvent, close succeeds only when it is open and goes back to an
 * unlocked Closed state, and after lock, signals leave it closed until unlock.
 */
package app.lock.control

import app.lock.control.Lockable.LockState
import app.lock.control.Lockable.LockStatus
import events.LockOpenedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LockControllerTest {
  private val controller = LockController()
  /**
   * Subscribed when the class is built; JUnit builds a new instance for each test, so each test
   * starts with a fresh controller and recorder.
   */
  private val states = controller.state.test()

  /**
   * The latest recorded state; last() throws NoSuchElementException if nothing has been emitted
   * yet.
   */
  private fun current() = states.values().last()

  @Test
  fun opensOnlyWhenUnlockedAndClosesOnlyWhenOpen() {
    val opened = controller.lockEvents.test()
    assertFalse(controller.close(withTracking = false))

    controller.signal()
    assertEquals(LockState.Open, current())
    assertEquals(listOf(LockOpenedEvent), opened.values())

    assertTrue(controller.close(withTracking = false))
    assertEquals(LockState.Closed(LockStatus.Unlocked, withTracking = false), current())
  }

  @Test
  fun lockedControllerIgnoresOpeningUntilUnlocked() {
    controller.signal()
    controller.lock()
    assertEquals(LockState.Closed(LockStatus.Locked), current())

    controller.signal()
    assertEquals(LockState.Closed(LockStatus.Locked), current())

    controller.unlock()
    controller.signal()
    assertEquals(LockState.Open, current())
  }
}
