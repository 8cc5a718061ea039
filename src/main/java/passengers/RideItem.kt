package passengers

import events.ClickEvent

/** A click on a passenger of the list: on the passenger itself, or on its remove icon. */
sealed class RideItem : ClickEvent {
    abstract val index: Int

    data class Select(override val index: Int) : RideItem()

    data class Remove(override val index: Int) : RideItem()
}
