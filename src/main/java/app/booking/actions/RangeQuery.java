/*
 * Returns a RepositoryClear for the span between two Instants.
 */
package app.booking.actions;

import java.time.Instant;

public interface RangeQuery {
    RepositoryClear query(Instant start, Instant end);
}
