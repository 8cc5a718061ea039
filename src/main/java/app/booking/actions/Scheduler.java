/*
 * Produces a BookingSchedule given a booking time, a time zone and a list of business ids.
 */
package app.booking.actions;

import java.time.ZoneId;
import java.util.List;

import schedule.BookingSchedule;
import timeselection.BookingTime;

public interface Scheduler {
    BookingSchedule schedule(BookingTime time, ZoneId zone, List businessIds);
}
