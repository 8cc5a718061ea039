package events

/** A click in a list, as the list's view model takes it. */
interface ClickEvent
