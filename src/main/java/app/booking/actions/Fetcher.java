/*
 * Continuation-passing lookup keyed by a ride Step, with an Object result.
 */
package app.booking.actions;

import kotlin.coroutines.Continuation;

import ride.Step;

public interface Fetcher {
    Object fetch(Step step, Continuation continuation);
}
