/*
 * Single-method interface that exposes errors as an untyped RxJava Observable.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface ErrorSource {
    Observable observeError();
}
