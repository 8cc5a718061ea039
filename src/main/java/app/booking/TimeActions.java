/*
 * Contract that exposes start and end values as untyped coroutine Flows.
 */
package app.booking;

import kotlinx.coroutines.flow.Flow;

public interface TimeActions {
    Flow observeEnd();

    Flow observeStart();
}
