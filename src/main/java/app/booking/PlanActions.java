package app.booking;

import reactive.Observable;

/**
 * Exposes the plan as one untyped Observable.
 */
public interface PlanActions {
    Observable observePlan();
}
