package app.booking;

import flow.Flow;

/**
 * Untyped Flows for the start and end values.
 */
public interface TimeActions {
    Flow observeEnd();

    Flow observeStart();
}
