/*
 * Single-method interface that exposes an untyped RxJava Observable through observeQuery.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface QueryActions {
    Observable observeQuery();
}
