package fragments

import app.lock.control.Lockable

/** Whether the screen shown lets the drawer open. */
data class DrawerLockState(val isOpen: Boolean) {
    companion object {
        /** Only a locked lock keeps the drawer shut. */
        fun of(state: Lockable.LockState) =
            DrawerLockState(!(state is Lockable.LockState.Closed && state.lock == Lockable.LockStatus.Locked))
    }
}
