/*
 * Screen contract with a dismiss command and untyped title and subtitle streams.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface ScreenActions {
    void dismiss();

    Observable observeTitle();

    Observable observeSubtitle();
}
