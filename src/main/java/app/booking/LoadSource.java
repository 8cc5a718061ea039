/*
 * Single-method interface that exposes an untyped RxJava Observable through observeLoad.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface LoadSource {
    Observable observeLoad();
}
