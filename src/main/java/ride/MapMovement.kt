package ride

/** How the booking map's camera is moving: at rest, dragged by the user, or animated by the app. */
enum class MapMovement { IDLE, DRAGGING, ANIMATING }
