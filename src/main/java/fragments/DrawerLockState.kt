package fragments

/** Whether the screen shown lets the drawer open. */
data class DrawerLockState(val isOpen: Boolean)
