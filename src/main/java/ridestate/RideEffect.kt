package ridestate

/** What a ride feature's reducer asks for besides the new state (a page to signal to the screen). */
interface RideEffect
