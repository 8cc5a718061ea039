/*
 * Single-method interface that exposes an untyped RxJava Observable through observeLoading.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface LoadingSource {
    Observable observeLoading();
}
