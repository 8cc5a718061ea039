package app.ride

/** A one-off signal of the ride screen (a dialog to show, a refresh to run). */
interface RideEvent
