package drawer

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.lock.control.Lockable
import events.AnalyticsEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Controls the navigation drawer of the activity that is attached, and reports its openings and
 * closings as analytics events and to the app's drawer [lock], so the lock's state follows the
 * drawer a user swipes open or closes.
 */
class DrawerRepository(private val lock: Lockable) {

    private var drawerLayout: DrawerLayout? = null
    private val events = PublishSubject.create<AnalyticsEvent>()

    val state: Observable<AnalyticsEvent> = events

    fun attach(drawerLayout: DrawerLayout) {
        this.drawerLayout = drawerLayout
    }

    fun detach(drawerLayout: DrawerLayout) {
        if (this.drawerLayout === drawerLayout) this.drawerLayout = null
    }

    /** Closes the drawer if it is open; true means it was open. */
    fun close(instantly: Boolean = true): Boolean {
        val drawer = drawerLayout ?: return false
        if (!drawer.isDrawerOpen(GravityCompat.START)) return false
        drawer.closeDrawer(GravityCompat.START, !instantly)
        return true
    }

    fun open() {
        drawerLayout?.openDrawer(GravityCompat.START)
    }

    fun lock() {
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlock() {
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun onOpened() {
        lock.signal()
        events.onNext(DRAWER_OPENED)
    }

    fun onClosed() {
        lock.close()
        events.onNext(DRAWER_CLOSED)
    }

    private companion object {
        val DRAWER_OPENED = AnalyticsEvent("menu_open")
        val DRAWER_CLOSED = AnalyticsEvent("menu_close")
    }
}
