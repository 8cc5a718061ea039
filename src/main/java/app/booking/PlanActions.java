/*
 * Single-method interface that exposes an untyped RxJava Observable through observePlan.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface PlanActions {
    Observable observePlan();
}
