package Ob

/** Something the user clicked, handed back to the view model that showed it. */
interface RideItem
