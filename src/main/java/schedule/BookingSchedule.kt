package schedule

/** A booking's schedule, built from a time, a zone and business ids (`app.booking.actions.Scheduler`). */
interface BookingSchedule
