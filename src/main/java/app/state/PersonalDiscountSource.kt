package app.state

import screen.Decline

/** A decline handed on as the knot's action. */
object PersonalDiscountSource {
    fun toAction(decline: Decline): Any = decline
}
