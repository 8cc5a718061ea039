package events

/** Something that happened in the app that other parts may react to. */
interface AppEvent

/** The lock (drawer or bottom sheet) was opened. */
data object LockOpenedEvent : AppEvent
