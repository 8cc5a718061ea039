/*
 * Ties a drawer layout to a DrawerRepository for the span of a lifecycle. The layout is attached
 * and a listener added on create, and both are undone on destroy. Each opening or closing is
 * logged at INFO and then passed to the repository, which updates the lock and emits the analytics
 * event.
 */
package drawerlifecycle

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.log.LogLevel
import app.log.Logger
import drawer.DrawerRepository

/**
 * Attaches [drawerLayout] to [repository] while this lifecycle lives and logs each opening and
 * closing of the drawer.
 */
fun Lifecycle.registerLifecycleLogger(drawerLayout: DrawerLayout, repository: DrawerRepository) {
    // A single listener instance, so onDestroy removes exactly the one that onCreate added.
    val listener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            // The message is logged only when INFO logging is enabled.
            if (Logger.isLoggable(LogLevel.INFO)) Logger.info(repository, "drawer opened")
            repository.onOpened()
        }

        override fun onDrawerClosed(drawerView: View) {
            if (Logger.isLoggable(LogLevel.INFO)) Logger.info(repository, "drawer closed")
            repository.onClosed()
        }
    }
    addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            repository.attach(drawerLayout)
            drawerLayout.addDrawerListener(listener)
        }

        // The listener is removed before the layout is detached. detach leaves the repository
        // alone if another layout has been attached since.
        override fun onDestroy(owner: LifecycleOwner) {
            drawerLayout.removeDrawerListener(listener)
            repository.detach(drawerLayout)
        }
    })
}
