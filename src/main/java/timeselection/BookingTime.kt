package timeselection

/** A booking time as the booking actions (`Builder`, `Scheduler`) take it. */
interface BookingTime
