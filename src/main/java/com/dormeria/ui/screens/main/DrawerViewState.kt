package com.dormeria.ui.screens.main

/** The message center entry of the drawer: hidden, or shown with a mark for unread messages. */
sealed class DrawerViewState {
    data class Shown(val isOpen: Boolean) : DrawerViewState()
    data object Hidden : DrawerViewState()
}
